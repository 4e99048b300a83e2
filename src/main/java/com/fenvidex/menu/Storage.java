package com.fenvidex.menu;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's numbered records, in one record store.
 */
public final class Storage {

    private static final String STORE_NAME = "MineSweeper";

    /**
     * "" when the record is missing or empty.
     */
    public static String readString(int record) {
        return new String(readBytes(record));
    }

    public static void writeString(int record, String s) {
        writeBytes(record, s.getBytes());
    }

    /**
     * An empty array when the record is missing or empty.
     */
    public static byte[] readBytes(int record) {
        byte[] data = null;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                data = store.getRecord(record);
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
        if (data == null) {
            data = new byte[0];
        }
        return data;
    }

    /**
     * Writing a record past the last one first adds empty records up to it, so record numbers
     * stay the ones given. Returns 0, or -1 when the store could not be written.
     */
    public static int writeBytes(int record, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                while (store.getNextRecordID() <= record) {
                    store.addRecord(null, 0, 0);
                }
                store.setRecord(record, data, 0, data.length);
            } finally {
                store.closeRecordStore();
            }
            return 0;
        } catch (RecordStoreException e) {
            return -1;
        }
    }
}
