/*
 * Shows the stored best time for each of the four levels and lets the player clear them. The
 * constructor builds the label list with placeholder text, and refreshTimes must run before real
 * values show; it copies Store.getBestTime for indices 0 to 3 into the labels. The right softkey
 * calls MineSweeper.confirmClearTimes, while id 6 wipes and saves the times.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.Gauge;
import com.fenvidex.menu.Label;
import com.fenvidex.menu.MenuListener;

public final class BestTimesScreen
extends BaseScreen
implements MenuListener {

    private Label header = null;
    
    private Label easyItem = null;
    private Label mediumItem = null;
    private Label hardItem = null;
    private Label fiendishItem = null;
    
    public BestTimesScreen() {
        
        this.background = MineSweeper.getBoardPanel();
        
        font = MineSweeper.highlightSkin;

        setSoftkeys(new String[]{"Back"}, new String[]{"Clear"}, this);
        inMenu=true;
        setStatusText("Best Times");
        
        header = MineSweeper.createLabel("Your best times:");
        addItem(header);
        
        // A thin grey divider as wide as the board panel's box separates the header from the
        // times.
        addItem(new Gauge(0x999999, 1, background.boxWidth, 10));
        
        // These texts are placeholders until refreshTimes fills in the stored times.
        easyItem = MineSweeper.createLabel("Easy 999");
        addItem(easyItem);
        
        mediumItem = MineSweeper.createLabel("Medium 999");
        addItem(mediumItem);
        
        hardItem = MineSweeper.createLabel("Hard 999");
        addItem(hardItem);
        
        fiendishItem = MineSweeper.createLabel("Fiendish 999");
        addItem(fiendishItem);

    }

    /**
     * Level indices 0 to 3 follow the order of Store.bestTimes, and after a clear each label reads
     * 999.
     */
    public final void refreshTimes() {
        easyItem.setText("Easy "+Store.getBestTime(0));
        mediumItem.setText("Medium "+Store.getBestTime(1));
        hardItem.setText("Hard "+Store.getBestTime(2));
        fiendishItem.setText("Very Hard "+Store.getBestTime(3));
    }
    
    public final void handleSoftkeyName(int id, String name) {
        if (name.equals("LEFTSOFTKEY")) {
            MineSweeper.goBack();
        } else if (name.equals("RIGHTSOFTKEY")) {
            MineSweeper.confirmClearTimes();
        } else {
            switch (id) {
                // Id 7 is accepted and changes nothing.
                case 7:
                    break;
                case 6:
                    // Only the times are reset, and the change is saved at once.
                    for (int i=0; i<Store.bestTimes.length; i++) {
                        Store.bestTimes[i]=999;
                    }
                    Store.saveMiscData();
                    refreshTimes();
                    break;
            }
        }
    }

}
