// Stand-in for ConstraintLayout's MotionLayout as app/widget2/ProgressHelper (a copy of the library's
// MotionHelper) names it: TransitionLayout with its TransitionListener, whose two callbacks carry the
// names and arguments that ProgressHelper overrides.
package app.widget2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.motion.widget.MotionLayout;

public class TransitionLayout extends MotionLayout {

    public TransitionLayout(Context context) {
        super(context);
    }

    public TransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when a transition between two states starts and at each step of its progress. */
    public interface TransitionListener {
        /**
         * This interface is not MotionLayout.TransitionListener, so MotionLayout does not call it,
         * and it lacks that interface's completion and trigger callbacks.
         */
        void onTransitionChange(TransitionLayout layout, int startId, int endId);

        void onTransitionStep(TransitionLayout motionLayout, int startId, int endId, float progress);
    }
}
