package com.fenvidex.menu;

import javax.microedition.lcdui.Image;

/**
 * Resizes images from the jar.
 */
public final class ImageScaler {

    /**
     * The image at path stretched to width x height, each pixel taken from the nearest source
     * pixel. The flag is -1 at every caller and changes nothing.
     */
    public static Image scaled(int width, int height, String path, int flag) {
        Image source = ImageLoader.load(path);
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
