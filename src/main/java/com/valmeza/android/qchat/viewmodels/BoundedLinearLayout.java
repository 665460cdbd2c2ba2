/*
 * A LinearLayout that caps its measured width and height at optional maxima read from the
 * BoundedView styleable. The bounds are fixed once in the constructors. onMeasure shrinks the size
 * carried by each incoming measure spec when a bound is set and smaller, keeps the spec's mode,
 * and lets LinearLayout measure with the tightened specs.
 */
package com.valmeza.android.qchat.viewmodels;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmeza.android.qchat.R;

/**
 * BoundedLinearLayout would constrain the requested onMeasure View's dimension to a lower size as
 * defined in xml or java through the following named attributes: BoundedView_maxWidth and
 * BoundedView_maxHeight.
 */

public class BoundedLinearLayout extends LinearLayout {

    /**
     * Caps in pixels; 0 means that axis is unbounded, which is all the code-only constructor can
     * produce.
     */
    private final int mBoundedWidth;
    private final int mBoundedHeight;

    public BoundedLinearLayout(final Context context) {
        super(context);
        this.mBoundedWidth = 0;
        this.mBoundedHeight = 0;
    }

    public BoundedLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.BoundedView);

        // Dimensions are converted to whole pixels, and a missing attribute defaults to 0, leaving
        // that axis unconstrained.
        mBoundedWidth = attributes.getDimensionPixelSize(R.styleable.BoundedView_maxWidth, 0);
        mBoundedHeight = attributes.getDimensionPixelSize(R.styleable.BoundedView_maxHeight, 0);

        // The TypedArray must be recycled once its values are read; the bounds are already copied
        // into final fields.
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The bound can only narrow the spec, never widen it: an 800px AT_MOST spec with maxWidth
        // 600px becomes 600px AT_MOST, while a 400px spec is left as is.
        if (mBoundedWidth > 0 && mBoundedWidth < specWidthSize) {
            final int specMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedWidth, specMode);
        }

        final int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mBoundedHeight > 0 && mBoundedHeight < specHeightSize) {
            final int specMode = MeasureSpec.getMode(heightMeasureSpec);
            // The original mode is kept, so an EXACTLY spec stays exact at the smaller size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedHeight, specMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
