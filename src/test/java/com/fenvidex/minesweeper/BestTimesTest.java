/*
 * Checks that the best times screen shows a stored time, and that clearing asks first. The first
 * choice keeps the times; the second resets them to 999 and saves them. The left softkey then
 * returns to the main menu.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvidex.menu.Storage;

import org.junit.Test;

public class BestTimesTest extends PhoneCase {

    @Test
    public void clearAsksAndYesResetsTheTimes() throws Exception {
        Store.recordBestTime(0, 42);
        toMenu();
        press(DOWN, FIRE);
        BestTimesScreen times = await(BestTimesScreen.class);
        assertEquals("Easy 42", get(get(times, "easyItem"), "text"));

        press(SOFT_RIGHT);
        assertTrue(canvas.dialog.isOpen());
        assertEquals("Clear times?", get(get(get(canvas.dialog, "layout"), "header"), "text"));
        press(FIRE);
        assertFalse(canvas.dialog.isOpen());
        assertEquals(42, Store.getBestTime(0));

        // Record 1 is emptied, so the match below can only pass if clearing writes the settings
        // again.
        Storage.writeString(1, "");
        press(SOFT_RIGHT, DOWN, FIRE);
        assertFalse(canvas.dialog.isOpen());
        assertEquals(999, Store.getBestTime(0));
        // the sound stays off, and the cleared times are saved
        assertEquals(0, Store.soundSetting);
        assertTrue(Storage.readString(1).matches("0,-?\\d+,\\d+,\\d+,999,999,999,999"));
        assertEquals("Easy 999", get(get(times, "easyItem"), "text"));

        press(SOFT_LEFT);
        await(MainMenuScreen.class);
    }
}
