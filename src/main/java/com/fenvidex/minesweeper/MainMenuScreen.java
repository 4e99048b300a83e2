/*
 * Builds the main menu and routes each selection to a MineSweeper action. The constructor checks
 * Store to decide whether to offer Resume Game; if no game screen exists yet, it creates the
 * shared one and calls its resumeGame. It also labels the sound toggle from the stored setting.
 * refreshResumeItem keeps the Resume entry in step with the live game's state, and
 * handleSoftkeyName maps item ids 0 to 5 to new game, resume, scores, help, exit and the sound
 * toggle.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.MenuItem;
import com.fenvidex.menu.MenuListener;

public final class MainMenuScreen
extends BaseScreen
implements MenuListener {

    // Menu items
    private MenuItem newGameItem;
    private MenuItem resumeItem;
    private MenuItem bestTimesItem;
    private MenuItem helpItem;
    private MenuItem exitItem;
    private MenuItem soundItem=null;

    /**
     * Kept so the help text can read the application's name and version properties.
     */
    private MineSweeper midlet;

    public MainMenuScreen(MineSweeper midlet) {
        
        newGameItem = MineSweeper.createButton(0, "New Game");
        resumeItem = MineSweeper.createButton(1, "Resume Game");
        bestTimesItem = MineSweeper.createButton(2, "Best Times");
        helpItem = MineSweeper.createButton(3, "Help");
        exitItem = MineSweeper.createButton(4, "Exit");

        this.midlet = midlet;
        
        background = MineSweeper.getBoardPanel();

        this.listener = this;
        this.inMenu=true;
        
        setStatusText("Main Menu");
        
        // A setting of 0 offers to turn sound on; any other value, including the default -1,
        // offers to turn it off.
        if (Store.soundSetting == 0) {
            soundItem = MineSweeper.createButton(5, "Sound On");
        } else {
            soundItem = MineSweeper.createButton(5, "Sound Off");
        }

        // Only show up the resume game if there is data
        if (Store.modelData.length > 0) {
            // Saved model data alone makes Resume appear, so the game screen is built and resumed
            // here if none exists yet.
            if (MineSweeper.gameScreen==null) {
                MineSweeper.gameScreen = new GameScreen(MineSweeper.instance);
                MineSweeper.gameScreen.resumeGame();
            }
            addItem(resumeItem);
        }
        
        addItem(newGameItem);
        addItem(bestTimesItem);
        addItem(soundItem);
        addItem(helpItem);
        addItem(exitItem);

        font = MineSweeper.highlightSkin;
    }

    /**
     * Resume is shown only while a game exists that has neither exploded nor been solved.
     * Inserting it at index 0 puts it above New Game and focuses it; otherwise it is removed and
     * focus moves to New Game. Clearing layoutDone makes the menu lay itself out again.
     */
    public final void refreshResumeItem() {
        if (MineSweeper.gameScreen!=null && MineSweeper.gameScreen.getGame()!=null &&
            !MineSweeper.gameScreen.getGame().isExploded() &&
            !MineSweeper.gameScreen.getGame().isSolved()) {
            // Ensure the Resume Game is visible
            if (!items.contains(resumeItem)) {
                insertItem(resumeItem, 0);
                focusItem(this.resumeItem);
                layoutDone = false;
            }
        } else {
            // Remove it
            this.removeItem(this.resumeItem);
            focusItem(newGameItem);
            layoutDone = false;
        }
    }
    
    public final void handleSoftkeyName(int id, String name) {
        switch (id) {
            case 0:
                MineSweeper.showLevelSelect();
                break;

            case 1:
                MineSweeper.resumeGame();
                break;

            case 2:
                MineSweeper.showScores();
                break;

            case 3:
                // The help text ends with an about block built from the application's name and
                // version properties and the device vendor and model.
                String about = "\n\nAbout " + midlet.getAppProperty("MIDlet-Name") +
                        "\n-------------------------" +
                        "\nVersion: " + midlet.getAppProperty("MIDlet-Version") +
                        "\nBuild family: " + MineSweeper.deviceVendor +
                        "/" + MineSweeper.deviceModel +
                        "\n\n" + midlet.getAppProperty("MIDlet-Name") + " " +
                        "was designed and developed by Northgate." +
                        "\n\nCopyright Northgate Limited 2005-2008 - All Rights Reserved.";
                MineSweeper.showInfo(midlet.getAppProperty("MIDlet-Name") + " Help",
                "Clear the minefield as fast as you can!\n\n" +
                "Clicking on a square will tell you how many mines are in the 8 " +
                "squares directly around it.\n\n" +
                "Use this information to deduce which other squares are mine-free " +
                "(or mine-filled).\n\n" +
                "You may click on more squares to clear them, or mark the suspected " +
                "mines with flags, by using the 'Flag' key.\n\n" +
                "The game finishes when you have flagged ALL the mines, " +
                "or when you accidentally select a square with a mine.\n\n" +
                "Your best times are recorded for posterity.\n\n" +
                "Any questions or problems - visit wap.northgate.example." + about);
                break;

            case 4:
                MineSweeper.confirmExit();
                break;

            case 5:
                // The toggle flips the setting through MineSweeper and relabels the item to offer
                // the opposite action; turning sound on also starts the music.
                if (Store.soundSetting == 0) {
                    MineSweeper.enableSound();
                    MineSweeper.playMusic();
                    soundItem.setText("Sound Off");
                } else {
                    MineSweeper.disableSound();
                    soundItem.setText("Sound On");
                }
                break;

            case 6:
                MineSweeper.quit();
                break;
        }
    }
}
