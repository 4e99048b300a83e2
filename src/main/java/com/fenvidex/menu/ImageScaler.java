package com.fenvidex.menu;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Resizes images from the jar; each size of each image is made once and kept, as the screens
 * draw them on every paint.
 */
public final class ImageScaler {

    private static Hashtable images = new Hashtable();

    /**
     * The image at path stretched to width x height, each pixel taken from the nearest source
     * pixel. The flag is -1 at every caller and changes nothing.
     */
    public static Image scaled(int width, int height, String path, int flag) {
        String key = path + " " + width + "x" + height;
        Image image = (Image) images.get(key);
        if (image == null) {
            image = scale(width, height, ImageLoader.load(path));
            images.put(key, image);
        }
        return image;
    }

    private static Image scale(int width, int height, Image source) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] pixels = new int[sourceWidth * sourceHeight];
        source.getRGB(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = pixels[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }
}
