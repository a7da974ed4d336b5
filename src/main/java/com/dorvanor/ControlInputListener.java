/*
 * Turns stage input into GameScreen state. Arrow keys and the two on-screen controls set the
 * moveLeft and moveRight flags that render reads each frame. Actors whose names start with "btn"
 * shrink to 0.9 scale while pressed, and a release over the same actor runs the action chosen by
 * its name. Every touch and hover target is cast to SpriteActor, so this listener may only be
 * attached to SpriteActor instances.
 */
package com.dorvanor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

// ControlInputListener class
final class ControlInputListener extends InputListener {

	// game reference
	private GameScreen game;

	// constructor
	ControlInputListener( GameScreen game ) {
		// set game reference
		this.game = game;
	}

	/**
	 * Hovering over an active button shrinks it like a press. The min(3, length) guard lets names
	 * shorter than three characters be compared without an exception.
	 */
	@Override
	public final void enter( InputEvent event, float x, float y, int pointer, Actor fromActor ) {
		// default
		super.enter( event, x, y, pointer, fromActor );
		// check active
		if( ( ( SpriteActor )event.getTarget() ).active ) {
			// down scale
			if( event.getTarget().getName().substring( 0, Math.min( 3, event.getTarget().getName().length() ) ).equals( "btn" ) ) ( ( SpriteActor )event.getTarget() ).pressScale = 0.9f;
		}
	}

	/**
	 * Restores full scale without checking active, so a button disabled while hovered still
	 * springs back.
	 */
	@Override
	public final void exit( InputEvent event, float x, float y, int pointer, Actor toActor ) {
		// default
		super.exit( event, x, y, pointer, toActor );
		// down scale
		if( event.getTarget().getName().substring( 0, Math.min( 3, event.getTarget().getName().length() ) ).equals( "btn" ) ) ( ( SpriteActor )event.getTarget() ).pressScale = 1f;
	}

	/**
	 * Key presses only set flags, and render moves the paddle while a flag stays true. Returning
	 * true marks every key as handled, including unlisted ones.
	 */
	@Override
	public final boolean keyDown( InputEvent event, int keycode ) {
		// switch for keycodes
		switch( keycode ) {
			// If both arrows are held, render checks moveLeft first, so left wins.
			case Input.Keys.LEFT:
				game.moveLeft = true;
				break;
			case Input.Keys.RIGHT:
				game.moveRight = true;
				break;
		}
		// well processed state
		return true;
	}

	/**
	 * Arrows clear their flags on release. The other keys act only on release, so holding Enter
	 * switches the display mode once.
	 */
	@Override
	public final boolean keyUp( InputEvent event, int keycode ) {
		// switch for keycodes
		switch( keycode ) {
			case Input.Keys.LEFT:
				game.moveLeft = false;
				break;
			case Input.Keys.RIGHT:
				game.moveRight = false;
				break;
			case Input.Keys.ENTER:
				// Goes fullscreen at desktop resolution only when windowed, so repeated presses do
				// nothing.
				if( !Gdx.graphics.isFullscreen() ) Gdx.graphics.setDisplayMode( Gdx.graphics.getDesktopDisplayMode().width, Gdx.graphics.getDesktopDisplayMode().height, true );
				break;
			case Input.Keys.ESCAPE:
				// Restores the windowed size that GameScreen.resize recorded while not fullscreen.
				if( Gdx.graphics.isFullscreen() ) Gdx.graphics.setDisplayMode( game.screenWidth, game.screenHeight, false );
				break;
			// The back key quits from the main screen, returns to main from the game screen, and
			// does nothing elsewhere.
			case Input.Keys.BACK:
				if( game.screen.equals( "main" ) ) {
					// exit
					Gdx.app.exit();
					break;
				} else if( game.screen.equals( "game" ) ) {
					// return to main
					game.showScreen( "main" );
					break;
				}
		}
		// well processed state
		return true;
	}

