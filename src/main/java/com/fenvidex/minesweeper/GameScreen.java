package com.fenvidex.minesweeper;

import com.fenvidex.menu.MenuListener;

public final class GameScreen extends BaseScreen implements MenuListener, Runnable {

	protected GridComponent boardView = null;

	/**
	 * The thread and the paused/stopped flags are static, shared by every GameScreen.
	 */
	private static Thread timerThread = null;

	int seconds = 0;
	
	private static boolean paused = false;
	private static boolean timerStopped = false;
	private MineModel game = null;
	
	int displayedMinesLeft;
	    
	public GameScreen(MineSweeper midlet) {
		
		disableWrap(false);
		
		background = MineSweeper.getBoardPanel();
		
		font = MineSweeper.highlightSkin;
		String[] softkeys = new String[] {"Menu"};
		String[] rightCommand = new String[] {"Flag"};
		setSoftkeys(softkeys, rightCommand, this);
		inMenu = true;
		
		setStatusText("");
					
		//View the panel
		
		boardView = new GridComponent(midlet, game, MineSweeper.screenWidth - 4, MineSweeper.screenHeight - 15);
		boardView.setFocusable(true);
		addItem(boardView);

	    focusItem(boardView);
	}
	
	public final void setPlayAgainCommand() {		
		String[] rightCommand = new String[] {"Play Again"};
		setRightLabels(rightCommand);
	}
	
	public final void setFlagCommand() {
		String[] rightCommand = new String[] {"Flag!"};
		setRightLabels(rightCommand);
	}

	/**
	 * Starts a new game at this level. Levels 0–3 name the status text; any other value leaves it
	 * null. The model is sized from the view, so boardView must already exist.
	 */
	public final void newGame(int level) {
		
		// Show the level as Easy, Medium etc
		String levelText = null;
		
		switch (level) {
		case 0:
			levelText = "Easy";
			break;
		case 1:
			levelText = "Medium";
			break;
		case 2:
			levelText = "Hard";
			break;
		case 3:
			levelText = "Fiendish";
			break;
		default:
			break;
		}
		
		setStatusText(levelText);

		game = new MineModel(level, boardView.getViewWidth(), boardView.getViewHeight());

		boardView.setModel(game);
		// Receives the mines-left count, not a time.
		showMinesLeft(game.getMinesLeft());
		seconds = 0;
		paused = false;
		timerStopped = false;
		
		// A new thread starts for every new game; the previous one ends at its next tick.
		timerThread = new Thread(this);
		timerThread.start();
	}
	
	public final void resumeGame() {	
		game = new MineModel(Store.modelData, boardView.getViewWidth(), boardView.getViewHeight());
		boardView.setModel(game);
		showMinesLeft(game.getMinesLeft());
		seconds = Store.savedSeconds;
		paused = false;
		timerStopped = false;
		
		// Started only when no timer thread exists yet.
		if (timerThread == null) {
			timerThread = new Thread(this);
			timerThread.start();
		}
	}
	
	public final MineModel getGame() {
		return this.game;
	}
	
    private void showMinesLeft(int minesLeft) {
        displayedMinesLeft = minesLeft;
    }

    public final int getSeconds() {
    	return seconds;
    }
    
    public static void stopTimer(boolean remove) {
    	timerStopped = true;
    }

	public final void run() {
		
		// Each tick adds a second unless the timer is stopped. An interrupted sleep is ignored and
		// the tick goes ahead. The loop ends once a newer timer thread has replaced this one.
		while (timerThread == Thread.currentThread()) {
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
			}
			
			if (!timerStopped) {
				seconds++;
				boardView.setDirty(true);
			}
			
			// the game is lost once the time passes 999 seconds
			if (seconds > 999) {
				// Past 999, explode is called again on every later tick while seconds stays above
				// 999.
				game.explode(true);
			}
		}
	}
	
	public final void handleSoftkeyName(int menuID, String name) {
		
		if (name.equals("RIGHTSOFTKEY")) {
			// setPlayAgainCommand sets this label; it restarts the game at the same level.
			if (rightLabels[0].equals("Play Again")) {
				MineSweeper.showGame(game.getLevel());
			} else if (!game.isSolved() && !game.isExploded() && game.getRevealedAt(boardView.getCursorCol(), boardView.getCursorRow()) != 1) {
				game.toggleFlag(boardView.getCursorCol(), boardView.getCursorRow());
				showMinesLeft(game.getMinesLeft());
				boardView.setDirty(true);
			}
		}
		
		if (name.equals("LEFTSOFTKEY")) {
			MineSweeper.showMenu();
		}
	}

}
