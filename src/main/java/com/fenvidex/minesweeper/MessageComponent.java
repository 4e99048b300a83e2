package com.fenvidex.minesweeper;

import com.fenvidex.menu.ImageLoader;
import com.fenvidex.menu.Panel;
import com.fenvidex.menu.Skin;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A component for showing messages/use instructions
 */
public final class MessageComponent extends Panel {

	private int lineHeight; // height of each line of text (including spaces between lines)
	private int mode;
	private int textTop;
	public static int softkeyTop;
	
	public MessageComponent(int style, int color, int x, int y, int width, int height) {
		super(0, color, 20, y, 167, height);
	}

    /**
     * The bar handles layout differently - there are now margins around each element
     */
    public final void layout(int width, int height) {
		// Size is stored before the early return, so paint uses the latest size even when layout
		// was already done.
		this.layoutWidth = width;
		this.layoutHeight = height;
		// Don't do anything if already laid out
		if (laidOut) {
			return;
		}
		// An insetX of -1 marks unset insets, which default to 0.
		if (this.insetX == -1) {
			this.insetX = 0;
			this.insetY = 0;
		}
		laidOut = true;
	}
    
	/**
	 * Configure the text position and the font
	 * @param mode Not used
	 * @param textTop The top of the text
	 * @param textY Not used
	 * @param lineHeight Not used
	 * @param font The font used to draw the text
	 */
	public final void configure(int mode, int textTop, int textY, int lineHeight, Skin font) {
		this.mode = 1;
		// Only the text top comes from the arguments; textY and the 16-pixel line height are
		// fixed.
		this.textTop = textTop;
		this.textY = 150;
		this.lineHeight = 16;
		this.font = font;
	}

	/**
	 * Paint the component in the menu
	 * @param g 
	 */
	public final void paint(Graphics g) {
		// Style 4 only fills the panel with black
		if (style == 4) {
			
			g.setColor(0);
			g.fillRect(0, 0, layoutWidth, layoutHeight);
			return;
		}   
		else {
			Image image = ImageLoader.load("/bgTile0.png");
			int tileWidth = image.getWidth();
			int tileHeight = image.getHeight();
			// One extra tile in each direction covers the remainder, and the tiles are redrawn on
			// every paint.
			int tilesX = layoutWidth / tileWidth + 1;
			int tilesY = layoutHeight / tileHeight + 1;
			for (int y=0; y<tilesY; y++) {
				for (int x=0; x<tilesX; x++) {
					g.drawImage(image, x * tileWidth, y * tileHeight, Graphics.TOP|Graphics.LEFT);
				}
			}
		}

		// Draw the text for the message
		if (text != null && font != null) {
			setText(text);

			// Draw the text onto the view
			int height = font.getFontHeight();
			
			// For example, a line height of 16 with a 12-pixel font gives 2, and with the -2
			// below the text sits at textTop.
			int charOffset = (lineHeight - height)/2;	// Adjust position so in middle of the line
			font.drawString(text, g, textX, textTop + charOffset - 2);
		}
	}
	
}
