package com.fenvidex.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The frame of a popup: a box with its caption on the top line.
 */
public class MenuLayout extends MenuItem2 {

    public int leftPadding = 4;
    public int rightPadding = 4;
    public int topPadding = 4;
    public Label header = null;
    private Panel box = null;

    public final void reset() {
        header = null;
        setDirty(true);
    }

    /**
     * The description, the body skin, the icon and the flag are not drawn: the popup's children
     * fill the body.
     */
    public final void setup(String caption, String description, int width, int height,
                            Skin titleSkin, Skin bodySkin, Image icon, boolean flag) {
        this.width = width;
        this.height = height;
        box = new Panel(0, 0xDDDDDD, 0, 0, width, height);
        box.layout(width, height);
        header = new Label(caption, titleSkin, width - leftPadding - rightPadding);
        setDirty(true);
    }

    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        header.setPosition(x + leftPadding, y + topPadding);
    }

    public void paint(Graphics g) {
        g.translate(left, top);
        box.paint(g);
        g.translate(-left, -top);
        g.setColor(0x000000);
        g.drawRect(left, top, width - 1, height - 1);
        header.paint(g);
    }
}
