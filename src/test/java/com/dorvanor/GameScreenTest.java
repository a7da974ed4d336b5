package com.dorvanor;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.nio.IntBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

// the real GameScreen as the desktop start joins it, on the headless backend
public class GameScreenTest {

	// headless backend (files, preferences, natives), made once
	private static HeadlessApplication app;
	private Graphics graphics;
	private DesktopGameServices callbacks;
	private GameScreen game;

	@Before
	public void setUp() {
		// headless backend with no loop of its own
		if( app == null ) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.renderInterval = -1f;
			config.preferencesDirectory = ".prefs-test/";
			app = new HeadlessApplication( new ApplicationAdapter() {}, config );
		}
		Gdx.app = spy( app );
		Gdx.app.getPreferences( "preferences" ).clear();
		Gdx.app.getPreferences( "preferences" ).flush();
		// gl that reports shaders and programs as compiled
		GL20 gl = mock( GL20.class );
		when( gl.glCreateShader( anyInt() ) ).thenReturn( 1 );
		when( gl.glCreateProgram() ).thenReturn( 1 );
		doAnswer( invocation -> ( ( IntBuffer )invocation.getArgument( 2 ) ).put( 0, 1 ) ).when( gl ).glGetShaderiv( anyInt(), eq( GL20.GL_COMPILE_STATUS ), any() );
		doAnswer( invocation -> ( ( IntBuffer )invocation.getArgument( 2 ) ).put( 0, 1 ) ).when( gl ).glGetProgramiv( anyInt(), eq( GL20.GL_LINK_STATUS ), any() );
		Gdx.gl = Gdx.gl20 = gl;
		// a 1280 x 720 window at 30 frames a second on a 1920 x 1080 desktop
		graphics = mock( Graphics.class );
		when( graphics.getWidth() ).thenReturn( 1280 );
		when( graphics.getHeight() ).thenReturn( 720 );
		when( graphics.getDeltaTime() ).thenReturn( 1 / 30f );
		when( graphics.getDesktopDisplayMode() ).thenReturn( new Graphics.DisplayMode( 1920, 1080, 60, 32 ) {} );
		Gdx.graphics = graphics;
		// audio whose sounds and music can be checked
		Audio audio = mock( Audio.class );
		when( audio.newSound( any() ) ).thenAnswer( invocation -> mock( Sound.class ) );
		when( audio.newMusic( any() ) ).thenAnswer( invocation -> mock( Music.class ) );
		Gdx.audio = audio;
		// the game with the desktop services
		callbacks = spy( new DesktopGameServices() );
		game = new GameScreen( callbacks );
		callbacks.game = game;
	}

	@After
	public void tearDown() {
		game.dispose();
	}

	// create and size the window
	private void start() {
		game.create();
		game.resize( 1280, 720 );
	}

	// run frames
	private void frames( int count ) {
		for( int frame = 0; frame < count; frame++ ) game.render();
	}

	// actor by name
	private static SpriteActor actor( String name ) {
		return GameScreen.stage.getRoot().findActor( name );
	}

	// screen position (y down) of a point of an actor
	private static Vector2 screen( Actor actor, float x, float y ) {
		Vector2 position = GameScreen.stage.getViewport().project( actor.localToStageCoordinates( new Vector2( x, y ) ) );
		return position.set( position.x, Gdx.graphics.getHeight() - position.y );
	}

	// screen position of an actor's centre
	private static Vector2 screen( Actor actor ) {
		return screen( actor, actor.getWidth() / 2f, actor.getHeight() / 2f );
	}

	// press and release on an actor
	private static void click( Actor actor ) {
		Vector2 position = screen( actor );
		GameScreen.stage.touchDown( ( int )position.x, ( int )position.y, 0, 0 );
		GameScreen.stage.touchUp( ( int )position.x, ( int )position.y, 0, 0 );
	}

	// sound by file
	private static Sound sound( String name ) {
		return GameScreen.assets.get( name, Sound.class );
	}

	// start a game and wait for the launch
	private void startGame() {
		start();
		click( actor( "btnStart" ) );
		frames( 62 );
	}

	// put the hero at a height in metres, moving up or down
	private void moveHero( float y, float velocityY ) {
		game.hero.body.setTransform( 30f, y, 0f );
		game.hero.body.setLinearVelocity( 0f, velocityY );
		game.render();
	}

	// job 1: the main screen opens, the hero bounces with its trail, the best score is submitted
	@Test
	public void startShowsMainScreenAndSubmitsBestScore() {
		Gdx.app.getPreferences( "preferences" ).putInteger( "score", 70 ).flush();
		start();
		assertEquals( "main", game.screen );
		assertNotNull( actor( "bg" ) );
		assertTrue( actor( "btnStart" ).isVisible() && actor( "btnSignIn" ).isVisible() && actor( "btnMute" ).isVisible() );
		assertNotNull( game.hero.effect );
		verify( callbacks ).submitScore( 70 );
		verify( GameScreen.assets.get( "sndBg.mp3", Music.class ) ).setLooping( true );
		verify( GameScreen.assets.get( "sndBg.mp3", Music.class ) ).play();
		// still bouncing inside the walls after ten seconds
		frames( 300 );
		Vector2 velocity = game.hero.body.getLinearVelocity();
		assertEquals( 15f, Math.abs( velocity.x ), 0.1f );
		assertEquals( 15f, Math.abs( velocity.y ), 0.1f );
		assertEquals( game.hero.body.getPosition().x * 32f, game.hero.getX() + game.hero.getWidth() / 2f, 20f );
		assertTrue( game.hero.getY() > 180f && game.hero.getY() < 1260f );
		assertTrue( game.hero.effect.getEmitters().first().getActiveCount() > 0 );
	}

	// job 2: Start opens the game, the ready sign leads to a launch that empties one slot
	@Test
	public void startButtonOpensGameAndLaunchesAfterReady() {
		start();
		click( actor( "btnStart" ) );
		assertEquals( "game", game.screen );
		assertEquals( 5, game.lifeActors.size );
		assertFalse( game.hero.active );
		assertTrue( actor( "txtReady" ).isVisible() );
		frames( 62 );
		assertTrue( game.hero.active );
		assertEquals( 4, game.lives );
		assertFalse( actor( "txtReady" ).isVisible() );
		assertSame( GameScreen.assets.get( "lifeEmpty.png", Texture.class ), ( ( SpriteActor )game.lifeActors.get( 4 ) ).region.getTexture() );
		assertNotSame( GameScreen.assets.get( "lifeEmpty.png", Texture.class ), ( ( SpriteActor )game.lifeActors.get( 3 ) ).region.getTexture() );
		verify( sound( "sndPush.mp3" ) ).play( 0.9f );
		// a new player's pause group offers Mute
		assertTrue( game.btnMute.isVisible() );
		assertFalse( game.btnSound.isVisible() );
	}

	// job 3: LEFT / RIGHT keys and the on-screen controls move the pusher within its clamp
	@Test
	public void pusherMovesWithKeysAndControlsWithinClamp() {
		startGame();
		GameScreen.stage.keyDown( Input.Keys.LEFT );
		game.render();
		assertEquals( 30f - 0.6f, actor( "pushMain" ).body.getPosition().x, 0.001f );
		frames( 60 );
		assertEquals( 12.8125f, actor( "pushMain" ).body.getPosition().x, 0.001f );
		GameScreen.stage.keyUp( Input.Keys.LEFT );
		Vector2 position = screen( actor( "controlRight" ) );
		GameScreen.stage.touchDown( ( int )position.x, ( int )position.y, 0, 0 );
		frames( 80 );
		assertEquals( 47.1875f, actor( "pushMain" ).body.getPosition().x, 0.001f );
		GameScreen.stage.touchUp( ( int )position.x, ( int )position.y, 0, 0 );
		game.hero.body.setTransform( 20f, 20f, 0f );
		game.render();
		assertEquals( 47.1875f, actor( "pushMain" ).body.getPosition().x, 0.001f );
	}

	// job 4: the computer's pusher follows the hero and the hero bounces back from it
	@Test
	public void computerPusherFollowsHeroAndBouncesIt() {
		startGame();
		float start = actor( "pushComp" ).body.getPosition().x;
		game.hero.body.setTransform( 20f, 20f, 0f );
		game.hero.body.setLinearVelocity( -1f, 20f );
		frames( 5 );
		assertEquals( start - 5 * 0.3f, actor( "pushComp" ).body.getPosition().x, 0.01f );
		// the ball reaches the top and comes back down
		for( int frame = 0; frame < 60 && game.hero.body.getLinearVelocity().y > 0f; frame++ ) game.render();
		assertTrue( game.hero.body.getLinearVelocity().y <= -20f );
		assertEquals( game.hero.body.getPosition().x, actor( "pushComp" ).body.getPosition().x, 150f / 32f );
		assertEquals( 4, game.lives );
	}

	// job 5: a goal scores 10, keeps and submits the best score, and relaunches without a life
	@Test
	public void goalScoresAndRelaunchesWithoutLosingLife() {
		startGame();
		moveHero( 41f, 20f );
		assertFalse( game.hero.active );
		assertEquals( 10, Gdx.app.getPreferences( "preferences" ).getInteger( "score" ) );
		verify( callbacks ).submitScore( 10 );
		verify( sound( "sndGoal.mp3" ) ).play( 0.7f );
		assertTrue( actor( "txtGoal" ).isVisible() );
		frames( 50 );
		assertTrue( game.hero.active );
		assertFalse( actor( "txtGoal" ).isVisible() );
		assertEquals( 4, game.lives );
	}

	// a goal below the stored best score keeps the best and submits nothing
	@Test
	public void lowerScoreKeepsBestScore() {
		Gdx.app.getPreferences( "preferences" ).putInteger( "score", 50 ).flush();
		startGame();
		moveHero( 41f, 20f );
		assertEquals( 50, Gdx.app.getPreferences( "preferences" ).getInteger( "score" ) );
		verify( callbacks, never() ).submitScore( 10 );
	}

	// job 6: a miss costs a life; the fifth ends the game and onGameOver follows the animation
	@Test
	public void missesLoseLivesUntilGameOver() {
		startGame();
		// a goal first, so the score has two digits
		moveHero( 41f, 20f );
		frames( 50 );
		for( int miss = 1; miss <= 4; miss++ ) {
			moveHero( 3f, -20f );
			verify( sound( "sndDie.mp3" ), times( miss ) ).play( 0.5f );
			frames( 62 );
			assertEquals( 4 - miss, game.lives );
			assertTrue( game.hero.active );
		}
		moveHero( 3f, -20f );
		verify( sound( "sndGameOver.mp3" ) ).play( 1f );
		assertEquals( 0, actor( "controlLeft" ).getListeners().size );
		assertEquals( 0, actor( "btnPause" ).getListeners().size );
		assertTrue( actor( "disableMask" ).isVisible() );
		Group group = GameScreen.stage.getRoot().findActor( "groupGameOver" );
		assertTrue( group.isVisible() );
		// digits "1" and "0" centred on 1920
		assertEquals( 5, group.getChildren().size );
		assertEquals( 900f, group.getChildren().get( 3 ).getX(), 0.01f );
		assertEquals( 960f, group.getChildren().get( 4 ).getX(), 0.01f );
		frames( 30 );
		verify( callbacks, never() ).onGameOver();
		frames( 90 );
		verify( callbacks, times( 1 ) ).onGameOver();
		assertEquals( 1f, group.getChildren().get( 4 ).getScaleX(), 0.01f );
		assertFalse( actor( "btnPause" ).isVisible() );
		assertEquals( 1f, actor( "disableMask" ).getColor().a, 0.01f );
	}

	// job 7: pause shows the pause group and freezes play; Resume goes on
	@Test
	public void pauseFreezesPlayUntilResume() {
		startGame();
		click( actor( "btnPause" ) );
		assertTrue( game.paused );
		assertTrue( game.groupPause.isVisible() );
		assertFalse( game.btnPause.isVisible() );
		Vector2 frozen = game.hero.body.getPosition().cpy();
		frames( 30 );
		assertEquals( frozen, game.hero.body.getPosition() );
		click( game.groupPause.findActor( "btnResume" ) );
		frames( 2 );
		assertFalse( game.groupPause.isVisible() );
		assertTrue( game.btnPause.isVisible() );
		assertNotEquals( frozen, game.hero.body.getPosition() );
	}

	// pause's Restart begins a new game, its Back returns to main
	@Test
	public void pauseRestartAndBack() {
		startGame();
		click( actor( "btnPause" ) );
		click( game.groupPause.findActor( "btnRestart" ) );
		assertEquals( "game", game.screen );
		assertFalse( game.paused );
		assertEquals( 5, game.lives );
		assertFalse( game.groupPause.isVisible() );
		click( actor( "btnPause" ) );
		click( game.groupPause.findActor( "btnBack" ) );
		assertEquals( "main", game.screen );
	}

	// job 8: Quit and BACK exit from main; BACK returns from the game
	@Test
	public void quitExitsFromMainAndBackReturnsFromGame() {
		startGame();
		GameScreen.stage.keyUp( Input.Keys.BACK );
		assertEquals( "main", game.screen );
		verify( Gdx.app, never() ).exit();
		GameScreen.stage.keyUp( Input.Keys.BACK );
		verify( Gdx.app, times( 1 ) ).exit();
		click( actor( "btnQuit" ) );
		verify( Gdx.app, times( 2 ) ).exit();
	}

	// job 9: Sign in and Sign out call the service and swap
	@Test
	public void signInAndOutSwapButtons() {
		start();
		click( actor( "btnSignIn" ) );
		verify( callbacks ).signIn();
		assertFalse( actor( "btnSignIn" ).isVisible() );
		assertTrue( actor( "btnSignOut" ).isVisible() );
		click( actor( "btnSignOut" ) );
		verify( callbacks ).signOut();
		assertTrue( actor( "btnSignIn" ).isVisible() );
		assertFalse( actor( "btnSignOut" ).isVisible() );
	}

	// job 10: Leaders shows the leaderboard
	@Test
	public void leadersShowsLeaderboard() {
		start();
		click( actor( "btnLeaders" ) );
		verify( callbacks ).showLeaderboards();
	}

	// job 11: Mute and Sound switch the preference, the sounds and the music
	@Test
	public void muteAndSoundSwitchPreferenceSoundsAndMusic() {
		start();
		Music music = GameScreen.assets.get( "sndBg.mp3", Music.class );
		click( actor( "btnMute" ) );
		assertTrue( Gdx.app.getPreferences( "preferences" ).getBoolean( "mute" ) );
		verify( music ).pause();
		assertTrue( actor( "btnSound" ).isVisible() );
		assertFalse( actor( "btnMute" ).isVisible() );
		verify( sound( "sndBtn.mp3" ), times( 1 ) ).play();
		// muted: no button sound, no launch sound, sound button offered in the pause group
		click( actor( "btnStart" ) );
		frames( 62 );
		verify( sound( "sndBtn.mp3" ), times( 1 ) ).play();
		verify( sound( "sndPush.mp3" ), never() ).play( anyFloat() );
		assertTrue( game.btnSound.isVisible() );
		click( game.btnPause );
		click( game.btnSound );
		assertFalse( Gdx.app.getPreferences( "preferences" ).getBoolean( "mute" ) );
		verify( music, times( 2 ) ).play();
		assertTrue( game.btnMute.isVisible() );
		assertFalse( game.btnSound.isVisible() );
	}

	// job 12: ENTER goes fullscreen at the desktop size, ESCAPE back to the last window size
	@Test
	public void fullscreenAndBack() {
		start();
		GameScreen.stage.keyUp( Input.Keys.ENTER );
		verify( graphics ).setDisplayMode( 1920, 1080, true );
		when( graphics.isFullscreen() ).thenReturn( true );
		game.resize( 1920, 1080 );
		GameScreen.stage.keyUp( Input.Keys.ESCAPE );
		verify( graphics ).setDisplayMode( 1280, 720, false );
	}

	// on resize the controls and the pause button stay at the screen edges
	@Test
	public void resizeKeepsControlsAtEdges() {
		startGame();
		when( graphics.getWidth() ).thenReturn( 1000 );
		when( graphics.getHeight() ).thenReturn( 1000 );
		game.resize( 1000, 1000 );
		game.render();
		SpriteActor left = actor( "controlLeft" ), right = actor( "controlRight" );
		assertEquals( 0f, screen( left, 0f, 0f ).dst( 0f, 1000f ), 1.5f );
		assertEquals( 1000f, screen( right, right.getWidth(), 0f ).x, 1.5f );
		Vector2 pause = screen( game.btnPause, game.btnPause.getWidth(), game.btnPause.getHeight() );
		assertEquals( 1000f - 20f * 1000f / 1440f, pause.x, 1.5f );
		assertEquals( 20f * 1000f / 1440f, pause.y, 1.5f );
	}

	// job 13: buttons shrink while hovered or pressed, and dragging off cancels a press
	@Test
	public void buttonsShrinkAndDragOffCancels() {
		// hover is tracked on desktops
		doReturn( Application.ApplicationType.Desktop ).when( Gdx.app ).getType();
		start();
		SpriteActor quit = actor( "btnQuit" );
		Vector2 position = screen( quit );
		GameScreen.stage.mouseMoved( ( int )position.x, ( int )position.y );
		game.render();
		assertEquals( 0.9f, quit.pressScale, 0f );
		Batch batch = mock( Batch.class );
		quit.draw( batch, 1f );
		verify( batch ).draw( quit.region, quit.getX(), quit.getY(), quit.getOriginX(), quit.getOriginY(), quit.getWidth(), quit.getHeight(), 0.9f, 0.9f, 0f );
		GameScreen.stage.mouseMoved( 5, 5 );
		game.render();
		assertEquals( 1f, quit.pressScale, 0f );
		GameScreen.stage.touchDown( ( int )position.x, ( int )position.y, 0, 0 );
		assertEquals( 0.9f, quit.pressScale, 0f );
		GameScreen.stage.touchDragged( 5, 5, 0 );
		GameScreen.stage.touchUp( 5, 5, 0, 0 );
		assertEquals( 1f, quit.pressScale, 0f );
		verify( Gdx.app, never() ).exit();
	}

	// the bounce listener holds the active hero to 20 m/s up or down and 2 m/s sideways
	@Test
	public void bounceKeepsMinimumSpeedsWithTheirSigns() {
		startGame();
		BounceContactListener listener = new BounceContactListener( game );
		game.hero.body.setLinearVelocity( 0.5f, 3f );
		listener.endContact( null );
		assertEquals( new Vector2( 2f, 20f ), game.hero.body.getLinearVelocity() );
		game.hero.body.setLinearVelocity( -0.5f, -3f );
		listener.endContact( null );
		assertEquals( new Vector2( -2f, -20f ), game.hero.body.getLinearVelocity() );
		game.hero.body.setLinearVelocity( 5f, 25f );
		listener.endContact( null );
		assertEquals( new Vector2( 5f, 25f ), game.hero.body.getLinearVelocity() );
		// an inactive hero is left alone
		game.hero.active = false;
		game.hero.body.setLinearVelocity( 0.5f, 3f );
		listener.endContact( null );
		assertEquals( new Vector2( 0.5f, 3f ), game.hero.body.getLinearVelocity() );
	}
}
