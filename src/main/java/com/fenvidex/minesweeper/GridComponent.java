package com.fenvidex.minesweeper;

import com.fenvidex.menu.ImageLoader;
import com.fenvidex.menu.ImageScaler;
import com.fenvidex.menu.MenuItem2;
import com.fenvidex.menu.Skin;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Draws a scrolling minefield for a MineModel, with a cell cursor, the counter and timer panels,
 * and a game-over or level-complete overlay.
 */
public final class GridComponent extends MenuItem2 {
	private Image resultImage = null;
    private Image gameOverImage = null;
    private Image levelCompleteImage = null;
    private Image personalBestImage = null;
	
	private boolean initialized = false;
    private int cursorCol = 0;
    private int cursorRow = 0;
    public MineModel model = null;
	
    private int cellSize = -1; // size of cells in pixels
    private int cellSizeY = -1;
    private int scrollX = 0;
	private int scrollY = 0;
	
	private Skin theme = null;
    private Image mineImage = null;
    private Image flagImage = null;
    private Image cellImage = null;
    private Image questionCellImage = null;
    private Image pressedCellImage = null;
    private Image revealedCellImage = null;
    private Sprite numberSprite = null;
    private int viewWidth = -1;
	private int viewHeight = -1;
	private boolean finished = false;
	private Sprite movesPanel;
	private Sprite timePanel;
	private Sprite digitSprite;
	private LayerManager boardLayer;
	private LayerManager backgroundLayer;
	private Sprite digitSpriteB;
	private Sprite digitSpriteA;
	private MineSweeper midlet;
	private int counterX = 25;
	private int counterY = 4;
	private int timerX = 160;
	private int timerY = 4;
	private int digitSpacing = 6;
	private int digitHeight = 10;
	private boolean resultShown = false;
	private int lastKey1 = 0;
	private int lastKey2 = 0;
	private int lastKey3 = 0;
	private int lastKey4 = 0;
	private int numberOffsetX = 0;
	private int numberOffsetY = 0;

    /**
     * Create the grid component
     * @param model The underlying model for the game
     * @param w The width in pixels
     * @param h The height in pixels
     */
	public GridComponent(MineSweeper midlet, MineModel model, int w, int h) {
		theme = MineSweeper.mainSkin;
        this.model = model;
        this.height = h;
        this.width = w;
        viewWidth = w;
        viewHeight = h;
        this.midlet = midlet;

        boardLayer = new LayerManager();
        backgroundLayer = new LayerManager();
        
        Image img = ImageLoader.load("/moves_panel.png");
		if (movesPanel != null) {
			movesPanel.setImage(img,img.getWidth(),img.getHeight());
		}
		else {
			movesPanel = new Sprite(img);
			movesPanel.setPosition(0, 0);
			boardLayer.append(movesPanel);
		}
		Image img2 = ImageLoader.load("/time_panel.png");
		if (timePanel != null) {
			timePanel.setImage(img2,img2.getWidth(),img2.getHeight());
		}
		else {
			timePanel = new Sprite(img2);
			timePanel.setPosition(this.getWidth() - img2.getWidth(), 0);
			boardLayer.append(timePanel);
		}
		Image img3 = ImageLoader.load("/panel_numbers.png");
		if (digitSprite != null) {
			digitSprite.setImage(img3, img3.getWidth(), img3.getHeight());
			digitSpriteB.setImage(img3, img3.getWidth(), img3.getHeight());
			digitSpriteA.setImage(img3, img3.getWidth(), img3.getHeight());
		}
		else {
			// The digit strip is cut into 6×10 frames. Frame index is the digit value, and frame
			// 11 is drawn as the minus sign.
			digitSprite = new Sprite(img3, digitSpacing, digitHeight);
			digitSpriteB = new Sprite(img3, digitSpacing, digitHeight);
			digitSpriteA = new Sprite(img3, digitSpacing, digitHeight);
		}
		
		// Create a tiled background
		Image image = ImageLoader.load("/bgTile0.png");
		int tileWidth = image.getWidth();
		int tileHeight = image.getHeight();
		int tilesX = MineSweeper.screenWidth / tileWidth + 1;
		int tilesY = MineSweeper.screenHeight / tileHeight + 1;
		TiledLayer background = new TiledLayer(tilesX, tilesY, image, tileWidth, tileHeight);

		// Fill the whole background with tile 1
		background.fillCells(0, 0, tilesX, tilesY, 1);
		backgroundLayer.append(background);
		resultImage = null;        
        this.gameOverImage = ImageLoader.load("/gameOver.png");
        this.levelCompleteImage = ImageLoader.load("/levelComplete.png");
        this.personalBestImage = ImageLoader.load("/personalBest.png");
    }

