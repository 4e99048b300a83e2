/*
 * Holds one minesweeper board: where the mines are, which cells are revealed or flagged, and how
 * many mines touch each cell. The arrays carry a one-cell border on every side so neighbour
 * lookups stay in range, and the public methods take unpadded coordinates and add one before
 * indexing. The level constructor seeds a random board, and reveal flood-fills outward from cells
 * with no mined neighbours. serialize writes the board as shorts, and the byte-array constructor
 * reads the same layout back into arrays sized from Store.savedLevel.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public final class MineModel {

    private Random random = new Random(System.currentTimeMillis());
    
    private int gridWidth=0;
    private int gridHeight=0;
    private int flagCount=0;
    private int mineCount=0;

    private int[][] mines=null;
    private int[][] revealed=null;
    private int[][] flags=null;
    private int[][] neighbourCounts=null;
    
    /**
     * Holds one random value per cell, padding included; it is public and nothing in this class
     * reads it.
     */
    public int[][] variants=null;

    private int level=0;
    private boolean exploded=false;
    
    public static int visibleCells = -1;


    /**
     * Constructs a minefield and randomly seeds a mine count within it
     *
     */
    public MineModel(int level, int screenWidth, int screenHeight) {

        // set-up grid width and height
        int xSize=0;
        int ySize=0;
        
        // remember the level
        this.level=level;
        
        // How many cells the board view shows across, from which GridComponent sizes its cells.
        // This field is static, so every new model overwrites the value all readers see. A
        // 240-pixel-wide screen gives 10.
        visibleCells = screenWidth / 23;

        // Each level fixes a square size and a mine count. Any other level leaves the size at 0,
        // so no mines are placed and the padded grid is 2 by 2.
        if (level==0) {
            xSize=9;
            ySize=9;
            mineCount = 10;
        } else if (level==1) {
            xSize=12;
            ySize=12;
            mineCount = 20;
        } else if (level==2) {
            xSize=16;
            ySize=16;
            mineCount = 40;
        } else if (level==3) {
            xSize=22;
            ySize=22;
            mineCount = 99;
        }
        
        // pad the grid - prevents checking for illegal indices
        gridWidth = xSize + 2;
        gridHeight = ySize + 2;

        mines = new int[gridWidth][gridHeight];
        revealed = new int[gridWidth][gridHeight];
        flags = new int[gridWidth][gridHeight];
        neighbourCounts = new int[gridWidth][gridHeight];
        
        variants = new int[gridWidth][gridHeight];
        

        // randomly seed a given number of mines within the grid
        int mineTotal=0;
        // Picks random interior cells, offset by one past the padding, and skips cells already
        // mined. The loop therefore ends only once mineCount distinct cells hold a mine.
        while (mineTotal != mineCount) {
            int x = Utils.randomInt(random, xSize) + 1;
            int y = Utils.randomInt(random, ySize) + 1;
            if (mines[x][y] != 1) {

                mines[x][y] = 1;
                mineTotal++;
            }
        }
        
        // count the neighbouring mines
        for (int x = 1; x < gridWidth - 1; x++) {
            for (int y = 1; y < gridHeight - 1; y++) {
                // Sums the eight surrounding cells, and the padding keeps x-1 and y+1 in range at
                // the edges. Example: mines directly right and below-right give a count of 2.
                neighbourCounts[x][y] = mines[x][y + 1] + mines[x + 1][y + 1] +
                        mines[x - 1][y + 1] + mines[x - 1][y] + mines[x + 1][y] + mines[x][y - 1] + mines[x + 1][y - 1] + mines[x - 1][y - 1];
            }
        }
        
        for (int i=0; i<variants.length; i++) {
            for (int j=0; j<variants[i].length; j++) {
                variants[i][j] = Utils.randomInt(random, 3);
            }
        }

        // mark the border cells as revealed
        for (int i = 0; i < gridHeight; i++) {
            // Padding cells count as revealed, so a flood fill that reaches them stops at the
            // already-revealed check.
            revealed[0][i] = 1;
            revealed[gridWidth - 1][i] = 1;
            revealed[i][0] = 1;
            revealed[i][gridHeight - 1] = 1;
        }
    }

    /**
     * Constructs a minefield based on saved byte data
     *
     */
    public MineModel(byte[] data, int screenWidth, int screenHeight) {
        
        // Builds a fresh random board of Store.savedLevel's size first, so the arrays fit the
        // saved data only when savedLevel matches the level that was saved; serialize sets it to
        // that level.
        this(Store.savedLevel, screenWidth, screenHeight);

        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            DataInputStream in = new DataInputStream(bin);

                gridWidth = in.readShort();
                gridHeight = in.readShort();
                flagCount = in.readShort();
                mineCount = in.readShort();
                level = in.readShort();

            // Reads cells in the order serialize writes them: x outer, y inner, four shorts each.
            // An IOException ends reading, and any cells not yet read keep the values of the
            // random board built above.
            for (int x=1; x<gridWidth-1; x++) {
                for (int y=1; y<gridHeight-1; y++) {
                    mines[x][y] = in.readShort();
                    revealed[x][y] = in.readShort();
                    flags[x][y] = in.readShort();
                    neighbourCounts[x][y] = in.readShort();
                }
            }
        } catch (IOException ioe) {
        }
    }

    /**
     * Flips the flag at the unpadded position and moves flagCount up or down by one so it stays
     * equal to the number of flags set.
     */
    public final void toggleFlag(int x, int y) {
        x++;
        y++;
        if (flags[x][y]==0) {
            flags[x][y]=1;
            flagCount++;
        } else {
            flags[x][y]=0;
            flagCount--;
        }
    }

    /**
     * Passes x-1 and y-1 because reveal and toggleFlag add the padding offset back. Each mine cell
     * that is not flagged yet gets a flag.
     */
    public final void uncoverAll() {
        for (int x=1; x<gridWidth-1; x++) {
            for (int y=1; y<gridHeight-1; y++) {
                if (mines[x][y]!=1) {
                    reveal(x-1, y-1);
                } else if (flags[x][y]!=1) {
                    toggleFlag(x-1, y-1);
                }
            }
        }
    }

    /**
     * Stepping on a mine sets exploded and reveals nothing. Otherwise the cell is marked revealed
     * before any recursion, so each cell opens at most once and the flood fill ends.
     */
    public final void reveal(int x, int y) {
        x++;
        y++;
        if (mines[x][y]==1) {
            // Stepped on a mine
            this.exploded=true;
            return;
        }

        if (revealed[x][y]==1) {
            // Already revealed
            return;
        }

        // Reveal this spot
        revealed[x][y]=1;

        // If no mined neighbours
        if (neighbourCounts[x][y]==0) {
            // Neighbours are tried in padded coordinates. The x-1>0 and y-1>0 tests keep the first
            // padding row and column out, while the far padding is stopped by its revealed mark.
            if (y+1<gridHeight) {
                revealNeighbour(x, y+1);
            }
            if (y+1<gridHeight && x+1<gridWidth) {
                revealNeighbour(x+1, y+1);
            }
            if (y+1<gridHeight && x-1>0) {
                revealNeighbour(x-1, y+1);
            }
            if (x-1>0) {
                revealNeighbour(x-1, y);
            }
            if (x+1<gridWidth) {
                revealNeighbour(x+1, y);
            }
            if (y-1>0) {
                revealNeighbour(x, y-1);
            }
            if (y-1>0 && x+1<gridWidth) {
                revealNeighbour(x+1, y-1);
            }
            if (y-1>0 && x-1>0) {
                revealNeighbour(x-1, y-1);
            }
        }
    }

    /**
     * Converts back to unpadded coordinates because getFlagAt and reveal each add one; a flagged
     * cell stops the flood fill there.
     */
    private void revealNeighbour(int x, int y) {
        x--;
        y--;
        // Check it's not a flagged spot
        if (getFlagAt(x, y)!=1) {
            // Try to reveal the next level down
            this.reveal(x, y);
        }
    }

    public final int getColumns() {
        return gridWidth-2;
    }

    public final int getRows() {
        return gridHeight-2;
    }

    public final int getMineAt(int x, int y) {
        x++;
        y++;
        return mines[x][y];
    }

    public final int getNeighbourCount(int x, int y) {
        x++;
        y++;
        return neighbourCounts[x][y];
    }

    public final int getFlagAt(int x, int y) {
        x++;
        y++;
        return flags[x][y];
    }

    public final int getRevealedAt(int x, int y) {
        x++;
        y++;
        return this.revealed[x][y];
    }

    public final boolean isExploded() {
        return this.exploded;
    }

    public final void explode(boolean immediate) {
        this.exploded=true;
    }

    /**
     * The result is negative when more flags than mines are placed: 10 mines and 12 flags give -2.
     */
    public final int getMinesLeft() {
        return mineCount-flagCount;
    }

    /**
     * Solved needs every mine flagged and flagCount equal to mineCount. A stray flag on a safe
     * cell therefore keeps the board unsolved: 10 mines all flagged plus one extra flag gives 11
     * flags.
     */
    public final boolean isSolved() {
        boolean solved = true;
        for (int x=1; x<gridWidth-1; x++) {
            for (int y=1; y<gridHeight-1; y++) {
                if (mines[x][y]==1 && flags[x][y]!=1) {
                    solved=false;
                    break;
                }
            }
        }
        if (solved) {
            if (mineCount!=flagCount) {
                solved=false;
            }
        }
        return solved;
    }

    public final int getLevel() {
        return level;
    }

    /* Persistence */

    public final byte[] serialize() {
        // The layout is five header shorts, then four shorts per interior cell; an easy 9 by 9
        // board gives 10 + 81 × 4 × 2 = 658 bytes. The result is null if writing throws.
        byte[] data = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bout);

            out.writeShort(gridWidth);
            out.writeShort(gridHeight);
            out.writeShort(flagCount);
            out.writeShort(mineCount);
            out.writeShort(level);
            
            Store.savedLevel = level;

            for (int x=1; x<gridWidth-1; x++) {
                for (int y=1; y<gridHeight-1; y++) {
                    out.writeShort(mines[x][y]);
                    out.writeShort(revealed[x][y]);
                    out.writeShort(flags[x][y]);
                    out.writeShort(neighbourCounts[x][y]);
                }
            }

            data = bout.toByteArray();
        } catch (IOException e) {
        }
        return data;
    }

}
