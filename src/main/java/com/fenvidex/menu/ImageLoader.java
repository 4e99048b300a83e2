package com.fenvidex.menu;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images from the jar, each loaded once and kept.
 */
public final class ImageLoader {

    private static Hashtable images = new Hashtable();

    /**
     * Returns null when the jar holds no image at path.
     */
    public static Image load(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (IOException e) {
            }
        }
        return image;
    }
}
