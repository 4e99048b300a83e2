/*
 * Lays out a vertical list of menu items on a host GameCanvas, paints them with a background and
 * softkey labels, and routes key presses to an open popup or options list, the focused item, focus
 * movement and finally softkey matching. setHost must come first, since the screen size and most
 * painting and key paths read host. Each paint rebuilds the layout only after layoutDone is reset,
 * redraws the background and any dirty items, then the softkeys and an open popup. requestRepaint
 * and paint share refreshPending and repaintRequested, so a request made during a paint is
 * replayed once it ends. Softkeys are either registered as MIDP Commands, answered through
 * commandAction, or drawn by hand, depending on softkeyMode.
 */
package com.fenvidex.menu;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen: a menu that can be positioned and shown.
 */
public abstract class CommandScreen implements  CommandListener {

    /**
     * Shared label constants that paintSoftkeys compares by reference (==) when it swaps the first
     * right label between optionsLabel and cancelLabel; an equal but distinct string would not be
     * swapped.
     */
    private static String cancelLabel = "Cancel";
    private static String optionsLabel = "Options";
    private static String okLabel = "Ok";

    /**
     * Set from the first requestRepaint until paint finishes; while it is set, requestRepaint
     * returns early, and paint clears it at the end or on an exception.
     */
    private boolean refreshPending = false;
    /**
     * Set by every requestRepaint call and cleared at the start of paint; if it is set again
     * before paint ends, paint calls requestRepaint once more.
     */
    private boolean repaintRequested = false;
    /**
     * Only the value "1" selects MIDP Command softkeys; any other value makes paintSoftkeys draw
     * the labels itself.
     */
    private String softkeyMode = "${midpSoftkeys}";
    private Command lastCommand = null;
    /**
     * Commands built by setSoftkeys in MIDP mode, one per label with left labels first;
     * setRightLabels removes them from host and then replaces this vector.
     */
    private Vector commands = new Vector();
    /**
     * When non-null, copied into the background panel before each background paint.
     */
    private String statusText = null;

    /**
     * Copied from host by setHost and used for the background fill, layout and softkey placement;
     * they stay 0 until a non-null host is given.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected GameCanvas host = null;

    /**
     * Zero or more menu items.
     */
    protected Vector items = new Vector();

    /**
     * Current item with keyboard/touch focus; or -1 for none.
     */
    private int focusIndex = -1;
    /**
     * Starts true so the first paint fills the background; requestRepaint sets it again.
     */
    private boolean backgroundDirty = true;
    /**
     * False makes the next paint recompute item positions and the initial focus; setRightLabels
     * resets it after changing labels.
     */
    protected boolean layoutDone = false;
    /**
     * Index 0 is the label drawn on each softkey; a right array with more than one entry is shown
     * as a popup options list while softkeyState is 1.
     */
    protected String[] leftLabels;
    protected String[] rightLabels;
    /**
     * The font used to render menu text.
     */
    public static Skin font = null;
    /**
     * Width of the drawn options list, recomputed on every paint of that list.
     */
    private int menuWidth = -1;
    /**
     * Optional background panel; null for a plain white background.
     */
    public Panel background = null;
    /**
     * Receives selections as (id, name); softkey labels and Commands are always reported with id
     * -1.
     */
    protected MenuListener listener = null;
    /**
     * Sum of item heights, rebuilt in each layout pass and used to share the remaining height out
     * as padding.
     */
    private int itemsHeight = 0;

    /**
     * True switches paintSoftkeys to the panel's fixed softkey boxes and makes the soft keys
     * report the fixed names LEFTSOFTKEY and RIGHTSOFTKEY.
     */
    public boolean inMenu = false;

    /**
     * -1 while no list is open, 1 while the right-label options list is shown, 2 after a left
     * softkey press with several left labels.
     */
    private int softkeyState = -1;
    /**
     * Index into rightLabels of the highlighted option while the options list is open, -1
     * otherwise; while it is not -1, handleGameKey ignores keys and handleSoftkeyPress takes every
     * key.
     */
    private int highlightedCommand = -1;
    private boolean needsRedraw = true;
    private boolean initialized = true;
    private String overlayText = null;
    /* Alternative system key codes */
    public static int keyBack = -9999;
    /**
     * keyBack and keySoftLeft stay -9999 unless the static block assigns them; handleSoftkeyPress
     * compares raw key codes against both.
     */
    public static int keySoftLeft = -9999;

    /**
     * Default to the 0 key and the star key codes; the static block overrides each one only when
     * its literal parses.
     */
    public static int keySpace = Canvas.KEY_NUM0;

    public static int keyCaps = Canvas.KEY_STAR;


