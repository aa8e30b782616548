package com.telsavo.natureofdisease;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture to the view, zooms with a pinch (up to the max zoom) and pans
 * with a drag. A single tap without a move is reported in image coordinates, that is in the pixels
 * of the drawable's intrinsic size, with the zoom and pan undone. The pin rectangle is given in
 * those same coordinates and follows the picture when it zooms or pans.
 */
public class PointImageView extends AppCompatImageView {

    public interface OnImageClickedListener {
        void onPointClicked(PointF point);
    }

    /**
     * When true, the pin rectangle is drawn over the picture.
     */
    public boolean showPin;

    // Fit, zoom and pan in one matrix; it is the image matrix of this view.
    private Matrix imageMatrix;
    private final Matrix inverse = new Matrix();
    private final RectF bounds = new RectF();
    private float maxZoom = 3F;
    // Zoom relative to the fitted picture, from 1 to maxZoom.
    private float zoom = 1F;
    private RectF pinRect;
    private Paint pinPaint;
    private OnImageClickedListener listener;
    // While a search window is open, a tap only closes it and is not taken as a point.
    private boolean searchOpen;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PointImageView(Context context) {
        this(context, null);
    }

    public PointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinPaint.setColor(Color.RED);
        pinPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1F, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                imageMatrix.postScale(factor, factor, detector.getFocusX() - getPaddingLeft(),
                        detector.getFocusY() - getPaddingTop());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (searchOpen || listener == null || scaleDetector.isInProgress()) {
                    return false;
                }
                float[] point = { e.getX() - getPaddingLeft(), e.getY() - getPaddingTop() };
                imageMatrix.invert(inverse);
                inverse.mapPoints(point);
                listener.onPointClicked(new PointF(point[0], point[1]));
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setPinRect(RectF rect) {
        pinRect = new RectF(rect);
        invalidate();
    }

    public void setOnImageClickedListener(OnImageClickedListener listener) {
        this.listener = listener;
    }

    /**
     * A search item was chosen: its window covers the top of the screen until it collapses.
     */
    public void onSearchItemSelected() {
        searchOpen = true;
    }

    public void onSearchWindowCollapsed() {
        searchOpen = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set the drawable before the matrix exists.
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPin && pinRect != null) {
            RectF pin = new RectF();
            imageMatrix.mapRect(pin, pinRect);
            pin.offset(getPaddingLeft(), getPaddingTop());
            pinPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(pin, pinPaint);
            // The pin head stands above the middle of the rectangle.
            float radius = pin.height() / 2;
            pinPaint.setStyle(Paint.Style.FILL);
            canvas.drawLine(pin.centerX(), pin.top, pin.centerX(), pin.top - 2 * radius, pinPaint);
            canvas.drawCircle(pin.centerX(), pin.top - 2 * radius, radius, pinPaint);
        }
    }

    /**
     * Scales the picture to fit the view and centres it, at zoom 1. A drawable without an
     * intrinsic size, or a view not yet laid out, keeps the identity matrix.
     */
    private void fitImage() {
        imageMatrix.reset();
        zoom = 1F;
        Drawable drawable = getDrawable();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && width > 0 && height > 0) {
            float imageW = drawable.getIntrinsicWidth();
            float imageH = drawable.getIntrinsicHeight();
            float scale = Math.min(width / imageW, height / imageH);
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((width - imageW * scale) / 2, (height - imageH * scale) / 2);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * Keeps the picture on screen: a side smaller than the view is centred, a larger side may not
     * leave a gap at either edge. Then the matrix is handed to the view.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(bounds);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            imageMatrix.postTranslate(shift(bounds.left, bounds.right, width),
                    shift(bounds.top, bounds.bottom, height));
        }
        setImageMatrix(imageMatrix);
    }

    // The move along one axis that brings the span [start, end] back into [0, size].
    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
