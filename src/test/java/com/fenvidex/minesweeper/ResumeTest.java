/*
 * Leaves an Easy game for the menu, checks that Resume Game heads the menu's items, and that
 * choosing it gives back the same screen and model.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ResumeTest extends PhoneCase {

    @Test
    public void menuLeavesTheGameAndResumeGameReturnsToIt() throws Exception {
        GameScreen game = newEasyGame();
        MineModel model = model();
        press(SOFT_LEFT);
        MainMenuScreen menu = await(MainMenuScreen.class);
        assertSame(get(menu, "resumeItem"), ((java.util.Vector) get(menu, "items")).elementAt(0));
        press(FIRE);
        assertSame(game, screen());
        assertSame(model, model());
    }
}