	/**
	 * Set the model on which this view is based
	 * @param model The underlying model
	 */
	public final void setModel(MineModel model) {
		this.model = model;
		
		// layoutGrid must run first: it sets cellSize, resets the cursor and scroll, and loads the
		// cell images used by scrollToCursor.
		layoutGrid();
		
		// sprites for mine and flag
		if (cellSize <= 18) {
			mineImage = ImageLoader.load("/mine9.png");
			flagImage = ImageLoader.load("/flag9.png");
		}
		else if (cellSize > 18 && cellSize <= 26) {
			mineImage = ImageLoader.load("/mine16.png");
			flagImage = ImageLoader.load("/flag16.png");
		}
		else {
			mineImage = ImageLoader.load("/mine24.png");
			flagImage = ImageLoader.load("/flag24.png");
		}
		
		// Allow a new result to be shown
		resultShown = false;
		
		MineSweeper.gameScreen.setFlagCommand();
	}

	
	/**
	 * Keeps the cursor cell inside a margin of one eighth of the view on each side. Returns true
	 * if scrollX or scrollY changed. For example, a view width of 176 with 16-pixel cells gives
	 * leftX 22 and rightX 138.
	 */
	private boolean scrollToCursor() {
		// Scroll necessary to get the cursor position within view
		boolean scrolled = false;
		
		// Convert row, col into a pixel x, y and scroll if necessary to on-screen
		int leftX = viewWidth / 8;
		int rightX = viewWidth - (leftX + cellImage.getWidth());
		int topY = viewHeight / 8;
		int bottomY = viewHeight - (topY + cellImage.getHeight());
		
		
		int pointerX = cursorCol * cellSize + this.originX + 1 + scrollX;
		int pointerY = cursorRow * cellSizeY + this.originY + scrollY;
		// Move scrollX and scrollY so the cursor will move into range
		// Need to increment by different amounts to account for edge of cell
		int incrementX = (cellImage.getWidth());
		int incrementY = (cellImage.getHeight());
		if (pointerX < leftX) {
			// More than one cell outside the margin jumps straight to it; otherwise the view
			// scrolls by one cell width.
			if (leftX - pointerX > incrementX) {
				// Make a large scroll correction
				scrollX = scrollX + leftX - pointerX;
			}
			else {
				// Increment by a small amount to avoid jitter
				scrollX = scrollX + incrementX;
			}
			scrolled = true;
		}
		else if (pointerX > rightX) {
			if (pointerX - rightX > incrementX) {
				// Make a large scroll correction
				scrollX = scrollX + (rightX - pointerX);
			}
			else {
				// Increment by a small amount to avoid jitter
				scrollX = scrollX - incrementX;
			}
			scrolled = true;
		}
		if (pointerY < topY) {
			if (topY - pointerY > incrementY) {
				// Make a large scroll correction
				scrollY = scrollY + (topY - pointerY);
			}
			else {
				// Increment by a small amount to avoid jitter
				scrollY = scrollY + incrementY;
			}
			scrolled = true;
		}
		else if (pointerY > bottomY) {
			if (pointerY - bottomY > incrementY) {
				// Make a large scroll correction
				scrollY = scrollY + (bottomY - pointerY);
			}
			else {
				// Increment by a small amount to avoid jitter
				scrollY = scrollY - incrementY;
			}
			scrolled = true;
		}
		return scrolled;
	}
	
