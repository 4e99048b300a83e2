/*
 * Popup list of child items owned by a CommandScreen: UP and DOWN move a wrapping selection, FIRE
 * closes the popup and reports the chosen child's id and name to the owner's listener, and the
 * right soft key closes it. open must be called before keys or painting, since it stores the
 * children, owner and size and selects the first child. setPosition then places the children below
 * the layout's padding and header, and paintContent draws the layout and children once per pending
 * paint. The opened flag gates painting, and closing through setOpen(false) asks the owner to
 * repaint.
 */
package com.fenvidex.menu;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SubMenuItem.
 * <p/>
 * Popup menu listing selectable child items.
 */
public final class SubMenuItem extends MenuItem2 {
    /* Base layout. */
    private MenuLayout layout = null;
    /* State */
    /**
     * Screen that owns this submenu.
     */
    protected CommandScreen owner = null;
    /**
     * Reported by isReady; open sets it to true and markReady changes it.
     */
    private boolean built = true;
    private boolean pending = false;
    private boolean collapsed = false;
    /**
     * If menu is open.
     */
    private boolean opened = false;
    private boolean dismissed = false;

    private Label firstLabel = null;
    private Label secondLabel = null;
    /**
     * Set by open; while true, the children are placed, painted and marked for repaint and receive
     * UP, DOWN and FIRE.
     */
    public boolean expanded = false;
    private Image headerImage;
    private Vector children;
    /**
     * Also used as a loop variable by setFocused and hasPendingPaint, so after those calls it
     * holds the last child; handleKey reloads it from selectedIndex before use.
     */
    private MenuItem2 selectedChild;
    private int selectedIndex;
    String caption = null;
    /**
     * Cleared whenever the popup closes.
     */
    public boolean activeFlag = false;


    public SubMenuItem() {
        layout = new MenuLayout();
    }

