package com.fenvidex;

import javax.microedition.lcdui.Image;

/**
 * A MIDP sprite. Transforms 0..3 are MIDP's none, mirror+rot180, mirror and rot180.
 */
public class Sprite extends javax.microedition.lcdui.game.Sprite {

    public Sprite(Image image) {
        super(image);
    }

    /**
     * The image is cut into frames of frameWidth x frameHeight, numbered left to right.
     */
    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(image, frameWidth, frameHeight);
    }

    /**
     * A MIDP sprite is as wide and as tall as one of its frames.
     */
    public final int getFrameWidth() {
        return getWidth();
    }

    public final int getFrameHeight() {
        return getHeight();
    }
}
