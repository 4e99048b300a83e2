package com.fenvidex;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

/**
 * Layers painted together; index 0 is drawn on top.
 */
public class LayerList extends LayerManager {

    /**
     * Appends the layer below all the others.
     */
    public final void add(Layer layer) {
        append(layer);
    }

    public final void add(Layer layer, int index) {
        insert(layer, index);
    }
}
