/*
 * Forces a VideoView's measured size: setSize stores a width and height and requests a new layout,
 * and onMeasure then reports exactly that size, ignoring the parent's specs.
 */
package com.cyvafen.twoappvcol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView that measures to the size it is given rather than to the clip's own. */
public class VideoViewCustom extends VideoView {

    private int width;
    private int height;

    public VideoViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive. Before any setSize call, or after setSize(1080, 0),
        // VideoView measures as usual from the specs.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
