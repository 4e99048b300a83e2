/*
 * Checks that Store reads back what it saved, falls back to its defaults on a record it cannot
 * use, and that Storage keeps record numbers.
 */
package com.fenvidex.minesweeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenvidex.menu.Storage;

import org.junit.Test;

public class StoreTest extends PhoneCase {

    @Test
    public void settingsAndTimesReadBackAndAnEmptyOrBrokenRecordGivesTheDefaults() throws Exception {
        // resetStore clears what Store holds in memory, so the values after loadMiscData must come
        // from the saved record.
        Store.soundSetting = 1;
        Store.savedLevel = 2;
        Store.savedSeconds = 55;
        Store.recordBestTime(3, 120);
        Store.saveMiscData();
        Store.resetStore();
        Store.loadMiscData();
        assertEquals(1, Store.soundSetting);
        assertEquals(2, Store.savedLevel);
        assertEquals(55, Store.savedSeconds);
        assertEquals(120, Store.getBestTime(3));

        // Loading this record gives the defaults, a sound setting of -1 and a best time of 999,
        // and leaves record 1 empty.
        Storage.writeString(1, "1,-1,2,55,10,20");
        Store.loadMiscData();
        assertEquals(-1, Store.soundSetting);
        assertEquals(999, Store.getBestTime(0));
        assertEquals("", Storage.readString(1));

        // The best time of 5 is not saved, so reloading brings back 999 and an empty modelData.
        Store.recordBestTime(0, 5);
        Store.loadMiscData();
        assertEquals(999, Store.getBestTime(0));
        assertEquals(0, Store.modelData.length);
    }

    @Test
    public void aRecordWrittenFirstOnANewStoreKeepsItsNumber() throws Exception {
        byte[] board = {1, 2, 3};
        assertEquals(0, Storage.writeBytes(2, board));
        assertArrayEquals(new byte[0], Storage.readBytes(1));
        Storage.writeString(1, "settings");
        assertEquals("settings", Storage.readString(1));
        assertArrayEquals(board, Storage.readBytes(2));
    }
}
