/*
 * Checks the SKU picker's rules on a small product. setUp turns a stock table into UiData's result
 * through Sku.skuCollection and registers one SkuAdapter per attribute group. Each test then taps
 * through ItemClickListener and reads back statuses, chosen items or stock totals.
 */
package com.renrorio.app.widget.sku;

import com.renrorio.app.adapter.SkuAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Which attribute values stay selectable after a choice: status 0 selectable, 1 chosen,
 * 2 not offered. Colours red 10, blue 11, green 12 (group 1); sizes M 20, L 21 (group 2).
 */
@RunWith(RobolectricTestRunner.class)
public class SkuSelectionTest {

    private ProductModel.AttributesEntity.AttributeMembersEntity red, blue, green, m, l;
    private SkuAdapter colours, sizes;
    private UiData uiData;

    @Before
    public void setUp() {
        red = new ProductModel.AttributesEntity.AttributeMembersEntity(1, 10, "红色");
        blue = new ProductModel.AttributesEntity.AttributeMembersEntity(1, 11, "蓝色");
        green = new ProductModel.AttributesEntity.AttributeMembersEntity(1, 12, "绿色");
        m = new ProductModel.AttributesEntity.AttributeMembersEntity(2, 20, "M");
        l = new ProductModel.AttributesEntity.AttributeMembersEntity(2, 21, "L");
        // Keys join a colour id and a size id with a dash. Green with L (12-21) has no entry and
        // green with M holds 0, so green has no stock with any size.
        Map<String, BaseSkuModel> stocks = new HashMap<>();
        stocks.put("10-20", stock(5));
        stocks.put("10-21", stock(0));
        stocks.put("11-20", stock(0));
        stocks.put("11-21", stock(3));
        stocks.put("12-20", stock(0));
        uiData = new UiData();
        uiData.setResult(Sku.skuCollection(stocks));
        colours = new SkuAdapter(Arrays.asList(red, blue, green));
        sizes = new SkuAdapter(Arrays.asList(m, l));
        uiData.getAdapters().add(colours);
        uiData.getAdapters().add(sizes);
    }

    private static BaseSkuModel stock(long stock) {
        return new BaseSkuModel("9.90", stock, 0, 1, "", "0", "");
    }

    private void click(SkuAdapter adapter, int position) {
        new ItemClickListener(uiData, adapter).onItemClickListener(null, position);
    }

    @Test
    public void choosingAColourOffersOnlyTheSizesInStockWithIt() {
        // Red is in stock only with M (10-20 holds 5, 10-21 holds 0), so L becomes 2, while blue
        // keeps 0 through 11-21.
        click(colours, 0);

        assertEquals(1, red.getStatus());
        assertEquals(0, m.getStatus());
        assertEquals(2, l.getStatus());
        assertEquals(0, blue.getStatus());
        assertEquals(2, green.getStatus());

        // With blue, 11-20 holds 0 so M becomes 2, 11-21 holds 3 so L is 0, and red drops back to
        // 0.
        click(colours, 1);

        assertSame(blue, colours.getCurrentSelectedItem());
        assertEquals(0, red.getStatus());
        assertEquals(2, m.getStatus());
        assertEquals(0, l.getStatus());
    }

    @Test
    public void fullCombinationKeepsItsOwnStockAndAValueSumsItsCombinations() {
        // Besides each full key, the result has one key per single value: "20" sums 10-20, 11-20
        // and 12-20 as 5 + 0 + 0 = 5, and "12" has only 12-20, so 0.
        Map<String, BaseSkuModel> result = uiData.getResult();

        assertEquals(3, result.get("11-21").getStock());
        assertEquals(5, result.get("20").getStock());
        assertEquals(0, result.get("12").getStock());
    }

    @Test
    public void aValueNotOfferedCannotBeChosen() {
        // After red, L has status 2, so the second tap changes nothing; green is also 2, so red
        // stays chosen.
        click(colours, 0);
        click(sizes, 1);
        click(colours, 2);

        assertSame(red, colours.getCurrentSelectedItem());
        assertEquals(null, sizes.getCurrentSelectedItem());
        assertEquals(2, green.getStatus());
    }

    @Test
    public void choosingTheChosenValueAgainClearsIt() {
        // A second tap on the chosen M clears the choice, so M, L and blue are all selectable
        // again.
        click(sizes, 0);
        click(sizes, 0);

        assertEquals(null, sizes.getCurrentSelectedItem());
        assertEquals(0, m.getStatus());
        assertEquals(0, l.getStatus());
        assertEquals(0, blue.getStatus());
    }
}
