package com.fenvidex.menu;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every menu item: its box, its focus state, its repaint flag and its keys.
 */
public class MenuItem2 {

    /**
     * Reported with the name when the item is chosen; -1 when the item has none.
     */
    public int id = -1;
    protected String name = null;
    public int width = 0;
    public int height = 0;
    public int left = 0;
    public int top = 0;
    /**
     * Where the item draws its content; set with the position.
     */
    public int originX = 0;
    public int originY = 0;
    public String[] leftLabels = null;
    public String[] rightLabels = null;
    public boolean pressed = false;
    /**
     * 0 left, 2 right, anything else centre.
     */
    public int alignment = 1;

    private boolean focusable = false;
    protected boolean selected = false;
    protected boolean highlighted = false;
    /**
     * Set while the item must be painted again.
     */
    private boolean dirty = true;

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String getName() {
        return name;
    }

    public void setPosition(int x, int y) {
        left = x;
        top = y;
        originX = x;
        originY = y;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        dirty = true;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        dirty = true;
    }

    /**
     * Sets the repaint flag, as setDirty does.
     */
    public void setFocused(boolean focused) {
        dirty = focused;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean hasPendingPaint() {
        return dirty;
    }

    public void paintContent(Graphics g) {
        paint(g);
        dirty = false;
    }

    public void paint(Graphics g) {
    }

    public boolean isInteractive() {
        return true;
    }

    public boolean acceptsKeys() {
        return true;
    }

    public final boolean wantsGameKeys() {
        return true;
    }

    public boolean handleKey(int keyCode, int action) {
        return onKey(keyCode, action);
    }

    public final boolean handleRawKey(int keyCode, int action) {
        return onKey(keyCode, action);
    }

    /**
     * Returns true when the item used the key; the screen then does nothing more with it.
     */
    public boolean onKey(int keyCode, int action) {
        return false;
    }
}
