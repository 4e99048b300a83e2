/*
 * Flags a cell in an easy game, sets the clock to 37, leaves the game and exits the MIDlet from
 * the main menu. It checks that the board was saved in record 2 and the clock in record 1. It then
 * clears the static screens and timer and starts the MIDlet again. The menu must then offer a
 * resume item first, which brings back the same board at about the same time.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvidex.menu.Storage;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

public class ExitTest extends PhoneCase {

    @Test
    public void exitAsksSavesTheGameAndTheNextStartOffersToResumeIt() throws Exception {
        newEasyGame();
        int[] covered = findCell(0, -1, 0);
        moveTo(covered[0], covered[1]);
        press(SOFT_RIGHT);
        MineSweeper.gameScreen.seconds = 37;
        byte[] board = model().serialize();
        // Menu, then Exit at the bottom, then No.
        press(SOFT_LEFT, UP, FIRE);
        assertTrue(canvas.dialog.isOpen());
        press(FIRE);
        assertFalse(canvas.dialog.isOpen());
        assertSame(MainMenuScreen.class, screen().getClass());

        MineSweeper midlet = MineSweeper.instance;
        // After these keys the bridge no longer holds the old MIDlet as its current one.
        press(FIRE, DOWN, FIRE);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertArrayEquals(board, Storage.readBytes(2));
        String[] settings = Storage.readString(1).split(",");
        assertEquals("0", settings[2]);
        int seconds = Integer.parseInt(settings[3]);
        // The clock may run on for a couple of seconds between being set to 37 and being saved, so
        // 37 to 39 is accepted.
        assertTrue(seconds >= 37 && seconds < 40);

        // The phone starts the MIDlet again in a new VM: nothing of the last run stays but its records.
        setStatic(MineSweeper.class, "menuScreen", null);
        setStatic(MineSweeper.class, "gameScreen", null);
        setStatic(GameScreen.class, "timerThread", null);
        Common common = (Common) getStatic(Common.class, "instance");
        common.initMIDlet(true);
        awaitCanvas();
        MainMenuScreen menu = toMenu();
        assertSame(get(menu, "resumeItem"), ((Vector) get(menu, "items")).elementAt(0));
        press(FIRE);
        GameScreen resumed = await(GameScreen.class);
        assertArrayEquals(board, resumed.getGame().serialize());
        // The resumed clock counts on from the saved value, so up to nine more seconds are
        // allowed.
        assertTrue(resumed.getSeconds() >= seconds && resumed.getSeconds() < seconds + 10);
    }
}
