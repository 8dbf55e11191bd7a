package app.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Constraint helper that stores a progress value and two flags read from XML; both transition
 * callbacks do nothing.
 */
public class ProgressHelper extends androidx.constraintlayout.widget.ConstraintHelper implements TransitionLayout.TransitionListener {
    public boolean flagOne;
    public boolean flagZero;
    public float progress;
    public View[] views;

    protected ProgressHelper() {
        super(null);
    }

    public ProgressHelper(Context context) {
        super(context);
    }

    public ProgressHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            // Only styleable indices 1 and 0 are read, and each keeps its current value as the
            // default; other indices are ignored.
            TypedArray a = getContext().obtainStyledAttributes(attrs, androidx.constraintlayout.widget.R.styleable.MotionHelper);
            final int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == 1) {
                    flagOne = a.getBoolean(attr, flagOne);
                } else if (attr == 0) {
                    flagZero = a.getBoolean(attr, flagZero);
                }
            }
            // The TypedArray has to be recycled once reading is done.
            a.recycle();
        }
    }

    @Override
    public void onTransitionChange(TransitionLayout layout, int startId, int endId) {

    }

    @Override
    public void onTransitionStep(TransitionLayout motionLayout, int startId, int endId, float progress) {

    }

    public void setProgress(float progress) {
        this.progress = progress;

        // k is reallocated only when it is null or its length differs from b. For example, b going
        // from 3 to 2 yields a new two-element array, which is then filled by looking up each id
        // in a.
        // ConstraintHelper's referenced-id count and ids, and the cached views array.
        int b = mCount;
        int[] a = mIds;
        View[] k = views;
        if (b > 0) {
            // refresh the referenced views from the parent layout
            ConstraintLayout container = (ConstraintLayout) getParent();
            if (k == null || k.length != b) {
                k = new View[b];
            }
            for (int i = 0; i < b; i++) {
                int id = a[i];
                k[i] = container.getViewById(id);
            }
            views = k;

            for (int i = 0; i < b; i++) {
                View v = views[i];
            }
        } else {
            // With b at 0, the parent only needs to be a ViewGroup.
            ViewGroup parent = (ViewGroup) getParent();
            final int n = parent.getChildCount();
            for (int i = 0; i < n; i++) {
                boolean isHelper = parent.getChildAt(i) instanceof ProgressHelper;
            }
        }
    }

    public float getProgress() {
        return this.progress;
    }
}
