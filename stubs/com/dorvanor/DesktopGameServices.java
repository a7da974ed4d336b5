package com.dorvanor;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the platform's games service, which the desktop can't reach: sign-in state, the
 * best score and the game-over notice are kept and logged here instead.
 */
final class DesktopGameServices implements GameCallbacks {

	// game reference (set by the start)
	GameScreen game;
	// best score submitted
	private int bestScore;

	@Override
	public final void signIn() {
		// report signed in
		game.setSignedIn( true );
	}

	@Override
	public final void signOut() {
		// report signed out
		game.setSignedIn( false );
	}

	@Override
	public final void showLeaderboards() {
		// log best score
		Gdx.app.log( "GameServices", "leaderboard: best score " + bestScore );
	}

	@Override
	public final void submitScore( int score ) {
		// keep best score
		bestScore = Math.max( bestScore, score );
	}

	@Override
	public final void onGameOver() {
		// log game over
		Gdx.app.log( "GameServices", "game over" );
	}
}