	/**
	 * 
	 * Layout the mine grid based on the cell size in the model and viewport
	 * This method needs to be called when the model and grid size are known.
	 * 
	 */
	private void layoutGrid() {
		int numberFrameWidth = 0;
		int numberFrameHeight = 0;

		// Determine cell size (based on the number of cells and smallest of width and height
		if (viewWidth > viewHeight) {
			// Cells are square and sized from the smaller view dimension. For example, a 176×208
			// view with MineModel.visibleCells 8 gives 22 pixels.
			cellSize = viewHeight / MineModel.visibleCells;
			cellSizeY = cellSize;
		}
		else {
			cellSize = viewWidth / MineModel.visibleCells;
			cellSizeY = cellSize;
		}
		
		// The grid size is the number of cells times the cell size
    	width = model.getColumns() * cellSize;
    	height = model.getRows() * cellSizeY;
        	
		cursorCol = 0;
		cursorRow = 0;
		this.finished = false;
		// Cell image names are built from cellSize, so each reachable size needs matching
		// /cellN.png, -2 and -3 files.
		cellImage = ImageLoader.load("/cell" + cellSize + ".png");
        questionCellImage = ImageLoader.load("/cell" + cellSize + "-2.png");
		pressedCellImage = ImageLoader.load("/cell" + cellSize + "-3.png");
		revealedCellImage = ImageScaler.scaled(cellSize, cellSize, "/revealedCell.png", -1);
		
		// Scale the number digit sprite
		Image img = null;
		// Work out width and height based on the cellsize (numbers are images so we can change them!)
		if (cellSize < 18) {	// Use the 9px numbers
			img = ImageLoader.load("/cell_numbers_9.png");
			numberFrameWidth = 7;
			numberFrameHeight = 9;
		}
		else if (cellSize > 28) { // use 24px numbers
			img = ImageLoader.load("/cell_numbers_24.png");
			numberFrameWidth = 15;
			numberFrameHeight = 24;
		}
		else { // Use the 16px numbers
			img = ImageLoader.load("/cell_numbers_16.png");
			numberFrameWidth = 11;
			numberFrameHeight = 16;
		}
		
		numberSprite = new Sprite(img, numberFrameWidth, numberFrameHeight);
		
		// Adjust to allow text to be in middle of cell
		numberOffsetX = (cellSize - numberSprite.getWidth()) / 2;
		numberOffsetY = (cellSizeY - numberSprite.getHeight()) / 2;
		// Initialise the scrolling view
		scrollX = 0;
		scrollY = 0;
		// Work out the scrolling position based on the position of the cursor
		scrollToCursor();
	}
	
	
	public final void paint(Graphics g) {
		if (!initialized) {
			// Layout runs once here on the first paint; after that only setModel lays out again,
			// which also resets the cursor to 0,0.
			layoutGrid();
    		initialized = true;
		}
		
		backgroundLayer.paint(g, 0, 0);

        // Scroll mine cursor into view
		scrollToCursor();
		g.setColor(0,0,0);
		// Fill a black border behind the grid
		// The black fill starts one pixel up and left of the origin and is 4 pixels larger,
		// leaving a border around cells drawn at +1.
		g.fillRect(scrollX + this.originX-1, scrollY + this.originY-1, model.getColumns() * cellSize + 4, model.getRows() * cellSizeY + 4);
		
		// Draw the mine cells
		for (int x=0; x<model.getColumns(); x++) {
			for (int y=0; y<model.getRows(); y++) {
				// Covered cells are drawn first, so on an exploded board the mine pass below
				// paints over them.
				if (model.getRevealedAt(x, y) != 1) {
					drawCell(g, cellSize, x, y);
				}
				
				// Mine underneath
    			if (model.isExploded() && model.getMineAt(x, y) == 1) {
    				// Draw the revealed cell background
    	            g.drawImage(revealedCellImage, (x * cellSize + originX + 1) + scrollX, (y * cellSizeY + originY + 1) + scrollY, Graphics.TOP | Graphics.LEFT);
    				// Draw the mine
    	            int inset = (cellSize - mineImage.getWidth()) / 2;
    	            g.drawImage(mineImage, (x * cellSize + originX + 1) + inset + scrollX, (y * cellSizeY + originY + 1) + inset + scrollY, Graphics.TOP | Graphics.LEFT);
    			}
    			else {
    				// Uncovered
    				if (model.getRevealedAt(x, y) == 1) {
    					// Draw the revealed cell background
    					g.drawImage(revealedCellImage, (x * cellSize + originX + 1) + scrollX, (y * cellSizeY + 1) + originY + scrollY, Graphics.TOP | Graphics.LEFT);
    					// Draw the neighbour count
    					int n = model.getNeighbourCount(x, y);
    					// if n > 0, add it
    					if (n != 0) {
    						// Neighbour counts 1–8 map to frames 0–7; a count of 0 draws no
    						// number.
    						numberSprite.setFrame(n - 1);
    						numberSprite.setPosition((x * cellSize + originX + 1) + numberOffsetX + scrollX, (y * cellSizeY + originY + 1) + numberOffsetY + scrollY);
    						numberSprite.paint(g);
    					}
    				}
    				else {
	    				// Draw the flag
	    				if (model.getFlagAt(x, y) == 1) {
	    					int inset = (cellSize - flagImage.getWidth()) / 2;
	    					drawCell(g, cellSize, x, y);
	    					g.drawImage(flagImage, (x * cellSize + originX + 1) + inset + scrollX, (y * cellSizeY + originY + 1) + inset + scrollY, Graphics.TOP | Graphics.LEFT);
	    				}
    				}
    			}
			}
		}
		
		// Check if dead 
		boolean deadFlag = model.isExploded();
    	// resultShown makes the result, GameStatus and command refresh happen once per game;
    	// setModel clears it.
    	if (deadFlag && !resultShown) {
    		// Show the gameover image
    		this.showResult(0);
	    	if (!finished) {
	    		finished = true;
	    	}
	    	GameStatus.setEnded(true);
	    	MineSweeper.gameScreen.setPlayAgainCommand();
	    	resultShown = true;
    	}
		
		// Check if completed - minesLeft == 0
		if (model.getMinesLeft() == 0 && !resultShown) {
			// A win needs both minesLeft at 0 and isSolved. A personal best is shown only when
			// canPlace accepts the level and time.
			if (model.isSolved()) {
				// Show the completed image
				if (MineSweeper.canPlace(model.getLevel(), MineSweeper.gameScreen.getSeconds())) {
					this.showResult(2);
				}
				else {
					this.showResult(1);
				}
		    	resultShown = true;
		    	MineSweeper.gameScreen.setPlayAgainCommand();
		    	
		    	GameStatus.setEnded(true);
			}
		}
		// Cursor at the end (so it shows
		g.setColor(255, 0, 0);
		g.drawRect(cursorCol * cellSize + this.originX + 1 + scrollX, cursorRow * cellSizeY + this.originY + 1 + scrollY, cellSize-1, cellSizeY-1);
		// Cells wider than 12 pixels get a second inner rectangle, making the cursor 2 pixels
		// thick.
		if (cellImage.getWidth() > 12)
			g.drawRect(cursorCol * cellSize + this.originX + 2 + scrollX, cursorRow * cellSizeY + this.originY + 2 + scrollY, cellSize-3, cellSizeY-3);
		
		// Display the panels, the counter and the time
			boardLayer.paint(g, 0, 0);

			// displayedMinesLeft is split into hundreds, tens and units; for example, 347 shows 3,
			// 4, 7. A negative value is drawn as its magnitude with the minus frame one digit to the
			// left, so -25 shows -025.
			int tens = (MineSweeper.gameScreen.displayedMinesLeft % 100) / 10;
			int units = (MineSweeper.gameScreen.displayedMinesLeft % 10);
			int hundreds = (MineSweeper.gameScreen.displayedMinesLeft / 100);
			
			if (MineSweeper.gameScreen.displayedMinesLeft < 0) {
				tens = -tens;
				units = -units;
				hundreds = -hundreds;
				
				digitSprite.setFrame(11);
				digitSprite.setPosition(counterX - digitSpacing, counterY);
				digitSprite.paint(g);
			}

			digitSprite.setFrame(hundreds);
			digitSprite.setPosition(counterX, counterY);
			digitSprite.paint(g);
			
			digitSprite.setFrame(tens);
			digitSprite.setPosition(counterX + digitSpacing, counterY);
			digitSprite.paint(g);
			
			digitSprite.setFrame(units);
			digitSprite.setPosition(counterX + digitSpacing * 2, counterY);
			digitSprite.paint(g);
			
			drawTimer(g, timerX, timerY);
			// Dirty is cleared only after the board and panels are fully repainted.
			setDirty(false);

		// Draw the Game Over/ level complete message
    	if (resultImage != null) {
    		// Draw screen overlay
    		g.drawImage(resultImage, (viewWidth - resultImage.getWidth()) / 2, (viewHeight - resultImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    		if (resultImage == this.personalBestImage) {
    			// The timer is placed 45,46 pixels inside the personal-best overlay.
    			this.drawTimer(g, (viewWidth - resultImage.getWidth()) / 2 + 45, (viewHeight - resultImage.getHeight()) / 2 + 46);
    		}
    	}
    	MineSweeper.gameScreen.paintSoftkeys(g);
	}
	
	private void drawTimer(Graphics g, int timerX, int timerY) {
		// The seconds as three digits; for example, 127 shows 1, 2, 7.
		int hundreds = MineSweeper.gameScreen.seconds / 100;
		int tens = (MineSweeper.gameScreen.seconds % 100) / 10;
		int units = (MineSweeper.gameScreen.seconds % 10);
		digitSprite.setFrame(hundreds);
		digitSprite.setPosition(timerX, timerY);
		digitSprite.paint(g);
		
		digitSprite.setFrame(tens);
		digitSprite.setPosition(timerX + digitSpacing, timerY);
		digitSprite.paint(g);
		
		digitSprite.setFrame(units);
		digitSprite.setPosition(timerX + digitSpacing * 2, timerY);
		digitSprite.paint(g);

	}

	/**
	 * @return The width of the mine display area in pixels
	 */
	public final int getViewWidth() {
    	return this.width;
    }

	/**
	 * @return The height of the mine display area in pixels
	 */
    public final int getViewHeight() {
    	return this.height;
    }

    /**
     * @return The column position of the cursor
     */
    public final int getCursorCol() {
    	return cursorCol;
    }
    
    /**
     * @return The row position of the cursor
     */
    public final int getCursorRow() {
    	return cursorRow;
    }

    private void drawCell(Graphics g, int cellSize, int x, int y) {
    	// Draws the outer raised cell
		// Modify the offsets used to paint (based on the cell size)
		int inset = (cellSize - cellImage.getWidth()) / 2;
		// Variant 0 draws the plain cell, 1 the question cell and 2 the pressed cell; any other
		// value draws nothing.
		int variant = model.variants[x][y];
		switch(variant) {
		case 0:
			g.drawImage(cellImage, (x * cellSize + originX + 1) + inset + scrollX, (y * cellSizeY + originY + 1) + inset + scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawImage(questionCellImage, (x * cellSize + originX + 1) + inset + scrollX, (y * cellSizeY + originY + 1) + inset + scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			g.drawImage(pressedCellImage, (x * cellSize + originX + 1) + inset + scrollX, (y * cellSizeY + originY + 1) + inset + scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		}
    }

	public final boolean onKey(int keyCode, int action) {
		return handleKeyEvent(keyCode, action);
	}

	/**
	 * handleKeyEvent: Process key events used for navigation and action
	 * @param keyCode The key code
	 * @param action The key's game action
	 * @return boolean true if the key was handled
	 */
	public final boolean handleKeyEvent(int keyCode, int action) {
		
		// The last four key codes shift through on every call, whatever the action.
		lastKey1 = lastKey2;
		lastKey2 = lastKey3;
		lastKey3 = lastKey4;
		lastKey4 = keyCode;
		// Typing 1, 3, 7, 9 uncovers the whole board
		if (lastKey1 == Canvas.KEY_NUM1 && lastKey2 == Canvas.KEY_NUM3 && lastKey3 == Canvas.KEY_NUM7 && lastKey4 == Canvas.KEY_NUM9) {
			model.uncoverAll();
		}
		boolean handled = false;
		
			// Moves stop at the grid edge but are still reported as handled.
			if (action == Canvas.LEFT) {
				if (cursorCol - 1 == -1) {
				}
				else {
					cursorCol--;
					setDirty(true);
				}
				handled = true;
			}
			else if (action == Canvas.RIGHT) {
				if (cursorCol + 1 >= model.getColumns()) {
					// beyond limit
				}
				else {
					cursorCol++;
					setDirty(true);
				}
				handled = true;
			}
			else if (action == Canvas.UP) {
				if (cursorRow - 1 == -1) {
				}
				else {
					cursorRow--;
					setDirty(true);
				}
				handled = true;
			}
			else if (action == Canvas.DOWN) {
				if (cursorRow + 1 >= model.getRows()) {
					// beyond limit
				}
				else {
					cursorRow++;
					setDirty(true);
				}
				handled = true;
			}
			else if (action == Canvas.FIRE) {
				// select key, reveal if not flagged (do nothing once exploded)
				if (!model.isExploded()) {
					// Flagged cells are never revealed. Fire on a flagged cell or an exploded
					// board returns false.
					if (model.getFlagAt(cursorCol, cursorRow) != 1) {
						model.reveal(cursorCol, cursorRow);
						setDirty(true);
						handled = true;
					}
				}
			}
		return handled;
	}    



	/**
	 * 0 selects game over, 1 level complete and 2 personal best; any other type leaves resultImage
	 * unchanged.
	 */
	private void showResult(int type) {
		switch (type) {
    	case 0 : 
    		this.resultImage = gameOverImage;
    		break;
    	case 1 :
    		this.resultImage = levelCompleteImage;
    		break;
    	case 2 :
    		this.resultImage = personalBestImage;
    		break;
    	}
    }
}
