package com.fenvidex;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A grid of tiles cut from one image; tile 1 is the image's first tile, 0 an empty cell.
 */
public class TiledBackground extends TiledLayer {

    public TiledBackground(int columns, int rows, Image image, int tileWidth, int tileHeight) {
        super(columns, rows, image, tileWidth, tileHeight);
    }

    public final void fill(int col, int row, int numCols, int numRows, int tile) {
        fillCells(col, row, numCols, numRows, tile);
    }
}