	/**
	 * Touch down gives feedback only: a smaller scale and a click sound unless muted. Movement
	 * starts here only in an unpaused game. Returning true claims the touch, which scene2d needs
	 * before it delivers touchUp to this listener.
	 */
	@Override
	public final boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
		// check active
		if( ( ( SpriteActor )event.getTarget() ).active ) {
			// down scale
			if( event.getTarget().getName().substring( 0, Math.min( 3, event.getTarget().getName().length() ) ).equals( "btn" ) ) {
				// down scale
				( ( SpriteActor )event.getTarget() ).pressScale = 0.9f;
				// play button sound
				if( !game.preferences.getBoolean( "mute", false ) ) GameScreen.assets.get( "sndBtn.mp3", Sound.class ).play();
			}
			// check click
			if( game.screen.equals( "game" ) && !game.paused ) {
				// check control
				if( event.getTarget().getName().equals( "controlLeft" ) ) {
					// move left
					game.moveLeft = true;
				} else if( event.getTarget().getName().equals( "controlRight" ) ) {
					// move right
					game.moveRight = true;
				}
			}
		}
		// well processed state
		return true;
	}

	/**
	 * Controls stop movement on release even while paused. For other actors, stage.hit checks that
	 * the pointer is still over the same actor, so dragging off a button cancels it. Mute changes
	 * are flushed to preferences, and both screens read them when built.
	 */
	@Override
	public final void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
		// default
		super.touchUp( event, x, y, pointer, button );
		// check active
		if( ( ( SpriteActor )event.getTarget() ).active ) {
			// check control
			if( event.getTarget().getName().equals( "controlLeft" ) ) {
				// move left
				game.moveLeft = false;
			} else if( event.getTarget().getName().equals( "controlRight" ) ) {
				// move right
				game.moveRight = false;
			} else {
				// up scale
				if( event.getTarget().getName().substring( 0, Math.min( 3, event.getTarget().getName().length() ) ).equals( "btn" ) ) ( ( SpriteActor )event.getTarget() ).pressScale = 1f;
				// check click
				if( GameScreen.stage.hit( event.getStageX(), event.getStageY(), true ) == event.getTarget() ) {
					// switch controlname
					if( event.getTarget().getName().equals( "btnPause" ) ) {
						// pause
						game.paused = true;
						// show pause group
						game.groupPause.setVisible( true );
						// hide pause
						game.btnPause.setVisible( false );
					} else if( event.getTarget().getName().equals( "btnSignIn" ) ) {
						// signin
						game.callbacks.signIn();
					} else if( event.getTarget().getName().equals( "btnSignOut" ) ) {
						// signout
						game.callbacks.signOut();
					} else if( event.getTarget().getName().equals( "btnLeaders" ) ) {
						// show leaders
						game.callbacks.showLeaderboards();
					} else if( event.getTarget().getName().equals( "btnStart" ) ) {
						// start game
						game.showScreen( "game" );
					} else if( event.getTarget().getName().equals( "btnSound" ) ) {
						// sound on
						game.preferences.putBoolean( "mute", false ).flush();
						// play music
						GameScreen.assets.get( "sndBg.mp3", Music.class ).play();
						// show mute button
						game.btnMute.setVisible( true );
						// hide sound button
						game.btnSound.setVisible( false );
					} else if( event.getTarget().getName().equals( "btnMute" ) ) {
						// sound off
						game.preferences.putBoolean( "mute", true ).flush();
						// pause music
						GameScreen.assets.get( "sndBg.mp3", Music.class ).pause();
						// hide mute button
						game.btnMute.setVisible( false );
						// show sound button
						game.btnSound.setVisible( true );
					} else if( event.getTarget().getName().equals( "btnQuit" ) || event.getTarget().getName().equals( "btnBack" ) ) {
						// check screen
						if( game.screen.equals( "main" ) ) {
							// exit
							Gdx.app.exit();
						} else if( game.screen.equals( "game" ) ) {
							// return to main
							game.showScreen( "main" );
						}
					} else if( event.getTarget().getName().equals( "btnResume" ) ) {
						// continue
						game.paused = false;
						// hide pause group
						game.groupPause.setVisible( false );
						// show pause
						game.btnPause.setVisible( true );
					} else if( event.getTarget().getName().equals( "btnRestart" ) ) {
						// show restarted game
						game.showScreen( "game" );
					}
				}
			}
		}
	}
}
