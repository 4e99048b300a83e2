/*
 * Draws a rectangular background box onto a MIDP Graphics context in one of several styles, with
 * an optional line of text. layout() must run before paint(): it records the area to fill and, for
 * styles 1 and 3, loads one corner sprite and works out where each corner goes. paint() reuses
 * that single Sprite, changing its transform and position before each draw. Corner positions are
 * computed only on the first layout() call, while the fill size follows every call. The static
 * softkey fields are shared by all instances.
 */
package com.fenvidex.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Panel {
	
	// 1: filled with rounded corners, 3: filled with a lower border strip, 4: plain black
	public int style = 0;
	
	public int fillColor = 0x3399FE;
	public Image image = null;
	
	/**
	 * One sprite serves every corner. It stays null until layout() runs for style 1 or 3, so paint
	 * must not reach those branches earlier.
	 */
	private Sprite corners = null;
	
	// specifies how tall and wide the box is
	public int boxX, boxY;
	public int boxWidth, boxHeight;
	/**
	 * -1 means unset; layout() then uses 0 for both insets.
	 */
	public int insetX = -1, insetY = -1;
	
	/**
	 * Height of the lower strip in style 3; layout() sets it to 4 on every call.
	 */
	private int borderGap = 0;
	
	/**
	 * Top-left pixel of each corner sprite, computed once by layout().
	 */
	private int topRightX, topRightY;
	private int topLeftX, topLeftY;
	private int bottomRightX, bottomRightY;
	private int bottomLeftX, bottomLeftY;
	
	private int innerTopRightX, innerTopRightY;
	private int innerBottomLeftX, innerBottomLeftY;
	
	// determined by call to layout(), which is how we know our real width
	protected boolean laidOut = false;
	/**
	 * Size passed to layout(); paint fills this area from 0,0, not from boxX, boxY.
	 */
	protected int layoutWidth, layoutHeight;
	
	protected String text;
	public int textX, textY;
	protected Skin font;
	
	// the color of the surround border
	private int frameColor = 0xFFFFFF;
    private int offset = 0;

	/**
	 * Where the softkey boxes sit, static and shared by every Panel. MineSweeper.getBoardPanel()
	 * overwrites them when the board panel is first built.
	 */
	public static int leftSoftkeyX = 15;

	public static int rightSoftkeyX = 147;
	public static int softkeyTextTop = 299;
	public static int softkeyWidth = 85;
	
	public static int softkeyHeight = 22;

	public Panel(int type, int color, int x, int y, int width, int height) {
		this.style = type;
		this.fillColor = color;
		boxX = x;
		boxY = y;
		boxWidth = width;
		boxHeight = height;
	}

	
	public void layout(int parentWidth, int parentHeight) {
		layoutWidth = parentWidth;
		layoutHeight = parentHeight;
		
		borderGap = 4;
		
		// Only the first call computes insets and corners, so later sizes move the fill but not
		// the corners.
		if (laidOut)
			return;
		
		// insetY is reset too, so setting insetY alone has no effect while insetX is still -1.
		if(insetX == -1){
	        insetX = 0;
	        insetY = 0;
	    }
		
		laidOut = true;
		
		if (style == 1) {
			corners = new Sprite(ImageLoader.load("/cornerFilledTopRight.png"));
			
			// A sprite's position is its left edge, so right corners sit one sprite width inside:
			// width 176, inset 0 and a 6-pixel corner give x = 170.
			topRightX = parentWidth - insetX- corners.getWidth();
			topRightY = insetY;
			
			topLeftX = insetX;
			topLeftY = insetY;
			
			bottomRightX = parentWidth - insetX - corners.getWidth();
			bottomRightY = parentHeight - insetY - corners.getHeight();
			
			bottomLeftX = insetX;
			bottomLeftY = parentHeight - insetY - corners.getHeight();
		} else if (style == 3) {
			corners = new Sprite(ImageLoader.load("/cornerFilledTopRight.png"));
			
			topRightX = parentWidth - insetX- corners.getWidth();
			topRightY = insetY;
			
			topLeftX = insetX;
			topLeftY = insetY;
			
			bottomRightX = parentWidth - insetX - corners.getWidth();
			// Bottom corners end 1+borderGap rows above the bottom to leave room for the strip:
			// height 208 and a 6-row corner give y = 208 - 5 - 6 = 197.
			bottomRightY = parentHeight - (1+borderGap) - corners.getHeight();
			
			bottomLeftX = insetX;
			bottomLeftY = parentHeight - (1+borderGap) - corners.getHeight();
			
			innerTopRightX = parentWidth - insetX - corners.getWidth();
			// The strip starts borderGap rows up, leaving one row of frame colour between it and
			// the box.
			innerTopRightY = parentHeight - borderGap;
			
			innerBottomLeftX = insetX;
			innerBottomLeftY = parentHeight - borderGap;
		} 
	}

	public void paint(Graphics g) {

		if (style == 4) {
			g.setColor(0);
			g.fillRect(0, 0, layoutWidth, layoutHeight);
		} else {
		g.setColor(fillColor);
		if (style == 1) {
			g.setColor(frameColor);
			g.fillRect(0, 0, layoutWidth, layoutHeight);
			
			g.setColor(fillColor);
	        // The fill shrinks by the inset on both sides: inset 2 on width 176 fills 172 wide
	        // from x = 2.
	        g.fillRect(insetX, insetY, layoutWidth - (insetX << 1), layoutHeight - (insetY << 1));
	        
	        
	        //paint four corners
			corners.setTransform(Sprite.TRANS_NONE);
			corners.setPosition(topRightX, topRightY);
			corners.paint(g);
			
			// The image is the top-right corner; mirroring, rotating 180 degrees and both together
			// give the other three.
			corners.setTransform(Sprite.TRANS_MIRROR);
			corners.setPosition(topLeftX, topLeftY);
			corners.paint(g);

			corners.setTransform(Sprite.TRANS_ROT180);
			corners.setPosition(bottomLeftX, bottomLeftY);
			corners.paint(g);

			corners.setTransform(Sprite.TRANS_MIRROR_ROT180);
			corners.setPosition(bottomRightX, bottomRightY);
			corners.paint(g);

		} else if (style == 3) {
			g.setColor(frameColor);
			g.fillRect(0, 0, layoutWidth, layoutHeight);

			g.setColor(fillColor);
	        // This height works out to layoutHeight - 5 - insetY: 203 rows for height 208 and
	        // inset 0, ending just above the one-row gap.
	        g.fillRect(insetX, insetY, layoutWidth - (insetX << 1), bottomRightY - topRightY + corners.getHeight());
			
			//paint four corners
			corners.setTransform(Sprite.TRANS_NONE);
			corners.setPosition(topRightX, topRightY);
			corners.paint(g);
			
			corners.setTransform(Sprite.TRANS_MIRROR);
			corners.setPosition(topLeftX, topLeftY);
			corners.paint(g);

			corners.setTransform(Sprite.TRANS_ROT180);
			corners.setPosition(bottomLeftX, bottomLeftY);
			corners.paint(g);

			corners.setTransform(Sprite.TRANS_MIRROR_ROT180);
			corners.setPosition(bottomRightX, bottomRightY);
			corners.paint(g);
			
			
			
			// paint the second part
			g.setColor(fillColor);
			// The strip spans from the left corner to the right edge of the right corner,
			// borderGap rows tall.
			g.fillRect(innerBottomLeftX, innerBottomLeftY, innerTopRightX - innerBottomLeftX + corners.getWidth(), borderGap);
			
			//paint the corners of the second part
			corners.setTransform(Sprite.TRANS_NONE);
			// The strip reuses the top-corner transforms, so only its top edge is rounded.
			corners.setPosition(innerTopRightX, innerTopRightY);
			corners.paint(g);
			
			corners.setTransform(Sprite.TRANS_MIRROR);
			corners.setPosition(innerBottomLeftX, innerBottomLeftY);
			corners.paint(g);
		} 
		else 
		{
			// Any other style, including the default 0, fills the whole area flat.
			g.setColor(fillColor);
			g.fillRect(0, 0, layoutWidth, layoutHeight);
		}

		if (text != null && font != null) {
            // Drawn at textX and y = 0.
            font.drawString(text, g, textX,0);
		}
	  }

	}
	
	public final void setText(String labelText) {
		if (labelText != null && font != null) {
			// Centres the text in the box: boxX 20, width 167 and a 50-pixel string give 20 +
			// 117/2 = 78. With no font, textX keeps its old value.
			textX = boxX + (boxWidth - font.stringWidth(labelText))/2;
		}
		text = labelText;
	}


}
