/*
 * Checks both ways to lose an easy game. Uncovering a mine explodes the board, shows the game over
 * image and stops the clock. In a new game started with the right softkey, a clock set to 999
 * explodes the board on its own.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvidex.menu.ImageLoader;

import org.junit.Test;

public class LoseTest extends PhoneCase {

    @Test
    public void aMineOrTheClockPast999EndsTheGameAndStopsTheClock() throws Exception {
        GameScreen game = newEasyGame();
        int[] mine = findCell(1, -1, 0);
        moveTo(mine[0], mine[1]);
        press(FIRE);
        assertTrue(model().isExploded());
        assertSame(ImageLoader.load("/gameOver.png"), get(game.boardView, "resultImage"));
        assertClockStopped(game);

        press(SOFT_RIGHT);
        GameScreen again = MineSweeper.gameScreen;
        assertNotSame(game, again);
        assertSame(again, screen());
        assertEquals(0, again.getGame().getLevel());
        assertFalse(again.getGame().isExploded());

        again.seconds = 999;
        // Polls for up to two seconds, 40 times 50 ms, for the timer to end the game.
        for (int i = 0; i < 40 && !again.getGame().isExploded(); i++) {
            Thread.sleep(50);
        }
        assertTrue(again.getGame().isExploded());
        Thread.sleep(200);
        assertClockStopped(again);
    }

    /**
     * The clock counts as stopped if its seconds read the same after 1.3 seconds, which is longer
     * than a second.
     */
    private void assertClockStopped(GameScreen game) throws InterruptedException {
        int seconds = game.getSeconds();
        Thread.sleep(1300);
        assertEquals(seconds, game.getSeconds());
    }
}
