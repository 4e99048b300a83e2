/*
 * Lists the four difficulty buttons and starts a game at the chosen one. Each button's id, 1000 to
 * 1003, maps to the level index 0 to 3 passed to MineSweeper.showGame. The left softkey returns to
 * the previous screen.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.MenuItem;
import com.fenvidex.menu.MenuListener;

public final class LevelSelectScreen
extends BaseScreen
implements MenuListener {
    
    private MenuItem easyItem;
    private MenuItem mediumItem;
    private MenuItem hardItem;
    private MenuItem fiendishItem;

    public LevelSelectScreen() {

        MineSweeper.createButton(1004, "Resume");
        easyItem = MineSweeper.createButton(1000, "Easy");
        mediumItem = MineSweeper.createButton(1001, "Medium");
        hardItem = MineSweeper.createButton(1002, "Hard");
        fiendishItem = MineSweeper.createButton(1003, "Fiendish");
        
        background = MineSweeper.getBoardPanel();
        
        font = MineSweeper.highlightSkin;
        
        setSoftkeys(new String[]{"Back"}, null, this);
        inMenu=true;

        setStatusText("Select a level");
        
        addItem(easyItem);
        addItem(mediumItem);
        addItem(hardItem);
        addItem(fiendishItem);
    }


    /**
     * The left softkey is matched by name first. Any other event falls to the id switch, where ids
     * without a case do nothing.
     */
    public final void handleSoftkeyName(int id, String name) {
        if (name.equals("LEFTSOFTKEY")) {
            MineSweeper.goBack();
        } else {
            switch (id) {
                // Example: Medium carries id 1001 and passes level 1, the index MineModel builds
                // as a 12 by 12 grid with 20 mines.
                case 1000:
                    MineSweeper.showGame(0);
                    break;
                case 1001:
                    MineSweeper.showGame(1);
                    break;
                case 1002:
                    MineSweeper.showGame(2);
                    break;
                case 1003:
                    MineSweeper.showGame(3);
                    break;
                case 1004:
                    MineSweeper.showGame(4);
                    break;
            }
        }
    }

}
