/*
 * Starts an easy game, flags a mine and types 1, 3, 7, 9. It then checks that every mine is
 * flagged, every other cell is revealed and the board counts as solved.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheatTest extends PhoneCase {

    @Test
    public void keys1379InARowUncoverTheBoard() throws Exception {
        newEasyGame();
        // a mine flagged by the player stays flagged
        int[] mine = findCell(1, -1, 0);
        moveTo(mine[0], mine[1]);
        press(SOFT_RIGHT);
        press('1', '3', '7', '9');
        MineModel model = model();
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                // On the 9 by 9 easy board, a mine must carry a flag and every other cell must be
                // revealed.
                assertEquals(1, model.getMineAt(x, y) == 1 ? model.getFlagAt(x, y) : model.getRevealedAt(x, y));
            }
        }
        assertTrue(model.isSolved());
    }
}
