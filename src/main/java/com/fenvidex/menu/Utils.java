package com.fenvidex.menu;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Utils {

    /**
     * The parts of text between separators; "a,,b" gives "a", "" and "b".
     */
    public static String[] split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        int end = text.indexOf(separator);
        while (end != -1) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
            end = text.indexOf(separator, start);
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * A number from 0 to n - 1.
     */
    public static int randomInt(Random random, int n) {
        return random.nextInt(n);
    }

    /**
     * Draws the image at path stretched over the box x, y, width, height.
     */
    public static void drawTile(Graphics g, int x, int y, int width, int height, String path, int flag) {
        g.drawImage(ImageScaler.scaled(width, height, path, flag), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
