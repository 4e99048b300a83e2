/*
 * The splash comes first, and leaving it with the left soft key stores a sound setting of 0.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends PhoneCase {

    @Test
    public void theLeftSoftkeyLeavesTheSplashForTheMenuWithoutSound() throws Exception {
        assertTrue(screen() instanceof SplashScreen);
        toMenu();
        assertEquals(0, Store.soundSetting);
    }
}
