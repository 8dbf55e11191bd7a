// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** The chart's size, its content area and the zoom bounds of the touch matrix. */
public class ViewPortHandler {
    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private float mChartWidth = 0f;
    private float mChartHeight = 0f;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        // Resets the content area to the full size, dropping earlier offsets; MPAndroidChart keeps
        // the current offsets here.
        mContentRect.set(0f, 0f, width, height);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public boolean hasChartDimens() { return mChartHeight > 0 && mChartWidth > 0; }

    public float getChartWidth() { return mChartWidth; }

    public float getChartHeight() { return mChartHeight; }

    public RectF getContentRect() { return mContentRect; }

    public Matrix getMatrixTouch() { return mMatrixTouch; }

    public float getScaleX() { return mScaleX; }

    public float getScaleY() { return mScaleY; }

    public void setMinimumScaleX(float xScale) {
        if (xScale < 1f) xScale = 1f;
        mMinScaleX = xScale;
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMaximumScaleX(float xScale) {
        if (xScale == 0f) xScale = Float.MAX_VALUE;
        mMaxScaleX = xScale;
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /** Keeps the x scale of the matrix within the bounds. */
    public void limitTransAndScale(Matrix matrix, RectF content) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Clamps only the x scale; MPAndroidChart also bounds the y scale and the translation.
        mScaleX = Math.min(Math.max(mMinScaleX, values[Matrix.MSCALE_X]), mMaxScaleX);
        mScaleY = values[Matrix.MSCALE_Y];
        values[Matrix.MSCALE_X] = mScaleX;
        matrix.setValues(values);
    }
}
