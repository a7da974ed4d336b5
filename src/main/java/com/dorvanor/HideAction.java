package com.dorvanor;

import com.badlogic.gdx.scenes.scene2d.Action;

// HideAction class
final class HideAction extends Action {

	// constructor
	HideAction( GameScreen game ) {

	}

	/**
	 * Hides its actor on the first frame; the GameScreen argument is not kept.
	 */
	@Override
	public final boolean act( float delta ) {
		// hide actor
		getActor().setVisible( false );
		// finish
		return true;
	}
}
