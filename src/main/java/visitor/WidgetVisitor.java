package visitor;

import constraint.LayoutWidget;

/**
 * Visited with each widget of a tree, a group before its children.
 */
public interface WidgetVisitor {
    void visit(LayoutWidget widget);
}
