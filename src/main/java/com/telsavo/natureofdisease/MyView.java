/*
 * Image view that opens PointImageActivity on a double-tap, passing its public fields as intent
 * extras. Callers set pointKey, pointNum, imageId, the five text fields and showTitle before the
 * tap. Those values are read only when the intent is built.
 */
package com.telsavo.natureofdisease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.telsavo.natureofdisease.activity.PointImageActivity;

public class MyView extends AppCompatImageView {

    public int pointNum = 1, imageId;
    public String pointKey, text5 = "", text4 = "", text3 = "", text2 = "", text1 = "";
    public boolean showTitle = false;
    GestureDetector gestureDetector;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and its result decides whether the view
        // consumes the event.
        return gestureDetector.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown keeps the following events of the gesture coming to this
         * view. Without it the second tap of a double-tap would never be detected.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
                // 더블클릭 이미지 디테일 액티비티 호출 intent
                Intent i = new Intent(getContext(), PointImageActivity.class);
                // The key travels in a Bundle merged through putExtras, while the other values use
                // putExtra. Both end up in the same extras of the intent.
                Bundle bundle = new Bundle();
                bundle.putString("key", pointKey);
                i.putExtras(bundle);
                i.putExtra("pointNum", pointNum);
                i.putExtra("imgId", imageId);
                // Always 0 for a double-tap from this view.
                i.putExtra("imageType", 0);
                i.putExtra("t1", text1);
                i.putExtra("t2", text2);
                i.putExtra("t3", text3);
                i.putExtra("t4", text4);
                i.putExtra("t5", text5);
                i.putExtra("showTitle", showTitle);
                getContext().startActivity(i);

            return true;
        }
    }


}
