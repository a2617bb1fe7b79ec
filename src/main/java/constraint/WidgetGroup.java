/*
 * Keeps an ordered list of child LayoutWidgets, forming a tree of groups. addChild reparents a
 * widget, taking it out of any previous WidgetGroup parent, and accept visits this group and then
 * each child in list order, recursing into nested groups.
 */
package constraint;

import visitor.WidgetVisitor;

import java.util.ArrayList;

public class WidgetGroup extends LayoutWidget {
    public ArrayList<LayoutWidget> children = new ArrayList<>();

    public void addChild(LayoutWidget widget) {
        this.children.add(widget);
        // The old parent must be a WidgetGroup for this cast; its removeChild also resets the
        // widget.
        if (widget.getParent() != null) {
            ((WidgetGroup) widget.getParent()).removeChild(widget);
        }

        // Parent is set last, after the old parent's removeChild has reset the widget.
        widget.setParent(this);
    }

    @Override
    public void reset() {
        this.children.clear();
        super.reset();
    }

    public ArrayList<LayoutWidget> getChildren() {
        return this.children;
    }

    public void updateAllChildren() {
        if (children == null) return;
        int numChildren = this.children.size();
        for(int i = 0; i < numChildren; ++i) {
            LayoutWidget widget = this.children.get(i);
            if (widget instanceof WidgetGroup) {
                ((WidgetGroup) widget).updateAllChildren();
            }
        }

    }

    public void removeChild(LayoutWidget widget) {
        this.children.remove(widget);
        // Removal resets the widget, which for a nested group clears its own children.
        widget.reset();
    }

    public void removeAllChildren() {
        this.children.clear();
    }

    @Override
    public void accept(WidgetVisitor visitor) {
        super.accept(visitor);
        // Size is read once, so a visitor must not add or remove children of this group while it
        // is visiting.
        int numChildren = this.children.size();

        for (int i = 0; i < numChildren; ++i) {
            this.children.get(i).accept(visitor);
        }

    }
}
