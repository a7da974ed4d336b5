package com.dorvanor;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

// desktop start
public final class DesktopLauncher {

	public static void main( String[] args ) {
		// games service stand-in
		DesktopGameServices services = new DesktopGameServices();
		// game with its callbacks
		services.game = new GameScreen( services );
		// window size
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 1280;
		config.height = 720;
		// run
		new LwjglApplication( services.game, config );
	}
}