    /**
     * Open a Menu inside a submenu item.
     */
    public final void open(
            String caption,
            String description,
            Vector children,
            CommandScreen owner,
            int width, int height,
            Skin topskin,
            Skin leftskin) {
        // Closing first makes a reopen start hidden and asks any owner from a previous open to
        // repaint, before the layout is rebuilt with the new caption and skins.
        layout.reset();
        setOpen(false);
        leftLabels = null;
        built = true;
        layout.setup(caption, null, width, height,
                topskin, leftskin,
                null, false);

        this.children = children;
        this.width = width;
        this.height = height;
        this.owner = owner;
        layout.height = height;
        dismissed = false;
        expanded = true;

        headerImage = null;
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                MenuItem2 menuItem = (MenuItem2) children.elementAt(i);
                // Each child is narrowed to the popup width minus the layout's side paddings and
                // deselected, so only one selection remains.
                menuItem.width = width - layout.leftPadding - layout.rightPadding;
                menuItem.setSelected(false);
            }
        }
        // children must hold at least one item, because the first child is selected
        // unconditionally.
        selectedIndex = 0;
        selectedChild = (MenuItem2) children.elementAt(selectedIndex);
        selectedChild.setSelected(true);
        setOpen(true);
        setFocused(true);
    }

    /**
     * Handle a key while the submenu is shown.
     */
    public final boolean handleKey(int keyCode,
                                   int action) {
        String s = keyCode + "";
        if (s.equals("-6") ||
                s.equals("${key.softleft.alt}") ||
                s.equals("-7") ||
                s.equals("${key.softright.alt}")
        ) {
            // Soft key codes lose their game action, so they can only close the popup, never move
            // the selection.
            action = 0;/*UNDEFINED_KEY*/
            /* -6 etc are special, nothing more */
        }

        // Selection wraps in both directions. FIRE closes the popup and then reports the selected
        // child's id and name to the owner's listener.
        if (expanded) {
            if (action == Canvas.UP) {
                selectedChild = (MenuItem2) children.elementAt(selectedIndex);
                selectedChild.setSelected(false);
                // Example with 3 children: index 0 going up becomes 2, and index 2 going down
                // becomes 0.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = children.size() - 1;
                }
                selectedChild = (MenuItem2) children.elementAt(selectedIndex);
                selectedChild.setSelected(true);
                setFocused(true);
            } else if (action == Canvas.DOWN) {
                selectedChild = (MenuItem2) children.elementAt(selectedIndex);
                selectedChild.setSelected(false);

                selectedIndex++;
                if (selectedIndex > children.size() - 1) {
                    selectedIndex = 0;
                }
                selectedChild = (MenuItem2) children.elementAt(selectedIndex);
                selectedChild.setSelected(true);
                setFocused(true);
            } else if (action == Canvas.FIRE) {

                selectedChild = (MenuItem2) children.elementAt(selectedIndex);

                // The popup is closed before the listener runs, so isOpen is already false during
                // the callback.
                setOpen(false);
                owner.listener.handleSoftkeyName(selectedChild.id, selectedChild.getName());
                owner.requestRepaint();
            }

            String actionText = action + "";
            String keyText = keyCode + "";
            // The right soft key closes the popup without reporting a choice; the same check, on
            // both the action text and the key code, is made in all three states.
            if (actionText.equals("-7") ||
                    actionText.equals("${key.softright.alt}") ||
                    keyText.equals("-7") ||
                    keyText.equals("${key.softright.alt}")) {
                setOpen(false);
            }

        } else if (built) {

            String actionText = action + "";
            String keyText = keyCode + "";
            if (actionText.equals("-7") ||
                    actionText.equals("${key.softright.alt}") ||
                    keyText.equals("-7") ||
                    keyText.equals("${key.softright.alt}")) {
                setOpen(false);
            }

        } else {

            String actionText = action + "";
            String keyText = keyCode + "";
            if (actionText.equals("-7") ||
                    actionText.equals("${key.softright.alt}") ||
                    keyText.equals("-7") ||
                    keyText.equals("${key.softright.alt}")) {
                setOpen(false);
            }
        }
        // Always returns true, so the caller treats every key as consumed.
        return true;
    }

    public final void setPosition(int x, int y) {
        this.left = x;
        this.top = y;
        layout.setPosition(x, y);
        if (expanded && children != null) {
            // Children are stacked from the layout's inner top-left corner, below the header when
            // there is one. Example: y 50, topPadding 4 and a header 20 tall put the first child
            // at 74, and each next one below the previous child's height.
            int top = y + layout.topPadding;
            int left = x + layout.leftPadding;
            if (layout.header != null) {
                top += layout.header.getHeight();
            }

            for (int i = 0; i < children.size(); i++) {
                MenuItem2 menuItem = (MenuItem2) children.elementAt(i);
                menuItem.left = left;
                menuItem.top = top;
                top += menuItem.getHeight();
            }
        }
    }

    public final void paintContent(Graphics g) {
        if (hasPendingPaint() == false) {
            return;
        }
        if (opened == false) {
            // A closed popup clears its paint mark and draws nothing.
            setFocused(false);
            return;
        }
        if (expanded) {
            layout.paint(g);

            for (int i = 0; i < children.size(); i++) {
                MenuItem2 menuItem = (MenuItem2) children.elementAt(i);
                menuItem.paintContent(g);

            }
        } else {
            layout.paint(g);
        }

        setFocused(false);// refresh only once

    }

    public final void setFocused(boolean focused) {
        // Passes the flag to the layout and, while expanded, to every child, so one call marks or
        // clears the whole popup for painting.
        super.setFocused(focused);
        layout.setFocused(focused);
        if (expanded) {
            for (int i = 0; i < children.size(); i++) {
                selectedChild = (MenuItem2) children.elementAt(i);
                selectedChild.setFocused(focused);
            }
        }
    }

    public final boolean hasPendingPaint() {
        // Pending when this item, its layout or, while expanded, any child has pending paint.
        if (super.hasPendingPaint()) {
            return true;
        }
        if (layout.hasPendingPaint()) {
            return true;
        }
        if (expanded) {
            for (int i = 0; i < children.size(); i++) {
                selectedChild = (MenuItem2) children.elementAt(i);
                if (selectedChild.hasPendingPaint()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isReady() {
        return built;
    }

    public final void markReady(boolean value) {
        built = value;
    }

    public final boolean isInteractive() {
        return false; // always
    }

    public final boolean isOpen() {
        return opened;
    }

    /**
     * False closes the popup, as setOpen(false) does.
     */
    public final void setVisible(boolean visible) {
        setOpen(visible);
    }

    /**
     * The popup is always modal: while it is open, handleKey takes every key. There is nothing
     * to set.
     */
    public final void setModal(boolean modal) {
    }

    public final void setOpen(boolean value) {
        // Opening only sets the flag; closing also clears activeFlag and, when an owner exists,
        // requests a repaint of the screen underneath.
        if (value) {
            if (opened == false) {
                opened = true;
            }
        } else {
            opened = value;
            activeFlag = false;
            if (owner != null) {
                owner.requestRepaint();
            }
        }
    }


}
