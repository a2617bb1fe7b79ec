package constraint;

import measure.ConstraintMeasurer;

import java.util.HashSet;

/**
 * Widget helper that holds padding, resolved left and right edges and a size, and measures its
 * children through the parent's measurer.
 */
public class Barrier2 extends WidgetHelper {
    private int startPadding = 0;
    private int topPadding = 0;
    private int maxPadding = 0;
    private int minPadding = 0;
    private int rightPadding = 0;
    private int bottomPadding = 0;
    private int resolvedLeft = 0;
    private int resolvedRight = 0;
    private boolean dirty = false;
    private int width = 0;
    private int height = 0;
    /**
     * One result object is reused for every measurement, so its fields only ever hold the last
     * child's values.
     */
    protected ConstraintMeasurer.MeasureResult measureResult = new ConstraintMeasurer.MeasureResult();
    ConstraintMeasurer.MeasureStrategy measurer = null;

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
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
     * A measurer must already be cached here, or the parent must be a ConstraintLayout2 that
     * supplies one.
     */
    protected void measureChild(LayoutWidget child, LayoutWidget.SizeBehaviour horizontalBehavior, int horizontalDimension, LayoutWidget.SizeBehaviour verticalBehavior, int verticalDimension) {
        // Takes the measurer from the parent container once one is available
        while (this.measurer == null && this.getParent() != null) {
            this.measurer = ((ConstraintLayout2) this.getParent()).getMeasurer();
        }

        this.measureResult.horizontalBehavior = horizontalBehavior;
        this.measureResult.verticalBehavior = verticalBehavior;
        this.measureResult.horizontalDimension = horizontalDimension;
        this.measureResult.verticalDimension = verticalDimension;
        this.measurer.measure(child, this.measureResult);
        child.setLayoutWidth(this.measureResult.measuredWidth);
        child.setLayoutHeight(this.measureResult.measuredHeight);
        child.setHasBaseline(this.measureResult.measuredHasBaseline);
        child.setBaselineDistance(this.measureResult.measuredBaseline);
    }

    /**
     * Returns false and touches no child when there is no parent or the parent gives no measurer.
     * The parent must be a ConstraintLayout2.
     */
    protected boolean measureWrapChildren() {
        LayoutWidget parent = this.parent;
        ConstraintMeasurer.MeasureStrategy measurer = null;
        if (parent != null) {
            measurer = ((ConstraintLayout2) parent).getMeasurer();
        }

        if (measurer == null) {
            return false;
        } else {
            for(int i = 0; i < this.widgetsCount; ++i) {
                LayoutWidget child = this.widgets[i];
                // Only the first widgetsCount slots are read. Null slots and guidelines are
                // skipped.
                if (child != null && !(child instanceof Guideline2)) {
                    LayoutWidget.SizeBehaviour horizontalBehavior = child.getSizeBehaviour(0);
                    LayoutWidget.SizeBehaviour verticalBehavior = child.getSizeBehaviour(1);
                    boolean skip = false;
                    LayoutWidget.SizeBehaviour wrap = LayoutWidget.SizeBehaviour.WRAP_CONTENT;
                    // A child that is match-constraint on both axes, with neither default equal to
                    // 1, keeps its current size.
                    if (horizontalBehavior == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT && child.matchConstraintDefaultWidth != 1 && verticalBehavior == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT && child.matchConstraintDefaultHeight != 1) {
                        skip = true;
                    }

                    // Any remaining match-constraint axis is measured as wrap content, starting
                    // from the child's current layout size.
                    if (!skip) {
                        if (horizontalBehavior == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
                            horizontalBehavior = wrap;
                        }

                        if (verticalBehavior == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
                            verticalBehavior = wrap;
                        }

                        this.measureResult.horizontalBehavior = horizontalBehavior;
                        this.measureResult.verticalBehavior = verticalBehavior;
                        this.measureResult.horizontalDimension = child.getLayoutWidth();
                        this.measureResult.verticalDimension = child.getLayoutHeight();
                        ConstraintMeasurer.MeasureStrategy dependentsMeasurer = measurer;
                        dependentsMeasurer.measure(child, this.measureResult);
                        child.setLayoutWidth(this.measureResult.measuredWidth);
                        child.setLayoutHeight(this.measureResult.measuredHeight);
                        // Unlike measureChild, this pass leaves the child's has-baseline flag
                        // unchanged.
                        child.setBaselineDistance(this.measureResult.measuredBaseline);
                    }
                }
            }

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
     * Sets all six padding fields. The resolved left and right edges keep their earlier values.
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

    /**
     * Flags every current child as part of a virtual layout when the container prepares its
     * layout.
     */
    @Override
    public void updatePreLayout(ConstraintLayout2 container) {
        this.invalidateChildren();
    }

    /**
     * The resolved edges change only when right or bottom padding is positive; otherwise the
     * earlier values stay. With right 4 and bottom 8, LTR gives left 4 and right 8, while RTL
     * gives left 8 and right 4.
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
        for(int i = 0; i < this.widgetsCount; ++i) {
            LayoutWidget child = this.widgets[i];
            if (child != null) {
                child.setInVirtualLayout(true);
            }
        }

    }

    /**
     * Scans only the first widgetsCount slots, so an empty group returns false.
     */
    public boolean containsAnyChild(HashSet<LayoutWidget> children) {
        for(int i = 0; i < this.widgetsCount; ++i) {
            if (children.contains(this.widgets[i])) {
                return true;
            }
        }

        return false;
    }
}
