/*
 * Opens help after three DOWN presses on the main menu and checks that its text names the game and
 * its version. DOWN and UP must each move the scroll offset by one line, and the left softkey must
 * go back.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest extends PhoneCase {

    @Test
    public void helpShowsTheNameAndVersionScrollsAndGoesBack() throws Exception {
        toMenu();
        press(DOWN, DOWN, DOWN, FIRE);
        InfoScreen help = await(InfoScreen.class);
        Object text = get(help, "textBox");
        String message = (String) get(text, "text");
        assertTrue(message, message.indexOf("About Minesweeper") != -1);
        assertTrue(message, message.indexOf("Version: 1.0.0") != -1);

        press(DOWN, DOWN);
        assertEquals(2, get(text, "scrollOffset"));
        press(UP);
        assertEquals(1, get(text, "scrollOffset"));

        press(SOFT_LEFT);
        await(MainMenuScreen.class);
    }
}
