package com.fenvidex.minesweeper;

/**
 * What the board tells the game screen about the game in play.
 */
public final class GameStatus {

	/**
	 * An ended game, lost or won, stops the clock.
	 */
	public static void setEnded(boolean ended) {
		if (ended) {
			GameScreen.stopTimer(true);
		}
	}
}
