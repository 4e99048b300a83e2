package com.fenvidex.menu;

import javax.microedition.lcdui.Graphics;

/**
 * A bar value pixels thick across the middle of its box: a divider between items.
 */
public class Gauge extends MenuItem2 {

    private final int color;
    private final int value;

    public Gauge(int color, int value, int width, int height) {
        this.color = color;
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(left, top + (height - value) / 2, width, value);
    }
}
