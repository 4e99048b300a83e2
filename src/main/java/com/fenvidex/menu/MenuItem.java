package com.fenvidex.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A button. Each pair of skins, colours, frames and backgrounds gives the plain look first and the
 * focused one second. FIRE on a focused button reaches the screen's listener with its id and name.
 */
public class MenuItem extends Label {

    public boolean defaultRight = false;

    private Skin focusSkin;
    private int color;
    private int focusColor;
    private String background;
    private String focusBackground;
    private Sprite icon = null;
    private int frame;
    private int focusFrame;

    /**
     * A dialog choice: its text beside an icon cut from iconPath in iconWidth x iconHeight frames.
     */
    public MenuItem(int id, String name, String text, Skin skin, Skin focusSkin, int color, int focusColor,
                    String iconPath, int iconWidth, int iconHeight, int frame, int focusFrame, int pressedFrame) {
        this(id, name, text, 0, skin, focusSkin, color, focusColor, 0, null, null);
        icon = new Sprite(ImageLoader.load(iconPath), iconWidth, iconHeight);
        this.frame = frame;
        this.focusFrame = focusFrame;
    }

    /**
     * A menu button: padding pixels taller than its text, on a background image stretched to its
     * box. A colour of -1 draws no fill.
     */
    public MenuItem(int id, String name, String text, int width, Skin skin, Skin focusSkin, int color, int focusColor,
                    int padding, String background, String focusBackground) {
        super(text, skin, width);
        this.id = id;
        this.name = name;
        this.focusSkin = focusSkin;
        this.color = color;
        this.focusColor = focusColor;
        this.background = background;
        this.focusBackground = focusBackground;
        height += padding;
        leftLabels = new String[] {text};
        setFocusable(true);
    }

    public void paint(Graphics g) {
        int fill = selected ? focusColor : color;
        if (fill != -1) {
            g.setColor(fill);
            g.fillRect(left, top, width, height);
        }
        String image = selected ? focusBackground : background;
        if (image != null) {
            Utils.drawTile(g, left, top, width, height, image, -1);
        }
        if (icon != null) {
            icon.setFrame(selected ? focusFrame : frame);
            icon.setPosition(left + 2, top + (height - icon.getHeight()) / 2);
            icon.paint(g);
        }
        Skin textSkin = selected ? focusSkin : skin;
        textSkin.drawString(text, g, left + (width - textSkin.stringWidth(text)) / 2,
                top + (height - textSkin.getFontHeight()) / 2);
    }
}
