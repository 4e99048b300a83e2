/*
 * Wins an Easy game twice by flagging every mine. The first time is kept as the best and shows the
 * personal best image; a slower second win keeps the old best and shows the level complete image.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenvidex.menu.ImageLoader;

import org.junit.Test;

public class WinTest extends PhoneCase {

    @Test
    public void flaggingEveryMineWinsAndOnlyABetterTimeIsKept() throws Exception {
        GameScreen game = newEasyGame();
        flagEveryMine();
        int best = game.getSeconds();
        assertEquals(best, Store.getBestTime(0));
        assertSame(ImageLoader.load("/personalBest.png"), get(game.boardView, "resultImage"));

        press(SOFT_RIGHT);
        GameScreen slower = await(GameScreen.class);
        // Moving the clock on by 100 seconds makes the second time surely slower without waiting.
        slower.seconds = best + 100;
        flagEveryMine();
        assertEquals(best, Store.getBestTime(0));
        assertSame(ImageLoader.load("/levelComplete.png"), get(slower.boardView, "resultImage"));
    }

    /**
     * Goes by the model's mines, column by column, moving the cursor to each and flagging it.
     */
    private void flagEveryMine() throws Exception {
        MineModel model = model();
        for (int x = 0; x < model.getColumns(); x++) {
            for (int y = 0; y < model.getRows(); y++) {
                if (model.getMineAt(x, y) == 1) {
                    moveTo(x, y);
                    press(SOFT_RIGHT);
                }
            }
        }
    }
}
