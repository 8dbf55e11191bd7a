// Stand-in for MPAndroidChart (not served by the registry): only the members the app calls.
package com.github.mikephil.charting.jobs;

import android.animation.ValueAnimator;
import android.view.View;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Moves the view port from an origin to a value over a duration, redrawing the view. */
public class AnimatedMoveViewJob implements Runnable {
    protected final ViewPortHandler mViewPortHandler;
    protected final float xValue;
    protected final float yValue;
    protected final Transformer mTrans;
    protected final View view;
    protected final float xOrigin;
    protected final float yOrigin;
    protected final ValueAnimator animator;
    protected float phase;

    private AnimatedMoveViewJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans,
                                View v, float xOrigin, float yOrigin, long duration) {
        mViewPortHandler = viewPortHandler;
        this.xValue = xValue;
        this.yValue = yValue;
        mTrans = trans;
        view = v;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Only stores the phase and redraws; MPAndroidChart's job also moves the view port each
        // frame toward the target, so nothing here pans.
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            view.invalidate();
        });
    }

    public static AnimatedMoveViewJob getInstance(ViewPortHandler viewPortHandler, float xValue, float yValue,
                                                  Transformer trans, View v, float xOrigin, float yOrigin,
                                                  long duration) {
        return new AnimatedMoveViewJob(viewPortHandler, xValue, yValue, trans, v, xOrigin, yOrigin, duration);
    }

    public float getPhase() { return phase; }

    @Override
    public void run() {
        animator.start();
    }
}
