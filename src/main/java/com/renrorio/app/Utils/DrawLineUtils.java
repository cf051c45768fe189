/*
 * Turns statistics models into ChartLine objects for a filled line chart. Each entry of the
 * model's statistics list becomes one DataAixsPoint, whose value and title are the chosen metric.
 * The line gets a 1 dp width, a red stroke and a translucent pink fill. The type argument picks
 * the metric: 1 or 2 read visitor fields (getUv, getPv), and 3 or 4 read sale fields
 * (getCountOrderNum, getSumProfits). Both builders write the static fields max_number and number,
 * so each call overwrites state left by the previous one.
 */
package com.renrorio.app.Utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import com.renrorio.app.model.DataStatisticSale;
import com.renrorio.app.model.DataStatisticsVisitor;
import com.renrorio.app.widget.lineChart.ChartLine;
import com.renrorio.app.widget.lineChart.DataAixsPoint;

import java.util.ArrayList;
import java.util.List;

public class DrawLineUtils {
    /**
     * The largest metric value from the latest drawLinePoint or drawLinePoint02 call, raised to 1
     * when that maximum is 0.
     */
    static float max_number;
    static float mix_number;
    static int Type=1;
    /**
     * Holds the current entry's metric value during the loop; being static, it keeps its value
     * between calls.
     */
    private static float number;

    public static ChartLine drawLinePoint(DataStatisticsVisitor model, int type){
        ChartLine chartLine = new ChartLine();
        // 数据图表
        List<DataAixsPoint> mChart_dataPoints04 = new ArrayList<DataAixsPoint>();
        // Reset on every call so that a previous chart's maximum does not carry over.
        max_number=0f;
        for (int i=0;i<model.getData().getStatisList().size();i++){
            DataAixsPoint aixsPoint = new DataAixsPoint();
            switch (type){
                default:
                    break;
                case 1:
                    number =Float.valueOf(model.getData().getStatisList().get(i).getUv());
                    break;
                case 2:
                    number =Float.valueOf(model.getData().getStatisList().get(i).getPv());
                    break;
            }
            // For example, values 3, 7, 5 leave max_number at 7.
            if (max_number<=number){
                max_number=number;
            }
            aixsPoint.setAixsVal(number);
            // The point's label is its own value as text.
            aixsPoint.setTitle(String.valueOf(aixsPoint.getAixsVal()));
            mChart_dataPoints04.add(aixsPoint);
        }
        // An empty list or all-zero values leave the maximum at 0; forcing it to 1 ensures
        // max_number is never zero.
        if (max_number==0){
            max_number=1;
        }
        chartLine.setDataPoints(mChart_dataPoints04);
        // dp2px(1) converts one density-independent pixel to whole pixels for the current screen.
        chartLine.setLineWidth(dp2px(1));
        chartLine.setLineColor(Color.parseColor("#F70800"));
        chartLine.setFillColor(Color.parseColor("#55FF4081"));
        chartLine.setDrawModel(ChartLine.DRAW_MODEL_FILL);
        return chartLine;
    }
    public static ChartLine drawLinePoint02(DataStatisticSale model, int type){
        ChartLine chartLine = new ChartLine();
        // 数据图表
        List<DataAixsPoint> mChart_dataPoints04 = new ArrayList<DataAixsPoint>();
        // Same reset as in drawLinePoint, since both builders share max_number.
        max_number=0f;
        for (int i=0;i<model.getData().getStatisList().size();i++){
            DataAixsPoint aixsPoint = new DataAixsPoint();
            switch (type){
                default:
                    break;
                case 3:
                    // Type 3 charts the order count per entry, and type 4 charts the summed
                    // profits.
                    number =Float.valueOf(model.getData().getStatisList().get(i).getCountOrderNum());
                    break;
                case 4:
                    number =Float.valueOf(model.getData().getStatisList().get(i).getSumProfits());
                    break;
            }
            if (max_number<=number){
                max_number=number;
            }
            aixsPoint.setAixsVal(number);
            aixsPoint.setTitle(String.valueOf(aixsPoint.getAixsVal()));
            mChart_dataPoints04.add(aixsPoint);
        }
        if (max_number==0){
            max_number=1;
        }
        chartLine.setDataPoints(mChart_dataPoints04);
        chartLine.setLineWidth(dp2px(1));
        chartLine.setLineColor(Color.parseColor("#F70800"));
        chartLine.setFillColor(Color.parseColor("#55FF4081"));
        chartLine.setDrawModel(ChartLine.DRAW_MODEL_FILL);
        return chartLine;
    }

    /**
     * Uses the system display metrics, and the int cast truncates. For example, 1 dp at density
     * 1.5 gives 1.5, which becomes 1 px.
     */
    public static int dp2px(float dpValue){
        return  (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, Resources.getSystem().getDisplayMetrics());
    }
}
