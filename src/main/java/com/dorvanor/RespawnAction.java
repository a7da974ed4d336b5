package com.dorvanor;

import com.badlogic.gdx.scenes.scene2d.Action;

// RespawnAction class
final class RespawnAction extends Action {

	// references
	private GameScreen game;

	// constructor
	RespawnAction( GameScreen game ) {
		// assign reference
		this.game = game;
	}

	/**
	 * Fires after the goal animation; hides the label and relaunches without taking a life.
	 */
	@Override
	public final boolean act( float delta ) {
		// inactivate txt
		getActor().setVisible( false );
		// respawn hero
		game.launchHero();
		// finish action
		return true;
	}
}
