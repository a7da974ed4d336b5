package com.dorvanor;

import com.badlogic.gdx.scenes.scene2d.Action;

// GameOverAction class
final class GameOverAction extends Action {

	// references
	private GameScreen game;

	// constructor
	GameOverAction( GameScreen game ) {
		// assign reference
		this.game = game;
	}

	/**
	 * Attached only to the last game-over child, so it fires after every delayed animation.
	 */
	@Override
	public final boolean act( float delta ) {
		// notify game over
		game.callbacks.onGameOver();
		// finish
		return true;
	}
}
