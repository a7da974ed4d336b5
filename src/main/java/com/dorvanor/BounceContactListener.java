/*
 * Enforces a minimum hero speed after each Box2D contact ends while the game screen runs: at least
 * 20 vertically and 2 horizontally, with direction kept.
 */
package com.dorvanor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

// ContactListener class
final class BounceContactListener implements ContactListener {

	// target
	private GameScreen game;

	// constructor
	BounceContactListener( GameScreen game ) {
		// store ref
		this.game = game;
	}

	@Override
	public final void beginContact( Contact contact ) {}

	@Override
	public final void postSolve( Contact contact, ContactImpulse impulse ) {}

	@Override
	public final void preSolve( Contact contact, Manifold manifold ) {}

	/**
	 * Example: a velocity of (3, 5) becomes (3, 20), and (0.5, -25) becomes (2, -25); a component
	 * of exactly zero turns negative.
	 */
	@Override
	public final void endContact( Contact contact ) {
		// check us
		if( game.screen.equals( "game" ) && game.hero != null && game.hero.active ) {
			// keep minimum ball speed
			if( Math.abs( game.hero.body.getLinearVelocity().y ) < 20f ) game.hero.body.setLinearVelocity( game.hero.body.getLinearVelocity().x, game.hero.body.getLinearVelocity().y > 0f ? 20f : -20f );
			// Velocity is read again here, so this check sees the vertical correction just made.
			if( Math.abs( game.hero.body.getLinearVelocity().x ) < 2f ) game.hero.body.setLinearVelocity( ( game.hero.body.getLinearVelocity().x > 0 ? 2f : -2f ), game.hero.body.getLinearVelocity().y );
		}
	}
}
