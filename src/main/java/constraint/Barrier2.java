/*
 * Measures the widgets this helper references and keeps padding values plus resolved left and
 * right offsets. Both measuring methods reuse one shared Measure buffer: they fill in its inputs,
 * call the parent container's measurer, then copy the outputs onto the child. measureChild handles
 * one child with the behaviours the caller gives, while measureWrapChildren walks every referenced
 * child and turns match-constraint axes into wrap-content. Padding is set through setters, and
 * applyLayoutDirection turns it into resolved offsets based on RTL. updateConstraints marks every
 * referenced widget as part of a virtual layout.
 */
package constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Guideline;
import androidx.constraintlayout.core.widgets.HelperWidget;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

import java.util.HashSet;

public class Barrier2 extends HelperWidget {
    private int startPadding = 0;
    private int topPadding = 0;
    private int maxPadding = 0;
    private int minPadding = 0;
    private int rightPadding = 0;
    private int bottomPadding = 0;
    /**
     * Hold the side offsets after layout direction is applied; applyLayoutDirection overwrites
     * them only when rightPadding or bottomPadding is positive, otherwise they keep earlier
     * values.
     */
    private int resolvedLeft = 0;
    private int resolvedRight = 0;
    private boolean dirty = false;
    /**
     * Stored by setSize and returned by getMeasuredWidth and getMeasuredHeight; measuring children
     * never changes them.
     */
    private int width = 0;
    private int height = 0;
    /**
     * One reusable buffer shared by measureChild and measureWrapChildren: every call overwrites
     * its inputs and reads the outputs straight back, so results must be copied off before the
     * next measure call.
     */
    protected BasicMeasure.Measure measureResult = new BasicMeasure.Measure();
    /**
     * Cached by measureChild after its first lookup; measureWrapChildren looks the measurer up on
     * each call and does not store it here.
     */
    BasicMeasure.Measurer measurer = null;

    public int getMeasuredHeight() {
        return this.height;
    }

    public int getMeasuredWidth() {
        return this.width;
    }

    public int getTopPadding() {
        return this.topPadding;
    }

    public int getResolvedLeft() {
        return this.resolvedLeft;
    }

    public int getResolvedRight() {
        return this.resolvedRight;
    }

    public int getStartPadding() {
        return this.startPadding;
    }

    public void setBounds(int left, int top, int width, int height) {
    }

    /**
     * A measurer must already be cached here, or the parent must be a ConstraintWidgetContainer that
     * supplies one.
     */
    protected void measureChild(ConstraintWidget child, ConstraintWidget.DimensionBehaviour horizontalBehavior, int horizontalDimension, ConstraintWidget.DimensionBehaviour verticalBehavior, int verticalDimension) {
        // Takes the measurer from the parent container once one is available
        if (this.measurer == null && this.getParent() != null) {
            this.measurer = ((ConstraintWidgetContainer) this.getParent()).getMeasurer();
        }

        // Inputs go into the shared buffer just before measuring, since an earlier call may have
        // left other behaviours or sizes in it.
        this.measureResult.horizontalBehavior = horizontalBehavior;
        this.measureResult.verticalBehavior = verticalBehavior;
        this.measureResult.horizontalDimension = horizontalDimension;
        this.measureResult.verticalDimension = verticalDimension;
        this.measurer.measure(child, this.measureResult);
        // Copies all four outputs, including the baseline flag, so the child reflects this
        // measurement before the buffer is reused.
        child.setWidth(this.measureResult.measuredWidth);
        child.setHeight(this.measureResult.measuredHeight);
        child.setHasBaseline(this.measureResult.measuredHasBaseline);
        child.setBaselineDistance(this.measureResult.measuredBaseline);
    }

