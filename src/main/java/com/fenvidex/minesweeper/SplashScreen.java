package com.fenvidex.minesweeper;

import com.fenvidex.menu.ImageLoader;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * SplashScreen: slides the logo and then the splash overlay
 * down the screen, then shows the speaker icons.
 */
public final class SplashScreen extends BaseScreen {

	private LayerManager layer;	// Collection of components (layers) for display
	private int tilesX = 0;	// horizontal tiles for background
	private int tilesY = 0;	// vertical tiles for background
	private Image logoImage = null;
	private Sprite logoSprite = null;
	private Image splashImage = null;
	private Sprite splashSprite = null;
	private long startTime;
	private boolean started = false;
	private int logoX = 0;
	private int logoY = 0;
	private int splashX = 0;

	private int slideSpeed = 0;
	private int stage = 0;
	
	private boolean skipRequested = false;

	// Constructor and Initialisation
	public SplashScreen() {
		layer = new LayerManager();
		// Create sprites for logo and splash graphic used in transitions
		logoImage = ImageLoader.load("/logo.png");
		logoSprite = new Sprite(logoImage);
		splashImage = ImageLoader.load("/splashGraphic.png");
		splashSprite = new Sprite(splashImage);
	}

	/**
	 * Paint the splash screen using Graphics g.
	 * Paints background tiles and then slides logo sprites.
	 */
	public final void paint(Graphics g) {
		// Perform transitions at the measured time (stage change)
		if (!started) {
			// The clock starts at the first paint, not at construction, so every stage threshold
			// below counts from when the splash first appears.
			startTime = System.currentTimeMillis();
			// Screen height is read from the host here, and the tile count below depends on it, so
			// this must stay ahead of the background setup.
			screenHeight = host.getHeight();
			logoX = (screenWidth - logoImage.getWidth()) / 2;
			logoY = -logoImage.getHeight();
			splashX = 0;
			slideSpeed = 0;
			// Put the containing sprites on the layer
			layer.append(logoSprite);
			splashSprite.setPosition(0, 0);
			layer.append(splashSprite);

			// Create a tiled background
			Image image = ImageLoader.load("/bgTile0.png");
			int tileWidth = image.getWidth();
			int tileHeight = image.getHeight();
			// One extra tile covers the remainder. For example, a width of 176 with 16-pixel tiles
			// gives 12 tiles, or 192 pixels.
			tilesX = screenWidth / tileWidth + 1;
			tilesY = screenHeight / tileHeight + 1;
			TiledLayer background = new TiledLayer(tilesX, tilesY, image, tileWidth, tileHeight);

			// Fill the whole background with tile 1
			background.fillCells(0, 0, tilesX, tilesY, 1);
			layer.append(background);

			started = true;
		}

		long elapsed = System.currentTimeMillis() - startTime;
		switch (stage) {
		case 0:
			// At 0.5 seconds
			if (elapsed > 500) {
				// Halving this every frame in stage 1 moves the logo about 15 + height pixels in
				// total. For example, a height of 40 gives 27+13+6+3+1 = 50, so a logo starting at
				// -40 comes to rest near y = 10.
				slideSpeed = (15 + logoImage.getHeight()) / 2;
				stage++;
			}  
			break;
		case 1:
			// slow slide down of logo
			// half accel
			slideSpeed /= 2;
			if (elapsed > 2000) {
				// From 1, stage 2 doubles the speed each frame (1, 2, 4 … 64) and then holds at
				// 64.
				slideSpeed = 1;
				stage++;
			}
			break;

		case 2: 
			// Increase the slide speed to take logo off the bottom of the screen
			if (slideSpeed < 64)
				slideSpeed = (slideSpeed << 1);
			// at 2.5 seconds
			if (elapsed > 2500) {
				// Replace the logo with an overlay
				try {
					logoImage = Image.createImage("/splash.png");
					logoSprite.setImage(logoImage, logoImage.getWidth(), logoImage.getHeight());
				} catch (IOException e) {
				}
				// If the overlay fails to load, the old logo image is kept and slides in again
				// from above the top.
				logoX = (screenWidth - logoImage.getWidth()) / 2;
				logoY = -logoImage.getHeight();
				splashX = 0;
				slideSpeed = 0;
				stage++;
			}
			break;
		case 3:
			if (elapsed > 3000) {
				slideSpeed = (15 + logoImage.getHeight()) / 2;
				stage++;
			}
			break;
		case 4:
			// slow slide down of logo
			// half accel
			slideSpeed /= 2;
			// Stage 5 also tests 4000 ms, so once this is passed it lasts a single frame before
			// the icons are added.
			if (elapsed > 4000) {
				slideSpeed = 0;
				stage++;
			}
			break;
		case 5:
			// Increase the slide speed to take logo off the bottom of the screen
			if (slideSpeed < 64)
				slideSpeed = (slideSpeed << 1);
			// at 4 seconds
			if (elapsed > 4000) {
				stage++;
			}
			break;
		case 6:
			try {
				// Add the speaker icons
				Image mute = Image.createImage("/speaker-off.png");
				Sprite muteSprite = new Sprite(mute);
				int x = mute.getWidth() / 2;
				int y = screenHeight - mute.getHeight();
				muteSprite.setPosition(x, y);
				layer.insert(muteSprite, 0);
				Image speaker = Image.createImage("/speaker.png");
				Sprite speakerSprite = new Sprite(speaker);
				int rx = screenWidth - speaker.getWidth() - speaker.getWidth() / 2;
				speakerSprite.setPosition(rx, screenHeight - speaker.getHeight());
				layer.insert(speakerSprite, 0);
			} catch(IOException e) {

			} // ignore failure
			// The stage advances even if an icon fails to load, so the icons are added once and
			// never retried.
			stage++;
			break;
		case 7:
			// A soft key pressed earlier only sets the flag; the menu opens once stage 7 is
			// reached.
			if (skipRequested)
				MineSweeper.showMenu();
			break;
		}
		logoY += slideSpeed;
		logoSprite.setPosition(logoX, logoY);
		layer.paint(g, 0, 0);
	}

	
	
	/**
	 * Handler for key events: the soft keys turn sound off or on
	 * and leave the splash screen.
	 */
	@Override
    public final void keyPressed(int keyCode) {
		String key = keyCode + "";
        // Left soft key (-6) mutes, and right soft key (-7) enables sound and starts the music.
        // Either one ends the splash.
        if (key.equals("-6") || key.equals("${key.softleft.alt}")) {
        	MineSweeper.disableSound();
    		skipRequested = true;
        }
        
        if (key.equals("-7") || key.equals("${key.softright.alt}")) {
        	MineSweeper.enableSound();
    		MineSweeper.playMusic();
    		skipRequested = true;
        }

	}
}
