package com.dorvanor;

/**
 * The platform's games service (sign-in, leaderboards, the game-over notice), handed in by the
 * start that creates GameScreen.
 */
public interface GameCallbacks {

	// sign in
	void signIn();

	// sign out
	void signOut();

	// show leaderboards
	void showLeaderboards();

	// submit score
	void submitScore( int score );

	// game over notice
	void onGameOver();
}