    static {
        // Each assignment has its own try, so a literal that fails Integer.parseInt leaves only
        // that field at its default and the exception is swallowed.
        try {
            keyBack = Integer.parseInt("${key.back}");
        } catch (Exception exc) {
        }
        try {
            keySoftLeft = -8;
        } catch (Exception exc) {
        }
        try {
            keySpace = Integer.parseInt("${key.space}");
        } catch (Exception exc) {
        }
        try {
            keyCaps = Integer.parseInt("${key.caps}");
        } catch (Exception exc) {
        }

    }

    /**
     * When true, focus moves from the last focusable item to the first and back; disableWrap sets
     * it to false.
     */
    private boolean wrapAround = true;
    private Image image = null;
    private boolean imageDrawn = false;

    /**
     * Caches the host's size at the time of the call; screenWidth and screenHeight are not updated
     * anywhere else.
     */
    public final void setHost(GameCanvas host) {
        this.host = host;
        if (host != null) {
            screenWidth = host.getWidth();
            screenHeight = host.getHeight();
        }
    }

    /**
     * Use MIDP commands methods to register softkeys.
     */
    private void refreshCommands() {
        // In MIDP mode every stored Command is added to host, but this object becomes the listener
        // only when a label array exists, so commandAction is reached only then.
        if (softkeyMode.equals("1") && host != null) {
            // install virtual commands
            for (int i = 0; i < commands.size(); i++) {
                host.addCommand((Command) commands.elementAt(i));
            }
            if (leftLabels != null || rightLabels != null) {
                host.setCommandListener(this);
            }
        }
    }

    /**
     * Set the softkey labels and listener; in MIDP softkey mode a Command is created for each label.
     */
    public final void setSoftkeys(String[] leftLabels,
                                  String[] rightLabels,
                                  MenuListener listener
    ) {
        // Commands are appended to the vector, not replaced; setRightLabels replaces the vector
        // before calling here, so its labels are not registered twice.
        this.leftLabels = leftLabels;
        this.rightLabels = rightLabels;
        this.listener = listener;
        if (softkeyMode.equals("1")) {
            Command cmd = null;
            if (leftLabels != null)
                for (int i = 0; i < leftLabels.length; i++) {
                    String leftLabel = leftLabels[i];
                    // Every label becomes a SCREEN command of priority 1, so where each appears is
                    // left to the MIDP implementation.
                    cmd = lastCommand = new Command(leftLabel, Command.SCREEN, 1);
                    commands.addElement(cmd);
                }
            if (rightLabels != null)
                for (int i = 0; i < rightLabels.length; i++) {
                    String rightLabel = rightLabels[i];
                    cmd = lastCommand = new Command(rightLabel, Command.SCREEN, 1);
                    commands.addElement(cmd);
                }
        }

    }

    public final void setRightLabels(String[] rightLabels) {
        // The old Commands must be removed from host before the vector is replaced, because
        // afterwards this class no longer holds them and they would stay on the canvas.
        if (softkeyMode.equals("1")) {
            if (host != null) {
                for (int i = 0; i < commands.size(); i++) {
                    host.removeCommand((Command) commands.elementAt(i));
                }

            }
        }

        this.commands = new Vector();
        this.rightLabels = rightLabels;
        // Rebuilds Commands for both label arrays, re-registers them, and forces a fresh layout
        // and softkey paint on the next paint call.
        setSoftkeys(leftLabels, rightLabels, listener);
        refreshCommands();// call to get command keys working again
        layoutDone = false;
        needsRedraw = true;

    }

    /**
     * Append an item to this menu.
     */
    public final void addItem(MenuItem2 item) {
        // Does not reset layoutDone, so a screen that is already laid out keeps its old positions
        // until the layout is rebuilt.
        items.addElement(item);
    }

    /**
     * Later items shift to higher indices, but focusIndex is not adjusted.
     */
    public final void insertItem(MenuItem2 item, int index) {
        items.insertElementAt(item, index);
    }

    public final void removeItem(MenuItem2 item) {
        // Focus on the last slot moves up one before removal so it stays in range, and removing
        // the only item leaves -1; focus on any other slot keeps its index, even when the removed
        // item came before it.
        if (focusIndex == items.size() - 1)
            focusIndex--;
        items.removeElement(item);
    }

