/*
 * MIDlet entry point that picks skins by screen width, builds the shared board panel, sounds and
 * splash screen, then switches between screens held in static fields. Most screens are created
 * lazily and shown through show(), which can push the current screen onto a history stack that
 * goBack() pops; showMenu() clears that stack. On exit, saveState() serialises an unfinished game,
 * saves other data, stops the music and shuts the canvas down. All state is static, and instance
 * is set only at the end of the constructor, so code run before that cannot use it.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.CommandScreen;
import com.fenvidex.menu.GameCanvas;
import com.fenvidex.menu.Label;
import com.fenvidex.menu.MenuItem;
import com.fenvidex.menu.Panel;
import com.fenvidex.menu.Skin;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public class MineSweeper extends MIDlet implements CommandListener {

	public static String deviceVendor = "nokia";
	public static String deviceModel = "6230i";
	
	private static MessageComponent board = null;

	private static int buttonPadding;

	public static Skin mainSkin;
	public static Skin accentSkin; 
	private static Skin textSkin;

	private static Skin buttonSkin;
	public static Skin highlightSkin = null;

	private static GameCanvas canvas = null;
	
	private static InfoScreen infoScreen;
	private static LevelSelectScreen levelSelectScreen;
	private static MainMenuScreen menuScreen;
	private static BestTimesScreen scoresScreen;
	public static GameScreen gameScreen;
	private static SplashScreen splashScreen;
	
	private static Stack history = new Stack();
	

	public static MineSweeper instance;
	
	public static int screenWidth;
	public static int screenHeight;
	
    private int countdown = 5;
    
    private static MenuItem yesCommand;
    private static MenuItem noCommand;
    
    private static boolean soundInitialized = false;
    private static SoundPool soundPool;
    private static boolean soundPlaying = false;
	
	public MineSweeper() {
		canvas = GameCanvas.create(null, 20);
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();
		canvas.debugMode = false;
		
		// initialise fonts etc
		if (screenWidth > 128 
				&& !deviceModel.equals("z107") 
				&& !deviceModel.equals("p300") 
				&& !deviceModel.equals("x820")) {
			// Widths above 128 (other than the listed models) split into up to 220, above 240, and
			// 221 to 240; 128 or less takes the last branch. Width 240, for example, runs the
			// medium branch.
			if (screenWidth <= 220) {
				mainSkin = Skin.get(3);
				buttonSkin = Skin.get(9);
				highlightSkin = buttonSkin;
				accentSkin = Skin.get(5);
				textSkin = mainSkin;
			} else if (screenWidth > 240) {
				// large screen devices
				mainSkin = Skin.get(17);
				buttonSkin = Skin.get(17, 0x3DF93D);
				accentSkin = Skin.get(0);
				highlightSkin = Skin.get(17, 0x3DF93D);
				textSkin = mainSkin;
			} else {
				// medium sized screen
				mainSkin = Skin.get(17);
				buttonSkin = Skin.get(17, 0x3DF93D);
				accentSkin = Skin.get(3);
				highlightSkin = Skin.get(0, 0x3DF93D);
				textSkin = mainSkin;
			}
		} else {
			mainSkin = Skin.get(3);
			buttonSkin = Skin.get(3, 0x3DF93D);
			accentSkin = Skin.get(1);
			highlightSkin = Skin.get(3, 0x3DF93D);
			textSkin = accentSkin;
		}
		// Width 320 keeps its large-screen skins but overrides the highlight and text skins.
		if (screenWidth == 320) {
			highlightSkin = Skin.get(0, 0x3DF93D);
			textSkin = accentSkin;
		}

		yesCommand = new MenuItem(6, "Yes", "Yes", textSkin, textSkin, 0xFFFFFF, 0xAAAAAA, "/optionsIcons.png", 8, 8, 0, 1, 2);
		noCommand = new MenuItem(7, "No", "No", textSkin, textSkin, 0xFFFFFF, 0xAAAAAA, "/optionsIcons.png", 8, 8, 0, 1, 2);
				
		// Built after the skins because getBoardPanel reads buttonSkin, and laid out over the full
		// screen before any screen uses it.
		Panel b = MineSweeper.getBoardPanel();
		b.layout(screenWidth, screenHeight);
		
		soundPool = new SoundPool(6);
		initSounds();
		
		// Shown without recording history, so Back never returns to the splash.
		show(splashScreen = new SplashScreen(), false);
		
		Store.loadMiscData();
		
	    instance = this;
	}


	private static void initSounds()		  
    {           
        // Guarded so the media is added only once.
        if (soundInitialized == false)
        {
	        soundInitialized = true;
	        
	        // get the ResourceSources
	        ResourceSource[] resourceSources = ImageResources.getImages();
	        
	        // Only the first resource is loaded, into slot 0 at volume 30; a MediaException leaves
	        // the game silent.
	        for (int i = 0; i < 1; i++)
	        {
	            // get the resource source
	            ResourceSource resourceSource = resourceSources[i];
	            
	            try
	            {
	               	soundPool.addMedia(resourceSource, i);
	                
	                // Set the volume (0-100)
	                soundPool.setVolume(i, 30);                
	            }
	            catch (MediaException e)
	            {
	            }
	        }
        }
    }

	public void startApp() {

		canvas.start();
	    Display.getDisplay(this).setCurrent(canvas);
	}

	public void pauseApp() {
		canvas.pause();
	}

	public void destroyApp(boolean unconditional) {
		
		saveState();
	    
	}

	public static void quit() {
		saveState();
		instance.notifyDestroyed();
	}
	
	/**
	 * An empty array is saved unless a game is still in play, so a solved or exploded game
	 * replaces any earlier saved one.
	 */
	private static void saveState() {
		byte[] modelData = new byte[0];
		// keep an unfinished game so that it can be resumed
		if (MineSweeper.gameScreen != null) {
			if (MineSweeper.gameScreen.boardView != null) {
				GridComponent grid = MineSweeper.gameScreen.boardView;
				boolean finished = grid.model.isSolved() || grid.model.isExploded();
				if (!finished) {
					modelData = MineSweeper.gameScreen.boardView.model.serialize();
					Store.savedLevel = MineSweeper.gameScreen.boardView.model.getLevel();
					Store.savedSeconds = MineSweeper.gameScreen.getSeconds();
				}
			}			
		}
		Store.saveModelData(modelData);
		Store.saveMiscData();
		
		stopMusic();
		if (soundPool != null)
			soundPool.close();
		
		canvas.shutdown();
	}
	

	public static void showMenu() {
		if (menuScreen == null) {
			menuScreen = new MainMenuScreen(instance);
		}
		// The menu is the root: with history cleared, Back from screens opened here falls back to
		// the menu.
		history.removeAllElements();
		canvas.delay(50);
		menuScreen.refreshResumeItem();
		show(menuScreen, false);
	}
	
	public static void showLevelSelect() {
		if (levelSelectScreen == null) {
			levelSelectScreen = new LevelSelectScreen();
		}
		
		show(levelSelectScreen, false);
	}

	public static void showScores() {
		if (scoresScreen == null) {
			scoresScreen = new BestTimesScreen();
		}
		show(scoresScreen, false);
		scoresScreen.refreshTimes();
	}
	
	public static void showGame(int level) {
		// A new screen is built each time. newGame() creates the model for the level and
		// starts the timer.
		gameScreen = new GameScreen(instance);
		gameScreen.newGame(level);
		show(gameScreen, false);
	}
	
	public static void resumeGame() {
		// An existing game screen is shown as it is; only when none exists is one rebuilt from
		// Store.modelData and Store.savedSeconds.
		if (MineSweeper.gameScreen == null) {
			gameScreen = new GameScreen(instance);
			gameScreen.resumeGame();
		}
		show(gameScreen, false);
	}
		
	public static void showInfo(String title, String message) {
		if (infoScreen == null) {
			// Built once, so later calls keep the first title and replace only the message.
			infoScreen = new InfoScreen(title, message);
		} else {
			infoScreen.setMessage(message);
		}
		// Recorded in history so the Back softkey returns to the calling screen.
		show(infoScreen, true);
	}
	
	public static void goBack() {
		
	    // With nothing recorded, Back goes to the main menu.
	    if (history.empty())
	    {
	    	showMenu();
	    	return;
	    }
	    
		Object obj = history.pop();
		if (obj != null) {
			CommandScreen screen = (CommandScreen) obj;
			canvas.dialog.setVisible(false);
			screen.requestRepaint();
			canvas.setScreen(screen);
		}
	}
	
	private static void show(CommandScreen screen, boolean recordPrev) {
		if (recordPrev) {
			// Pushes the current screen before switching, so goBack restores it.
			history.push(GameCanvas.getCurrentScreen());
		}
		canvas.dialog.setVisible(false);
		screen.requestRepaint();
		canvas.setScreen(screen);
	}
	
	public void commandAction(Command command, Displayable displayable) {
		if (countdown <= 0) {
			notifyDestroyed();
		}
	}

	public static final MenuItem createButton(int id, String text) {
		// Called first so that buttonPadding is set before it is used below. The width is rounded
		// down to a multiple of 16; / binds before <<, so 167 gives 10 << 4 = 160.
		getBoardPanel();
		int buttonWidth = getBoardPanel().boxWidth/16 << 4;
		MenuItem button = new MenuItem(id, text, text, buttonWidth, buttonSkin, mainSkin, -1, -1, buttonPadding, "/buttonBg1.png", "/buttonBg2.png");
		button.defaultRight = true;
		return button;
	}

	public static final Label createLabel(String text) {
		// Labels span the board panel's box width.
		return new Label(text, mainSkin, getBoardPanel().boxWidth);
	}

	public static Panel getBoardPanel() {
		// Built once. It overwrites the static Panel sizes and buttonPadding and reads buttonSkin,
		// so the skins must be chosen first.
		if (board == null) {
		
			board = new MessageComponent(0, 0xE4E4E4, 20, 19, 167, 165);
			board.configure(1, 1, 150, 16, buttonSkin);
			
			buttonPadding = 11;
			
			Panel.leftSoftkeyX = 2;
			Panel.rightSoftkeyX = 135;
			Panel.softkeyTextTop = 188;
	
			MessageComponent.softkeyTop = 193;
			Panel.softkeyWidth = 72;
	
			Panel.softkeyHeight = 33;
	
			// Replaces the colour given to the constructor.
			board.fillColor = 0x298CDD;
			
		}
		return board;		
	}


	public static void enableSound() {
		Store.soundSetting = 1;
		playMusic();
	}

	public static void disableSound() {
		Store.soundSetting = 0;
		stopMusic();
	}
	
	public static void playMusic() {
		// soundPlaying stops a second start while music runs; loop count -1 repeats without end.
		if (Store.soundSetting == 1 && !soundPlaying) {    	
			soundPool.playSound(0, -1);
			soundPlaying = true;
		}
	}
	
	private static void stopMusic() {
		// Stops without checking and clears the flag, so the next playMusic starts again.
		soundPool.stopSound(0);	
		soundPlaying = false;
	}
	

	public static boolean canPlace(int level, int score) {
		
		if (scoresScreen == null) {
			scoresScreen = new BestTimesScreen();
		}
		
		
		// Lower times are better: only a time strictly below the stored best is recorded, so a tie
		// does not place.
		boolean canGetScore = score < Store.getBestTime(level);
		
		if (canGetScore) {
			Store.recordBestTime(level, score);
			return true;
		} else {
			return false;
		}

	}

	public static void confirmExit() {
		Vector commands = new Vector();
		commands.addElement(noCommand);
		commands.addElement(yesCommand);
		showConfirm("Exit Minesweeper?", commands);
	}

	public static void confirmClearTimes() {
		Vector commands = new Vector();
		commands.addElement(noCommand);
		commands.addElement(yesCommand);
		showConfirm("Clear times?", commands);
	}
	private static void showConfirm(String title, Vector commands) {
			// Dialog size rounds the current box down, width to a multiple of 32 and height to 16:
			// 167 by 165 gives 160 by 160.
			int width = GameCanvas.getCurrentScreen().background.boxWidth/32 << 5;
			int height = GameCanvas.getCurrentScreen().background.boxHeight/16 << 4;
			canvas.dialog.setModal(true);
			canvas.dialog.open(title, null, commands, GameCanvas.getCurrentScreen(), width, height, textSkin, textSkin);
	}

}