    /**
     * Returns false and touches no child when there is no parent or the parent gives no measurer.
     * The parent must be a ConstraintWidgetContainer.
     */
    protected boolean measureWrapChildren() {
        ConstraintWidget parent = this.mParent;
        BasicMeasure.Measurer measurer = null;
        if (parent != null) {
            measurer = ((ConstraintWidgetContainer) parent).getMeasurer();
        }

        if (measurer == null) {
            return false;
        } else {
            // Only the first mWidgetsCount slots of mWidgets count; null slots and Guidelines are
            // passed over unmeasured.
            for(int i = 0; i < this.mWidgetsCount; ++i) {
                ConstraintWidget child = this.mWidgets[i];
                if (child != null && !(child instanceof Guideline)) {
                    ConstraintWidget.DimensionBehaviour horizontalBehavior = child.getDimensionBehaviour(0);
                    ConstraintWidget.DimensionBehaviour verticalBehavior = child.getDimensionBehaviour(1);
                    boolean skip = false;
                    ConstraintWidget.DimensionBehaviour wrap = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                    // A child whose two axes are both MATCH_CONSTRAINT, each with a default other
                    // than 1, is skipped and keeps its current size; if either axis fails that
                    // test, the child is measured.
                    if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && child.mMatchConstraintDefaultWidth != 1 && verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && child.mMatchConstraintDefaultHeight != 1) {
                        skip = true;
                    }

                    if (!skip) {
                        // Any remaining match-constraint axis is measured as WRAP_CONTENT. For
                        // example, MATCH_CONSTRAINT with default 1 horizontally and FIXED
                        // vertically is measured as WRAP_CONTENT by FIXED.
                        if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                            horizontalBehavior = wrap;
                        }

                        if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                            verticalBehavior = wrap;
                        }

                        this.measureResult.horizontalBehavior = horizontalBehavior;
                        this.measureResult.verticalBehavior = verticalBehavior;
                        // The child's current width and height are passed as the dimension hints
                        // for the measurer.
                        this.measureResult.horizontalDimension = child.getWidth();
                        this.measureResult.verticalDimension = child.getHeight();
                        BasicMeasure.Measurer dependentsMeasurer = measurer;
                        dependentsMeasurer.measure(child, this.measureResult);
                        child.setWidth(this.measureResult.measuredWidth);
                        child.setHeight(this.measureResult.measuredHeight);
                        // Unlike measureChild, only the baseline distance is copied here, not the
                        // has-baseline flag.
                        child.setBaselineDistance(this.measureResult.measuredBaseline);
                    }
                }
            }

            // Returns true even when there are no children or every child was skipped.
            return true;
        }
    }

    public boolean isDirty() {
        return this.dirty;
    }

    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Sets all six padding fields to one value but leaves resolvedLeft and resolvedRight untouched
     * until applyLayoutDirection runs.
     */
    public void setPadding(int padding) {
        this.maxPadding = padding;
        this.startPadding = padding;
        this.minPadding = padding;
        this.topPadding = padding;
        this.rightPadding = padding;
        this.bottomPadding = padding;
    }

    public void setTopPadding(int padding) {
        this.topPadding = padding;
    }

    public void setBottomPadding(int padding) {
        this.bottomPadding = padding;
    }

    public void setResolvedLeft(int resolvedLeft) {
        this.maxPadding = resolvedLeft;
        this.resolvedLeft = resolvedLeft;
    }

    public void setMinPadding(int minPadding) {
        this.minPadding = minPadding;
        this.resolvedRight = minPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        this.resolvedLeft = rightPadding;
        this.resolvedRight = rightPadding;
    }

    public void setStartPadding(int padding) {
        this.startPadding = padding;
    }

    @Override
    public void updateConstraints(ConstraintWidgetContainer container) {
        // Constraint updates only flag the referenced widgets; no constraints are created here.
        this.invalidateChildren();
    }

    /**
     * With rightPadding 4 and bottomPadding 8, RTL gives resolvedLeft 8 and resolvedRight 4, while
     * LTR gives 4 and 8; with both at zero nothing changes.
     */
    public void applyLayoutDirection(boolean isRtl) {
        if (this.rightPadding > 0 || this.bottomPadding > 0) {
            if (isRtl) {
                this.resolvedLeft = this.bottomPadding;
                this.resolvedRight = this.rightPadding;
            } else {
                this.resolvedLeft = this.rightPadding;
                this.resolvedRight = this.bottomPadding;
            }
        }
    }

    public void invalidateChildren() {
        for(int i = 0; i < this.mWidgetsCount; ++i) {
            ConstraintWidget child = this.mWidgets[i];
            if (child != null) {
                // Marks each non-null referenced widget as inside a virtual layout.
                child.setInVirtualLayout(true);
            }
        }

    }

    /**
     * Stops at the first referenced widget found in the set; a null slot matches only if the set
     * itself holds null.
     */
    public boolean containsAnyChild(HashSet<ConstraintWidget> children) {
        for(int i = 0; i < this.mWidgetsCount; ++i) {
            if (children.contains(this.mWidgets[i])) {
                return true;
            }
        }

        return false;
    }
}
