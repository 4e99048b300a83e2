/*
 * Scrolling text view with a single Back softkey that returns through MineSweeper's history.
 * MineSweeper.showInfo builds it once and afterwards only swaps the message through setMessage.
 */
package com.fenvidex.minesweeper;

import com.fenvidex.menu.ExpandableItem;
import com.fenvidex.menu.MenuListener;

public final class InfoScreen extends BaseScreen implements
		MenuListener {

	private ExpandableItem textBox = null;

	public InfoScreen(String title, String message) {
		
		//View the panel
		background = MineSweeper.getBoardPanel();
        
		font = MineSweeper.highlightSkin;
		String[] softkeys = new String[] {"Back"};
		setSoftkeys(softkeys, null, this);
		inMenu = true;
		
        
		setStatusText(title);
		
		// The text box takes the board panel's box size, so skins and board panel must exist
		// first.
		textBox = new ExpandableItem(false, null, message, 0, background.boxWidth, background.boxHeight,
				MineSweeper.mainSkin, 0xFFFFFF, 0x0, 0x0, 0xFFFFFF, 0xFF0000);
		
		textBox.textColor = 0xFFFFFF;
		textBox.backgroundColor = 0x0;
		textBox.highlightColor = 0xFF0000;
		textBox.setFocusable(true);
		textBox.setEnabled(true);
		textBox.focusColor = 0x80FFE0;
		
		textBox.parentPanel = background;
		textBox.scrollable = true;
		
		textBox.borderThickness = 0;
		addItem(textBox);

	    focusItem(textBox);			
	}
	
	public final void setMessage(String message) {
		textBox.setText(message);
		// A new message starts scrolled to its top.
		textBox.setScrollOffset(0);
		textBox.setDirty(true);
	}

	public final void handleSoftkeyName(int menuID, String name) {

		if (name.equals("LEFTSOFTKEY")) {
			MineSweeper.goBack();
		}
	}

}
