/*
 * Keeps the game's persistent state in static fields and moves it to and from two storage records.
 * Record 1 holds comma-separated text of settings and best times, and record 2 holds the
 * serialized board bytes. loadMiscData fills the fields or falls back to resetStore, and
 * saveMiscData and saveModelData write them back.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.Storage;
import com.fenvidex.menu.Utils;

public final class Store {
    
    public static int soundSetting = -1;
    private static int savedState = -1;
    
    private static int bestTimeCount = 4;
    public static int[] bestTimes = new int[bestTimeCount];
    
    // 0=easy, 1=medium, 2=hard, 3=fiendish
    public static int savedLevel=0;
    public static int savedSeconds=0;

    // persist the live game's model
    public static byte[] modelData;
    
    public static void loadMiscData() {
        // break parsed skips resetStore, so an empty record or any parse failure falls through to
        // it.
        parsed: {
            
            String data = Storage.readString(1);
            if (!data.equals("")) {
                int field = 0;
                try {

                    // parse the game data and scores
                    // The field order must match saveMiscData. Too few fields throws, so even
                    // fields already parsed get reset.
                    String[] split = Utils.split(data, ',');
                    // Expects eight fields: sound, saved state, level and seconds, then one time
                    // per level, e.g. "0,-1,2,0,85,140,999,999".
                    soundSetting = Integer.parseInt(split[field++]);
                    savedState = Integer.parseInt(split[field++]);
                    savedLevel = Integer.parseInt(split[field++]);
                    savedSeconds = Integer.parseInt(split[field++]);
                    
                    // Best times
                    for (int i=0; i<bestTimeCount; i++) {
                        bestTimes[i] = Integer.parseInt(split[field++]);
                    }
                    
                    break parsed;
                    
                } catch (Exception e) {
                    Storage.writeString(1, "");
                }

            }

            resetStore();
        }
        
        // Load the persisted model data
        Store.modelData = Storage.readBytes(2);
    }
    
    public static void resetStore() {

        // Start the times at unattractively large
        for (int i=0; i<bestTimes.length; i++) {
            bestTimes[i]=999;
        }
        
        soundSetting = -1;
        
        savedState = -1;
        savedLevel = 0;
        savedSeconds = 0;
    }
    
    public static int getBestTime(int level) {
        return bestTimes[level];
    }
    
    /**
     * A stored 0 counts as unset and takes any time; otherwise only a strictly lower time replaces
     * it. With a best of 120, a time of 95 is stored and returns true, while 130 returns false.
     */
    public static boolean recordBestTime(int level, int time) {
        boolean newBest=false;
        if (bestTimes[level]==0) {
            bestTimes[level]=time;
            newBest=true;
        } else {
            if (time<bestTimes[level]) {
                bestTimes[level]=time;
                newBest=true;
            }
        }
        return newBest;
    }

    public static void saveModelData(byte[] data) {
        Storage.writeBytes(2, data);
    }

    public static void saveMiscData() {
        
        // The expression starts from a String, so the ',' character literals append as commas
        // rather than adding their numeric values.
        String data = ""+soundSetting+","+
                savedState+','+
                savedLevel+','+
                savedSeconds;
        
        for (int i=0; i<bestTimes.length; i++) {
            data += ","+bestTimes[i];
        }

        Storage.writeString(1, data);
    }

}
