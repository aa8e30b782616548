/*
 * Image view that sets up two paints at construction: a solid blue paint and an anti-aliased red
 * stroke paint, 3 pixels wide with bevelled joins. onDraw draws only what ImageView itself draws.
 */
package com.telsavo.natureofdisease;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

public class  MapPin extends ImageView {

    private Paint bluePaint;
    Paint strokePaint;

    public MapPin(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        initPaints();
    }

    private void initPaints() {
        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
       strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        strokePaint.setColor(Color.RED);
        // setStrokeWidth takes pixels, so the line does not scale with screen density.
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.BEVEL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
