/*
 * Starts an Easy game and drives it with the phone's keys: the cursor follows pressed and held
 * arrows, firing on a cell with no mine around it uncovers its neighbours, the right soft key
 * flags, and the clock counts. It then opens each harder level through the menu, checks its board
 * size and mine count, and looks for one running clock.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends PhoneCase {

    @Test
    public void theBoardAnswersTheKeysAndEachLevelHasItsSize() throws Exception {
        GameScreen game = newEasyGame();
        // Each pair is the side of the square board and its mine count for levels 0 to 3; level 2,
        // for example, is 16 by 16 with 40 mines.
        int[][] sizes = {{9, 10}, {12, 20}, {16, 40}, {22, 99}};
        assertSize(0, sizes[0], model());
        GridComponent board = game.boardView;
        press(RIGHT, DOWN);
        assertEquals(1, board.getCursorCol());
        assertEquals(1, board.getCursorRow());
        // a held key repeats
        canvas.keyRepeated(RIGHT);
        assertEquals(2, board.getCursorCol());

        // A covered cell with no mine and no mined neighbour, so revealing it must also uncover
        // every cell of the 3 by 3 block around it.
        int[] zero = findCell(0, 0, 0);
        moveTo(zero[0], zero[1]);
        press(FIRE);
        // The bounds clip that block to columns and rows 0 to 8 of the Easy board, so a cell in
        // column 0 checks only columns 0 and 1.
        for (int x = Math.max(0, zero[0] - 1); x <= Math.min(8, zero[0] + 1); x++) {
            for (int y = Math.max(0, zero[1] - 1); y <= Math.min(8, zero[1] + 1); y++) {
                assertEquals(1, model().getRevealedAt(x, y));
            }
        }
        assertFalse(model().isExploded());

        // Any covered cell without a mine; flagging it still takes the shown count from 10 to 9,
        // so the counter follows flags, not mines.
        int[] covered = findCell(0, -1, 0);
        moveTo(covered[0], covered[1]);
        press(SOFT_RIGHT);
        assertEquals(1, model().getFlagAt(covered[0], covered[1]));
        assertEquals(9, game.displayedMinesLeft);

        // Over a second, so the clock has ticked at least once.
        Thread.sleep(1200);
        assertTrue(game.getSeconds() > 0);

        for (int level = 1; level < sizes.length; level++) {
            // Resume Game takes the focus when it first appears; after that the menu keeps it on
            // New Game. The level screen keeps it on the last level.
            press(SOFT_LEFT);
            if (level == 1) {
                press(DOWN);
            }
            // FIRE takes New Game, DOWN moves from the level last played to the next one, and FIRE
            // starts it.
            press(FIRE, DOWN, FIRE);
            assertSize(level, sizes[level], await(GameScreen.class).getGame());
        }
        // each new game's clock replaces the one before
        Thread.sleep(1200);
        int clocks = 0;
        // Counts frames of GameScreen.run across all live threads; one means the clocks of the
        // replaced games have ended.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(GameScreen.class.getName()) && frame.getMethodName().equals("run")) {
                    clocks++;
                }
            }
        }
        assertEquals(1, clocks);
    }

    private static void assertSize(int level, int[] size, MineModel model) {
        assertEquals(level, model.getLevel());
        assertEquals(size[0], model.getColumns());
        assertEquals(size[0], model.getRows());
        assertEquals(size[1], model.getMinesLeft());
    }
}
