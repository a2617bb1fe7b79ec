package constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import visitor.WidgetVisitor;

/**
 * A constraint widget that a WidgetVisitor can visit; WidgetGroup visits its children after itself.
 */
public class LayoutWidget extends ConstraintWidget {
    public void accept(WidgetVisitor visitor) {
        visitor.visit(this);
    }
}