    /**
     * Request repaint of this Screen.
     */
    public final void requestRepaint() {
        // Recorded even when a refresh is already pending, so paint can see a request that arrived
        // while it was running.
        repaintRequested = true;
        if (refreshPending) {
            return;
        }
        // Only the first request since the last paint marks everything dirty: background,
        // softkeys, and setFocused(true) on every item and on an open owner popup, which acts as
        // the per-item paint mark that SubMenuItem.paintContent clears after drawing.
        refreshPending = true;
        backgroundDirty = true;
        needsRedraw = true;
        initialized = true;
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 item = (MenuItem2) items.elementAt(i);
            item.setFocused(true);
        }
        if (host != null && host.owner != null && host.owner.isOpen()) {
            host.owner.setFocused(true);
        }

    }

    public void paint(Graphics g) {
        try {

            // Cleared first so that any requestRepaint made during this paint is detected at the
            // end.
            repaintRequested = false;
            int x = 0;
            int y = 0;
            int padding = 0;
            int h = 0;
            boolean paintDirty = false;
            // --- Create layout if not done ---
            if (!layoutDone) {
                layoutDone = true;
                itemsHeight = 0;
                // Focus past the end of the list is dropped, so the loop below picks the first
                // focusable item instead.
                if (this.focusIndex != -1 && this.focusIndex >= this.items.size())
                    this.focusIndex = -1;

                h = 0;
                // Height reserved at the bottom for softkey labels, only when labels exist; only
                // the layout without a background subtracts it.
                if (leftLabels != null || rightLabels != null) {
                    h = font.lineHeight() + 5;
                }

                for (int i = 0; i < items.size(); i++) {
                    MenuItem2 menuItem = (MenuItem2) items.elementAt(i);
                    itemsHeight += menuItem.getHeight();
                    // The first focusable item becomes focused and selected only when nothing is
                    // focused; an existing focus is kept.
                    if (focusIndex == -1 && menuItem.isFocusable()) {
                        menuItem.setSelected(true);
                        focusIndex = i;
                    }
                }

                if (background == null) {
                    y = 0;
                    // Free height is shared equally among n+1 gaps, one above each item and one
                    // below the last. Example: screenHeight 320, h 20 and three items totalling
                    // 120 give padding (320-20-120)/4 = 45, so the first item starts at y 45 and
                    // each later one 45 below the previous item.
                    padding = (screenHeight - h - itemsHeight) / (items.size() + 1);

                    for (int i = 0; i < items.size(); i++) {
                        MenuItem2 menuItem = (MenuItem2) items.elementAt(i);
                        y += padding;
                        // Group items keep their own left edge and only take the new y; alignment
                        // 0 is left, 2 is right, and any other value is centred on the host width.
                        if (menuItem instanceof GroupItem) {
                            menuItem.setPosition(menuItem.left, y);
                        } else if (menuItem.alignment == 0) { // left
                            menuItem.setPosition(0, y);
                        } else if (menuItem.alignment == 2) { // right
                            menuItem.setPosition(
                                    host.getWidth() - menuItem.getWidth(),
                                    y);
                        } else { // center
                            menuItem.setPosition(
                                    (host.getWidth() - menuItem.getWidth()) / 2,
                                    y);
                        }
                        y += menuItem.getHeight();
                    }
                } else {
                    // With a background, items are spread inside its box instead, and negative
                    // padding is clamped to 0, so items that overflow start at boxY and stack
                    // without gaps.
                    padding = (background.boxHeight - itemsHeight) / (items.size() + 1);
                    if (padding < 0) {
                        padding = 0;
                    }
                    y = background.boxY;

                    for (int i = 0; i < items.size(); i++) {
                        MenuItem2 menuItem = (MenuItem2) items.elementAt(i);
                        y += padding;
                        if (menuItem instanceof GroupItem) {
                            menuItem.setPosition(menuItem.left, y);
                        } else if (menuItem.alignment == 0) { // left
                            menuItem.setPosition(background.boxX, y);
                        } else if (menuItem.alignment == 2) { // right
                            menuItem.setPosition(
                                    background.boxWidth
                                            - menuItem.getWidth()
                                            + background.boxX,
                                    y);
                        } else { // center
                            // Example: boxWidth 200, item width 80 and boxX 20 give x =
                            // (200-80)/2+20 = 80.
                            menuItem.setPosition(
                                    (background.boxWidth
                                            - menuItem.getWidth()) / 2
                                            + background.boxX,
                                    y);
                        }
                        y += menuItem.getHeight();
                    }
                }
                // A new layout forces the item pass below.
                paintDirty = true;
            }

            // --- Paints background if dirty ---
            if (backgroundDirty) {
                backgroundDirty = false;
                // Without a panel the whole screen is cleared to white; with one, the clip is
                // widened to the full screen for the panel and then restored, so later drawing
                // keeps the caller's clip.
                if (background == null) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                } else {
                    int origX = g.getClipX();
                    int origY = g.getClipY();
                    int origWidth = g.getClipWidth();
                    int origHeight = g.getClipHeight();
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (statusText != null) {
                        background.setText(statusText);
                    }
                    background.paint(g);
                    g.setClip(origX, origY, origWidth, origHeight);
                }
                paintDirty = true;
            }
            boolean pending = false;
            // pending is true while the owner popup is open; items then skip the isInteractive
            // call, and the popup is drawn over them at the end.
            if (host != null && host.owner != null && host.owner.isOpen()) {
                pending = true;
            }
            for (int i = 0; i < items.size(); i++) {
                MenuItem2 menuItem = (MenuItem2) items.elementAt(i);
                if (pending == false) {
                    menuItem.isInteractive();
                }
                // Pending paint on any one item sets paintDirty, and the loop below then visits
                // every item, though paintItem still skips those without pending paint.
                if (menuItem.hasPendingPaint()) {
                    paintDirty = true;
                }
            }

            // --- Paints all item contents if paint dirty ---
            if (paintDirty) {
                // Paint top, bottom items above focused one
                for (int i = 0; i < items.size(); i++) {
                    // The focused item is drawn after all the others, so it ends up on top where
                    // items overlap.
                    if (i != focusIndex) {
                        MenuItem2 menuItem = (MenuItem2) items.elementAt(i);
                        paintItem(menuItem, g);
                    }
                }
                // Paint focused item last
                if (focusIndex != -1) { // focusIndex could be -1 if no item
                    MenuItem2 menuItem = (MenuItem2) items.elementAt(focusIndex);
                    paintItem(menuItem, g);
                }
            }

            if (initialized) {
                initialized = false;
            }

            // --- Paints main menu softkeys if they are marked dirty ---
            if (needsRedraw || highlightedCommand != -1 || host.owner.hasPendingPaint()) {
                needsRedraw = false;
                paintSoftkeys(g);
            }
            if (pending) {
                host.owner.isInteractive();
                if (paintDirty) {
                    // A repaint of the items below also marks the popup for repaint, so it is
                    // drawn again on top of them.
                    host.owner.setFocused(true);
                }
                if (host.owner.hasPendingPaint()) {
                    // Center menu in Screen
                    x = (screenWidth - host.owner.width) / 2;
                    // The popup is re-centred on every paint from its current size. Example: a
                    // 240x320 screen and a 200x160 popup place it at (20, 80).
                    y = (screenHeight - host.owner.height) / 2;
                    host.owner.setPosition(x, y);
                    host.owner.paintContent(g);
                }
            }

            // Clearing the flag before the check lets the nested requestRepaint mark everything
            // dirty again rather than return early.
            refreshPending = false;
            if (repaintRequested) {
                requestRepaint(); // We were painted, but someone requested repaint
            }
        } catch (IllegalMonitorStateException ignore) {
            refreshPending = false;
        } catch (Exception x) {
            refreshPending = false;
            x.printStackTrace();
        }
    }

    /**
     * Items without pending paint are skipped, so a dirty pass redraws only items that report
     * work.
     */
    private static void paintItem(MenuItem2 item, Graphics g) {
        if (item.hasPendingPaint()) {
            item.paintContent(g);
        }
    }

    /**
     * Paints the softkey labels.
     */
    public void paintSoftkeys(Graphics g) {

        // In menu mode labels are centred in the panel's fixed softkey boxes; while the popup is
        // open only the right box is used, showing Ok when the popup is ready and not expanded,
        // and Cancel otherwise.
        if (inMenu) {
            // Centres the font's line height in Panel.softkeyHeight below Panel.softkeyTextTop,
            // raised by 2 pixels.
            int y = Panel.softkeyTextTop + (Panel.softkeyHeight - font.lineHeight()) / 2 - 2;
            if (host.owner.isOpen()) {
                String s = cancelLabel;
                if (host.owner.isReady() && host.owner.expanded == false) {
                    s = okLabel;
                }

                // Example: softkeyWidth 60 and a label 30 wide give x = rightSoftkeyX +
                // (60-30+1)/2 = rightSoftkeyX + 15.
                int x = Panel.rightSoftkeyX + (Panel.softkeyWidth - font.stringWidth(s) + 1) / 2;
                font.drawString(s, g, x, y);
                return;
            } else {
                // Only the first entry of each label array is drawn in menu mode.
                if (leftLabels != null) {
                    if (host.owner.isOpen() == false) {
                        int x = Panel.leftSoftkeyX + (Panel.softkeyWidth - font.stringWidth(leftLabels[0]) + 1) / 2;
                        font.drawString(leftLabels[0], g, x, y);
                    }
                }
                if (rightLabels != null) {
                    int x = Panel.rightSoftkeyX + (Panel.softkeyWidth - font.stringWidth(rightLabels[0]) + 1) / 2;
                    font.drawString(rightLabels[0], g, x, y);
                }
                return;
            }
        } else if (softkeyMode.equals("1")) {
            // In MIDP mode the platform shows the registered Commands, so nothing is drawn here.
            return; // nothing to do
        } else // User substitutes
        {
            // Otherwise labels are drawn by hand as white boxes with a black border at the bottom
            // corners; while the popup is open, only a Cancel box is drawn, and only when the
            // popup is not ready.
            if (host.owner.isOpen()) {
                String s = null;
                if (host.owner.isReady() == false) {
                    int pad = 0;
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0xffffff);
                    // Each box is the label width plus 7 wide and lineHeight plus 5 tall, starting
                    // lineHeight plus 3 above the bottom, so it runs 2 pixels below the screen
                    // edge; the text sits 3 pixels in from the right edge.
                    g.fillRect(
                            host.getWidth() - (font.stringWidth(cancelLabel) + 6 + pad / 2),
                            screenHeight - (font.lineHeight() + 3),
                            font.stringWidth(cancelLabel) + 7 + pad,
                            font.lineHeight() + 5);
                    g.setColor(0x000000);
                    font.drawString(cancelLabel, g,
                            screenWidth - (font.stringWidth(cancelLabel) + 3),
                            screenHeight - font.lineHeight());
                    g.drawRect(
                            screenWidth - (font.stringWidth(cancelLabel) + 6 + pad / 2),
                            screenHeight - (font.lineHeight() + 3),
                            font.stringWidth(cancelLabel) + pad + 7,
                            font.lineHeight() + 5);
                }
            } else {
                needsRedraw = false;

                int h = font.lineHeight() + 5;
                int pad = 0;
                g.setClip(0, 0, screenWidth, screenHeight);
                if (leftLabels != null) {
                    // A single left label gets its own box at the bottom left; with several left
                    // labels nothing is drawn for the left side.
                    if (leftLabels.length == 1) {
                        g.setColor(0xffffff);
                        g.fillRect(
                                0,
                                screenHeight - (font.lineHeight() + 3),
                                font.stringWidth(leftLabels[0]) + pad + 7,
                                font.lineHeight() + 5);
                        g.setColor(0x000000);
                        font.drawString(leftLabels[0], g, 3,
                                screenHeight - font.lineHeight());
                        g.drawRect(
                                0 - 1,
                                screenHeight - (font.lineHeight() + 3),
                                font.stringWidth(leftLabels[0]) + pad + 7,
                                font.lineHeight() + 5);
                    }
                }
                if (rightLabels != null) {
                    if (rightLabels.length == 1) {
                        g.setColor(0xffffff);
                        g.fillRect(
                                host.getWidth() - (font.stringWidth(rightLabels[0]) + 6 + pad / 2),
                                screenHeight - (font.lineHeight() + 3),
                                font.stringWidth(rightLabels[0]) + pad + 7,
                                font.lineHeight() + 5);
                        g.setColor(0x000000);
                        font.drawString(rightLabels[0], g,
                                screenWidth - (font.stringWidth(rightLabels[0]) + 3),
                                screenHeight - font.lineHeight());
                        g.drawRect(
                                screenWidth - (font.stringWidth(rightLabels[0]) + 6 + pad / 2),
                                screenHeight - (font.lineHeight() + 3),
                                font.stringWidth(rightLabels[0]) + pad + 7,
                                font.lineHeight() + 5);
                    } else if (softkeyState == -1) {
                        // With several right labels and the list closed, only the first is shown;
                        // if an open list had turned it into Cancel, it is put back to Options by
                        // reference comparison.
                        if (rightLabels[0] == cancelLabel) {
                            rightLabels[0] = optionsLabel;
                        }
                        // A null first label leaves the right softkey blank.
                        if (rightLabels[0] == null) {
                            return;
                        }
                        g.setColor(0xffffff);
                        g.fillRect(
                                screenWidth - (font.stringWidth(rightLabels[0]) + 6 + pad / 2),
                                screenHeight - (font.lineHeight() + 3),
                                font.stringWidth(rightLabels[0]) + pad + 7,
                                font.lineHeight() + 5);
                        g.setColor(0x000000);
                        font.drawString(rightLabels[0], g,
                                screenWidth - (font.stringWidth(rightLabels[0]) + 3),
                                screenHeight - font.lineHeight());
                        g.drawRect(
                                host.getWidth() - (font.stringWidth(rightLabels[0]) + 6 + pad / 2),
                                screenHeight - (font.lineHeight() + 3),
                                font.stringWidth(rightLabels[0]) + pad + 7,
                                font.lineHeight() + 5);
                    } else if (softkeyState == 1) {
                        // With the list open, its width is the widest label plus 6, but never
                        // narrower than Options plus 6. Example: labels 40 and 55 wide with
                        // Options 50 give max(61, 56) = 61.
                        menuWidth = -1;
                        for (int i = 0; i < rightLabels.length; i++) {
                            if (menuWidth < font.stringWidth(rightLabels[i])) {
                                menuWidth = font.stringWidth(rightLabels[i]);
                            }
                        }
                        menuWidth += 6;
                        if (menuWidth < 6 + font.stringWidth(optionsLabel))
                        {
                            menuWidth = 6 + font.stringWidth(optionsLabel);
                        }
                        // Entries stack upward from the bottom: entry a (counting from 1) starts
                        // at screenHeight - h*a, so rightLabels[0] is the bottom row, and the
                        // entry at highlightedCommand+1 is filled light red.
                        for (int a = 1; a <= rightLabels.length; a++) {
                            if ((highlightedCommand + 1) == a) {
                                g.setColor(0xFF7878);
                            } else {
                                g.setColor(0xffffff);
                            }

                            g.fillRect(
                                    screenWidth - menuWidth,
                                    screenHeight - (h * a),
                                    menuWidth,
                                    h);
                            g.setColor(0x000000);

                            // While the list is open, an Options entry is shown as Cancel; the
                            // closed-list branch above reverses this.
                            if (rightLabels[a - 1] == optionsLabel) {
                                rightLabels[a - 1] = cancelLabel;
                            }
                            font.drawString(rightLabels[a - 1], g,
                                    screenWidth - (menuWidth - 3),
                                    screenHeight - (h * a) + 3);
                            g.drawRect(
                                    screenWidth - menuWidth,
                                    screenHeight - (h * a),
                                    menuWidth,
                                    font.lineHeight() + 5);
                        }


                    }

                }
            }
        }
    }

    /**
     * Return index of prior focusable item.
     */
    private int findPrevFocusable(int index) {
        // Starts one above index and scans upward over at most size+1 positions, wrapping to the
        // bottom when wrapAround is set; without wrap, running past the top returns the start
        // index. Example with 4 items starting at 1: it checks 0, then wraps to 3, and index
        // becomes 4 so the following steps give 2, 1, 0. Returns -1 when no item is focusable.
        int first = index;
        if (--index < 0) {
            if (wrapAround) {
                index = items.size() - 1; // wrap to bottom
            } else {
                return first;
            }
        }
        // Look for any focusable Item
        for (int i = 0; i <= items.size(); i++) {
            int tmp = index - i;
            if (tmp < 0) { // wrap to bottom
                if (wrapAround) {
                    tmp = items.size() - 1;
                    index += items.size();
                } else {
                    return first;
                }
            }

            if (((MenuItem2) items.elementAt(tmp)).isFocusable()) {
                return tmp; // item[i] ready
            }
        }
        return -1; // Nothing to highlight
    }

    /**
     * Return index of next focusable item, or -1.
     */
    private int findNextFocusable(int index) {
        // Mirror of findPrevFocusable going down. Example with 4 items starting at 2: it checks 3,
        // then wraps to 0 and sets index to -2, so the following steps give 0, 1, 2.
        int first = index;
        if (++index >= items.size()) {
            if (wrapAround) {
                index = 0; // wrap to top
            } else {
                return first;
            }
        }
        // Look for any focusable Item
        for (int i = 0; i <= items.size(); i++) {
            int tmp = index + i;
            if (tmp >= items.size()) { // wrap to top
                if (wrapAround) {
                    tmp = 0;
                    index = -i - 1;
                } else {
                    return first;
                }
            }
            if (((MenuItem2) items.elementAt(tmp)).isFocusable()) {
                return tmp; // item[i] ready
            }
        }
        return -1; // Nothing to highlight
    }

    // Game side key events.
    public final void handleGameKey(int keyCode) {

        // While the options list is open, game keys are ignored here.
        if (highlightedCommand != -1) {
            return;
        }
        int action = 0;
        // getGameAction throws IllegalArgumentException for an invalid key code; action then stays
        // 0.
        try {
            action = host.getGameAction(keyCode);
        } catch (Exception exc) {
        }

        if (focusIndex != -1) {
            MenuItem2 menuItem = (MenuItem2) items.elementAt(focusIndex);
            // Only a focused item that asks for game keys gets them; when it consumes the key and
            // reports pressed, the flag is reset and a repaint is requested.
            if (menuItem.wantsGameKeys()) {
                if (menuItem.handleRawKey(keyCode, action)) {
                    if (menuItem.pressed) {
                        menuItem.pressed = false;
                        requestRepaint();
                    }
                    return;
                }
            }
        }
    }

    private boolean handleSoftkeyPress(int keyCode, int action) {
        // Returns true when the key was taken by the open popup in menu mode or by the open
        // options list; otherwise keyPressed goes on to item handling.
        if (inMenu && host.owner.isOpen()) // Menu mode
        {
            host.owner.handleKey(keyCode, action);
            return true;
        }
        if (highlightedCommand != -1) {
            // Options list is open

            if (action == Canvas.UP) {
                // UP increases the index because the list is drawn bottom-up, so the row above is
                // rightLabels[highlightedCommand+1]; from the top row it wraps back to 0.
                highlightedCommand++;
                if (highlightedCommand > rightLabels.length - 1) {
                    highlightedCommand = 0;
                }
                needsRedraw = true;
                return true;
            } else if (action == Canvas.DOWN) {
                highlightedCommand--;
                if (highlightedCommand < 0) {
                    highlightedCommand = rightLabels.length - 1;
                }
                needsRedraw = true;
                return true;
            } else if (action == Canvas.FIRE) {
                // FIRE reports the highlighted label with id -1 and closes the list.
                listener.handleSoftkeyName(-1, rightLabels[highlightedCommand]);
                softkeyState = -1;
                requestRepaint();
                highlightedCommand = -1;
                return true;
            } else if (keyCode == keySoftLeft) {
                // The left soft key and the back key close the list without reporting a choice.
                softkeyState = -1;
                requestRepaint();
                highlightedCommand = -1;
                return true;
            } else if (keyCode == keyBack) {
                softkeyState = -1;
                requestRepaint();
                highlightedCommand = -1;
            } else {
                // Any other key goes to handleSoftkeyName, where the right soft key closes the
                // list; the key counts as consumed whatever that call does.
                String name = "";
                try {
                    name = host.getKeyName(keyCode);
                } catch (Exception exc) {
                }
                handleSoftkeyName(keyCode, name);
            }
            return true;
        }
        return false;
    }

    private boolean handleSoftkeyName(int keyCode, String name) {
        boolean ret;
        ret = false;
        String ks = keyCode + "";
        // A key matches by its numeric code or by its key name, against -6 or an alternative
        // literal for the left soft key and -7 or another for the right. Returns true only when a
        // branch below acts.
        if (ks.equals("-6") || ks.equals("${key.softleft.alt}") ||
                name.equals("-6") || name.equals("${key.softleft.alt}")) {
            if (inMenu) {
                listener.handleSoftkeyName(-1, "LEFTSOFTKEY");
                ret = true;
            } else {
                highlightedCommand = -1;
                if (leftLabels != null) {
                    if (leftLabels.length == 1) {
                        softkeyState = -1;
                        listener.handleSoftkeyName(-1, leftLabels[0]);
                        requestRepaint();
                        ret = true;
                    } else {
                        // Several left labels toggle softkeyState between 2 and -1 and request a
                        // repaint.
                        if (softkeyState == 2) {
                            softkeyState = -1;
                        } else {
                            softkeyState = 2;
                        }
                        requestRepaint();
                        ret = true;
                    }
                }
            }
        } else if (ks.equals("-7") || ks.equals("${key.softright.alt}") ||
                name.equals("-7") || name.equals("${key.softright.alt}")) {

            if (inMenu) {
                listener.handleSoftkeyName(-1, "RIGHTSOFTKEY");
                ret = true;
            } else {
                if (rightLabels != null) {
                    if (rightLabels.length == 1) {
                        softkeyState = -1;
                        listener.handleSoftkeyName(-1, rightLabels[0]);
                        requestRepaint();
                        ret = true;
                    } else {

                        // Several right labels toggle the options list: opening highlights entry
                        // 0, the bottom row, and closing clears the highlight.
                        if (softkeyState == 1) {
                            softkeyState = -1;
                            highlightedCommand = -1;
                        } else {
                            softkeyState = 1;
                            highlightedCommand = 0;
                        }
                        requestRepaint();
                        ret = true;
                    }

                }
            }
        }
        return ret;
    }


    public void keyPressed(int keyCode) {
        int action = 0;
        String name = "";
        String s = "";
        // Both lookups can throw for an invalid key code; the name then stays empty and the action
        // 0.
        try {
            name = host.getKeyName(keyCode);
        } catch (Exception exc) {
        }

        try {
            action = host.getGameAction(keyCode);
        } catch (Exception exc) {
        }
        s = keyCode + "";
        // Soft key codes lose their game action, so they never move focus or fire an item, and
        // reach only the softkey handling.
        if (s.equals("-6") ||
                s.equals("${key.softleft.alt}") ||
                s.equals("-7") ||
                s.equals("${key.softright.alt}")
        ) {
            action = 0;/*UNDEFINED_KEY*/
            /* -6 etc are special, nothing more */
        }
        // When the literal "${pointer}" equals "1", directions are rewritten to the digit keys 2,
        // 8, 4 and 6, and the action becomes 9999, which matches no Canvas game action, so the
        // focus moves below do not run and items receive digit keys.
        if ("${pointer}".equals("1")) {
            if (action == Canvas.UP) {
                keyCode = '2';
            } else if (action == Canvas.DOWN) {
                keyCode = '8';
            }
            if (action == Canvas.LEFT) {
                keyCode = '4';
            } else if (action == Canvas.RIGHT) {
                keyCode = '6';
            }
            action = 9999;
        }


        // Order of handling: popup and options list first, then the focused item, then focus
        // movement, and finally softkey matching.
        if (handleSoftkeyPress(keyCode, action)) {
            return;
        }
        if (focusIndex != -1) {
            MenuItem2 menuItem = (MenuItem2) items.elementAt(focusIndex);
            // A focused item that accepts keys gets the first chance; if it consumes the key,
            // navigation and softkey matching are skipped.
            if (menuItem.acceptsKeys()) {
                if (menuItem.handleKey(keyCode, action)) {
                    if (menuItem.pressed) {
                        menuItem.pressed = false;
                        requestRepaint();
                    }
                    // item handled key
                    return;
                }
            }
        }

        if (focusIndex != -1) {
            MenuItem2 menuItem = (MenuItem2) items.elementAt(focusIndex);
            // UP and DOWN clear the old item's highlight and selection, move to the previous or
            // next focusable item and highlight it; an ExpandableItem is also selected only when
            // it has leftLabels.
            if (action == Canvas.UP) {
                menuItem.setHighlighted(false);
                menuItem.setSelected(false);
                focusIndex = findPrevFocusable(focusIndex);
                menuItem = (MenuItem2) items.elementAt(focusIndex);
                menuItem.setHighlighted(true);

                if (menuItem instanceof ExpandableItem) {
                    ExpandableItem item = (ExpandableItem) menuItem;
                    if (item.leftLabels != null) {
                        menuItem.setSelected(true);
                    }
                } else {
                    menuItem.setSelected(true);
                }


            } else if (action == Canvas.DOWN) {
                menuItem.setHighlighted(false);
                menuItem.setSelected(false);
                focusIndex = findNextFocusable(focusIndex);
                menuItem = (MenuItem2) items.elementAt(focusIndex);
                menuItem.setHighlighted(true);

                if (menuItem instanceof ExpandableItem) {
                    ExpandableItem item = (ExpandableItem) menuItem;
                    if (item.leftLabels != null) {
                        menuItem.setSelected(true);
                    }
                } else {
                    menuItem.setSelected(true);
                }
            } else if (action == Canvas.FIRE) {

                // An item with leftLabels reports its id and name to the listener. The other items
                // are not reported.
                if (menuItem.leftLabels != null) {
                    listener.handleSoftkeyName(menuItem.id, menuItem.getName());
                } else {
                    // An ExpandableItem without leftLabels is selected exactly when it does not
                    // accept keys, and setFocused(true) marks it for repaint.
                    if (menuItem instanceof ExpandableItem) {
                        if (menuItem.leftLabels == null) {

                            menuItem.setSelected(!menuItem.acceptsKeys());
                            menuItem.setFocused(true);
                        }
                    }
                }

            }
        }
        // Reached by every key not returned early above, including soft keys, which arrive with
        // action 0.
        handleSoftkeyName(keyCode, name);
    }

    public final void focusItem(MenuItem2 target) {
        // Group items are asked to focus the target among their children and otherwise keep their
        // state; only a direct match updates focusIndex, and every other item is unhighlighted and
        // unselected. If the target is not a direct item, focusIndex keeps its old value.
        for (int i = 0; i < items.size(); i++) {
            MenuItem2 menuItem = (MenuItem2) items.elementAt(i);

            if (menuItem instanceof GroupItem) {
                GroupItem group = (GroupItem) menuItem;
                group.focusChild(target);
            } else if (menuItem == target) {
                focusIndex = i;
                menuItem.setHighlighted(true);
                menuItem.setSelected(true);
            } else {
                menuItem.setHighlighted(false);
                menuItem.setSelected(false);
            }
        }
    }

    /**
     * Callback for MIDP Command support.
     */
    public void commandAction(Command c, Displayable screen) {
        // Commands report their label with id -1, the same call a drawn softkey makes, so the
        // listener gets identical input in either softkey mode.
        listener.handleSoftkeyName(-1, c.getLabel());
        requestRepaint();
    }

    public final void disableWrap(boolean value) {
        wrapAround = false;
    }

    public final void setStatusText(String value) {
        // Takes effect on the next background paint, which happens only when backgroundDirty is
        // set, for example after requestRepaint.
        statusText = value;
    }
}
