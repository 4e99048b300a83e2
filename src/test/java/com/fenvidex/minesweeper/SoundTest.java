/*
 * The right soft key leaves the splash with sound on; the sound button names its next action, and
 * each press flips the setting between 1 and 0.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest extends PhoneCase {

    @Test
    public void theSoundButtonFlipsTheSettingAndNamesTheNextAction() throws Exception {
        press(SOFT_RIGHT);
        MainMenuScreen menu = await(MainMenuScreen.class);
        assertEquals(1, Store.soundSetting);
        Object button = get(menu, "soundItem");
        assertEquals("Sound Off", get(button, "text"));
        // After its first press the focus stays on the button, so one FIRE presses it again.
        press(DOWN, DOWN, FIRE);
        assertEquals(0, Store.soundSetting);
        assertEquals("Sound On", get(button, "text"));
        press(FIRE);
        assertEquals(1, Store.soundSetting);
        assertEquals("Sound Off", get(button, "text"));
    }
}
