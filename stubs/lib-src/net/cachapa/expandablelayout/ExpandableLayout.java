// Stand-in for the unserved net.cachapa:expandablelayout library: only the members the app calls, expanding and collapsing for real.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Stand-in for net.cachapa:expandablelayout (not served): a FrameLayout whose height is its
 * content's height times the expansion (0 collapsed, 1 expanded), animated between the two.
 */
public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final int DURATION = 300;
    private float expansion;
    private int state = State.COLLAPSED;
    private Interpolator interpolator;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    /**
     * Unlike the library, whose constructor reads its own layout attributes (duration, initial
     * expanded state, parallax, orientation), this stub passes attrs only to FrameLayout, so those
     * attributes have no effect and the view starts at zero height with the fixed 300 ms duration.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        final int settled = expand ? State.EXPANDED : State.COLLAPSED;
        state = expand ? State.EXPANDING : State.COLLAPSING;
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    state = settled;
                    setExpansion(expand ? 1f : 0f);
                }
            }
        });
        animator.start();
    }

    private void setExpansion(float value) {
        if (value == 0f) {
            state = State.COLLAPSED;
        } else if (value == 1f) {
            state = State.EXPANDED;
        } else if (state != State.EXPANDING && state != State.COLLAPSING) {
            state = value > expansion ? State.EXPANDING : State.COLLAPSING;
        }
        expansion = value;
        setVisibility(state == State.COLLAPSED ? View.GONE : View.VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(value, state);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // The library can also expand horizontally and shift its child for a parallax effect, but
        // this stub only ever scales the measured height.
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }
}
