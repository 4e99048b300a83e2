package com.fenvidex.minesweeper;

/**
 * Defines the image resources loaded by the game.
 */
public final class ImageResources {
    
    /**
     * Flag indicating whether resources have already been loaded.
     */
    private static boolean loaded = false;

    /**
     * Static array of all image resources.
     */
    private static ResourceSource[] images;


    /**
     * Return the array with the resource sources to load.
     *
     * @return the array of resource sources to load
     */
    public static ResourceSource[] getImages() {
        // Built once on first call. Later calls return the same array.
        if (!loaded) {
            // ResourceSource ignores the location type argument, so all six load from the package
            // by path.
            ResourceSource sound0 = new ResourceSource("/0.png", "audio/midi", 0);
            ResourceSource sound1 = new ResourceSource("/1.png", "audio/amr", 0);
            ResourceSource sound2 = new ResourceSource("/2.png", "audio/amr", 0);
            ResourceSource sound3 = new ResourceSource("/3.png", "audio/amr", 0);
            ResourceSource sound4 = new ResourceSource("/4.png", "audio/amr", 0);
            ResourceSource sound5 = new ResourceSource("/5.png", "audio/amr", 0);
            
            images = new ResourceSource[] {sound0, sound1, sound2, sound3, sound4, sound5};
            loaded = true;
        }
        
        return images;
    }
    
}
