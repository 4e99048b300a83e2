/*
 * Tests the mine model directly: flood revealing, the solved rule and the saved form. The board
 * helper writes an easy 9 by 9 board in the saved form, so a test can place mines where it wants
 * instead of at random. It then reads the board back through the byte constructor.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class MineModelTest {

    /**
     * An easy board, in the saved form, with mines at the given cells and nothing revealed or
     * flagged.
     */
    private static MineModel board(int[][] mines) throws Exception {
        // A one-cell border of empty cells lets the neighbour count below run without bounds
        // checks; board cell x, y is grid cell x + 1, y + 1.
        int[][] mine = new int[11][11];
        for (int i = 0; i < mines.length; i++) {
            mine[mines[i][0] + 1][mines[i][1] + 1] = 1;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int[] header = {11, 11, 0, mines.length, 0};
        for (int i = 0; i < header.length; i++) {
            out.writeShort(header[i]);
        }
        for (int x = 1; x < 10; x++) {
            for (int y = 1; y < 10; y++) {
                int count = 0;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        count += (dx != 0 || dy != 0) ? mine[x + dx][y + dy] : 0;
                    }
                }
                // Each inner cell is four shorts: the mine, two zeros for not revealed and not
                // flagged, and the number of neighbouring mines.
                out.writeShort(mine[x][y]);
                out.writeShort(0);
                out.writeShort(0);
                out.writeShort(count);
            }
        }
        Store.savedLevel = 0;
        return new MineModel(bytes.toByteArray(), 176, 220);
    }

    @Test
    public void revealingAZeroFloodsUpToFlagsAndTheBorder() throws Exception {
        // The only mine is in the far corner and a column of flags stands at x = 4, so revealing
        // 0, 0 opens the four columns left of the flags and nothing beyond them.
        MineModel model = board(new int[][] {{8, 8}});
        for (int y = 0; y < 9; y++) {
            model.toggleFlag(4, y);
        }
        model.reveal(0, 0);
        assertFalse(model.isExploded());
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                assertEquals(x + "," + y, x < 4 ? 1 : 0, model.getRevealedAt(x, y));
            }
        }
    }

    @Test
    public void solvedNeedsEveryMineFlaggedAndNoOtherFlag() throws Exception {
        MineModel model = board(new int[][] {{0, 0}, {5, 3}});
        model.toggleFlag(0, 0);
        assertFalse(model.isSolved());
        model.toggleFlag(5, 3);
        assertTrue(model.isSolved());
        // With two mines and two flags none are left; a third flag makes the count -1.
        assertEquals(0, model.getMinesLeft());
        model.toggleFlag(2, 2);
        assertFalse(model.isSolved());
        assertEquals(-1, model.getMinesLeft());
    }

    @Test
    public void aSavedBoardReadsBackAsItWas() throws Exception {
        MineModel model = new MineModel(2, 172, 205);
        model.toggleFlag(3, 4);
        int[] safe = null;
        for (int x = 0; x < 16 && safe == null; x++) {
            for (int y = 0; y < 16 && safe == null; y++) {
                if (model.getMineAt(x, y) == 0) {
                    safe = new int[] {x, y};
                }
            }
        }
        model.reveal(safe[0], safe[1]);
        byte[] saved = model.serialize();
        MineModel read = new MineModel(saved, 172, 205);
        assertArrayEquals(saved, read.serialize());
        assertEquals(2, read.getLevel());
        // One flag leaves 39 on this 16 by 16 board, which therefore holds 40 mines.
        assertEquals(39, read.getMinesLeft());
    }
}
