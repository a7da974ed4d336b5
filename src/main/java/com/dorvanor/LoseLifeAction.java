package com.dorvanor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;

// LoseLifeAction class
final class LoseLifeAction extends Action {

	// references
	private GameScreen game;

	// constructor
	LoseLifeAction( GameScreen game ) {
		// assign reference
		this.game = game;
	}

	/**
	 * Runs after every "ready" sequence, including game start. lives is decremented before it is
	 * used as an index, so 5 empties slot 4.
	 */
	@Override
	public final boolean act( float delta ) {
		// inactivate txt
		getActor().setVisible( false );
		// dec lives
		game.lives--;
		// show life as empty
		( ( SpriteActor )game.lifeActors.get( game.lives ) ).region = new TextureRegion( GameScreen.assets.get( "lifeEmpty.png", Texture.class ) );
		// respawn hero
		game.launchHero();
		// finish action
		return true;
	}
}
