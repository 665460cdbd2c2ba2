/*
 * Pinch-zoom handler that scales an RSPButton uniformly, multiplying the detector's factor into a
 * running total across gestures.
 */
package com.valmeza.android.qchat.utils;

import android.view.ScaleGestureDetector;

import com.valmeza.android.utils.views.RSPButton;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private float mScaleFactor = 1.0f;
    RSPButton imageView;

    public ScaleListener(RSPButton imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mScaleFactor *= detector.getScaleFactor();
        // Clamped to 0.1 to 10; e.g. 8 times a 1.5 pinch gives 10.
        mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
        imageView.setScaleX(mScaleFactor);
        imageView.setScaleY(mScaleFactor);
        return true;
    }
}
