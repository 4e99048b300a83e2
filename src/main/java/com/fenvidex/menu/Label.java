/*
 * Draws one line of text, centred across its width, at the item's top in a box one skin line high.
 */
package com.fenvidex.menu;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text centred in its width.
 */
public class Label extends MenuItem2 {

    protected String text;
    protected Skin skin;

    public Label(String text, Skin skin, int width) {
        this.text = text;
        this.skin = skin;
        this.width = width;
        this.height = skin.lineHeight();
    }

    public final void setText(String text) {
        this.text = text;
        setDirty(true);
    }

    public void paint(Graphics g) {
        // A 40-pixel text in a 100-pixel box starts 30 pixels in.
        skin.drawString(text, g, left + (width - skin.stringWidth(text)) / 2, top);
    }
}
