package com.renrorio.app.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Util {

    /** The confirm dialog that is showing (one at a time). */
    public static AlertDialog alertDialog;

    private static final long DOUBLE_CLICK_MS = 800;
    private static long lastClickTime;

    /** count × price, multiplied exactly in decimal and rounded to the cent. */
    public static float mul(int count, double price) {
        return new BigDecimal(count).multiply(new BigDecimal(Double.toString(price)))
                .setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** A deep copy through serialization; null when an element can't be copied. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> cloneTo(List<T> src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<T>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<T>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** True when clicked again within 800 ms of the last click that was let through. */
    public static synchronized boolean isFastDoubleClick(Context context) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** PNG bytes of the bitmap, recycling it afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
