package com.fenvidex.menu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font and a colour to draw text in. The id picks the font size: up to 4 small, up to 9 medium,
 * above that large.
 */
public final class Skin {

    final Font font;
    final int color;

    private Skin(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    /**
     * Black text, which reads on the light backgrounds of the game.
     */
    public static Skin get(int id) {
        return get(id, 0x000000);
    }

    public static Skin get(int id, int color) {
        int size = Font.SIZE_LARGE;
        if (id <= 4) {
            size = Font.SIZE_SMALL;
        } else if (id <= 9) {
            size = Font.SIZE_MEDIUM;
        }
        return new Skin(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size), color);
    }

    public final int getFontHeight() {
        return font.getHeight();
    }

    /**
     * The font height and two pixels between lines.
     */
    public final int lineHeight() {
        return font.getHeight() + 2;
    }

    public final int stringWidth(String s) {
        return font.stringWidth(s);
    }

    /**
     * Draws s with its top left corner at x, y.
     */
    public final void drawString(String s, Graphics g, int x, int y) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
