/*
 * Draws a row of slanted stripes in two alternating colours, sized to fill the view's width. init
 * reads the colours and spacing from XML attributes. onSizeChanged works out the stripe count and
 * width and builds one parallelogram path, which onDraw stamps repeatedly while shifting the
 * canvas right.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.renrorio.app.R;

public class LineColorView extends View {

    private Paint paint=new Paint();
    private Path path=new Path();
    private int lineColor1;
    private int lineColor2;
    private float spaceWidth;
    private float colorWidth;
    private float stripeWidth;
    private int index;

    public LineColorView(Context context) {
        super(context);
        init(null, 0);
    }

    public LineColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

	public LineColorView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);

        init(attrs, defStyle);

    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineColorView, defStyle, 0);

        // Attributes are read by position in the LineColorView styleable. Index 0 is the stripe
        // width limit (default 2dp), 1 and 2 are the colours (red and gray), and 3 is the gap
        // (15dp).
        lineColor1 = array.getColor(
                1,
                Color.RED);

        lineColor2 = array.getColor(
                2,
                Color.GRAY);

        spaceWidth=array.getDimension(3, dip2px(15));

        colorWidth=array.getDimension(0, dip2px(2));
        array.recycle();

        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float tempWithd=getWidth();
        index=1;
        // Raises the count until the per-stripe width, (width - 2*height - gaps)/count, drops to
        // colorWidth or less. For example, width 300, height 10, gap 15 and colorWidth 2 stop at
        // divisor 18, giving about 1.39 px, with index left at 19, the number of stripes onDraw
        // draws.
        while (tempWithd>colorWidth){
            tempWithd=(getWidth()-getHeight()*2-(index-1)*spaceWidth)/index;
            index++;
        }
        stripeWidth=tempWithd;

        path.reset();
        // The path is a parallelogram leaning left: its top edge runs from 0 to
        // stripeWidth-height, and its bottom edge is shifted left by the height.
        path.moveTo(0,0);
        path.lineTo(-getHeight(),getHeight());
        path.lineTo(stripeWidth-2*getHeight(),getHeight());
        path.lineTo(stripeWidth-getHeight(),0);
        path.close();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i=0;i<index;i++){
            paint.setColor(i%2==0?lineColor1:lineColor2);
            canvas.drawPath(path,paint);
            // Each step moves right by the stripe width plus the gap plus the height, which is the
            // slant's horizontal offset.
            canvas.translate(stripeWidth+spaceWidth+getHeight(), 0);
        }

    }




    /**
     * Converts dp to px with a half-pixel offset but no truncation, so 15dp at density 2 gives
     * 30.5.
     */
    private float dip2px(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (dipValue * scale + 0.5f);
    }


    

}
