/*
 * Checks that DOWN, DOWN, UP focuses best times, that FIRE on the first item opens the levels, and
 * that the left softkey comes back.
 */
package com.fenvidex.minesweeper;

import org.junit.Test;

public class MenuTest extends PhoneCase {

    @Test
    public void upAndDownMoveTheFocusAndNewGameOpensTheLevels() throws Exception {
        toMenu();
        press(DOWN, DOWN, UP, FIRE);
        await(BestTimesScreen.class);
        press(SOFT_LEFT);
        await(MainMenuScreen.class);
        press(FIRE);
        await(LevelSelectScreen.class);
        press(SOFT_LEFT);
        await(MainMenuScreen.class);
    }
}
