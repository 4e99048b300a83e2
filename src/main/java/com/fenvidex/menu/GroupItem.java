package com.fenvidex.menu;

import java.util.Vector;

/**
 * An item made of other items, which keeps the focus among them.
 */
public class GroupItem extends MenuItem2 {

    protected Vector children = new Vector();

    /**
     * Focuses target if it is one of the children, and takes the focus from the others.
     */
    public final void focusChild(MenuItem2 target) {
        for (int i = 0; i < children.size(); i++) {
            MenuItem2 child = (MenuItem2) children.elementAt(i);
            child.setHighlighted(child == target);
            child.setSelected(child == target);
        }
    }
}
