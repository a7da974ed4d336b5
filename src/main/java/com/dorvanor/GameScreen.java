package com.dorvanor;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Single application listener that switches between the "main" and "game" screens by clearing the
 * stage and rebuilding it from "<name>.hmp". Static members are read directly by the action and
 * listener classes.
 */
public final class GameScreen extends ApplicationAdapter {
	// game actors
	static Stage stage;
	/**
	 * Box2D units are stage pixels divided by 32, so 1920x1440 px spans 60x45 m, the camera size.
	 */
	static World world;
	/**
	 * Assets are only read with get(), so each one must already be loaded before it is used.
	 */
	static AssetManager assets;
	/**
	 * One shared listener instance; it tells actors apart by their names.
	 */
	static InputListener inputListener;
	// scale
	private static float uiScale;
	// box2d destroyer
	private static Array bodiesToDestroy, jointsToDestroy;
	// screen names
	String screen = "";
	// sign in state
	private boolean signedIn;
	/**
	 * When null, render() leaves the previous GL clear colour in place.
	 */
	private String mapColor;
	// callbacks interface
	GameCallbacks callbacks;
	// graphics
	private SpriteBatch batch;
	private Viewport viewport;
	// controls
	private SpriteActor controlLeft, controlRight, btnSignIn, btnSignOut;
	// score counter
	private int score;
	/**
	 * pushMain is steered by the player along the bottom screen edge, and pushComp tracks the hero
	 * along the top edge.
	 */
	private SpriteActor pushMain, pushComp, txtReady, txtGoal, disableMask;
	// game over screen
	private Group groupGameOver;
	// number font
	private TextureAtlas numberAtlas;
	// fire effect
	private ParticleEffect fireEffect;
	// preferences
	Preferences preferences;
	// window restore helper
	int screenWidth, screenHeight;
	// pause state
	boolean paused;
	// buttons
	SpriteActor btnSound, btnMute, btnPause;
	// pause group
	Group groupPause;
	// control state
	boolean moveLeft, moveRight;
	// hero actor
	SpriteActor hero;
	// life counter
	int lives;
	/**
	 * Indexed by lives after each decrement. Lives start at 5 and the first launch already costs
	 * one, so slots 4 down to 0 are used and at least five entries are needed.
	 */
	Array lifeActors;
	// game camera
	private OrthographicCamera camera;
	// current ui layout 
	private JsonValue layout;
	// map params
	private float mapWidth, mapHeight;

	// constructor (pass callbacks)
	public GameScreen( GameCallbacks callbacks ) {
		this.callbacks = callbacks;
	}

	// reset contents
	private void reset() {
		// reset state
		screen = "";
		mapColor = null;
		// Unpause, so the next screen steps the world again.
		paused = false;
		// reset score
		score = 0;
		// reset lives 
		lives = 5;
		// reset controls
		moveLeft = false;
		// Drop held directions so a key or touch held during the switch does not keep moving the
		// pusher.
		moveRight = false;
		// stop particles
		if( fireEffect != null ) {
			// The same effect instance is handed to each new hero, so old particles are cleared
			// here.
			fireEffect.reset();
		}
		// destroy box2d bodies
		if( world != null ) {
			// Bodies and joints are only queued here. The render() call below destroys them,
			// joints before bodies, while the world is unlocked.
			world.clearForces();
			world.getJoints( jointsToDestroy );
			world.getBodies( bodiesToDestroy );
		}
		// clear current frame
		render();
		// clear stage
		stage.clear();
	}

	// show ready
	private void showReady() {
		// Timeline: 0.5 s wait, 0.5 s fade in, 0.5 s hold, 0.5 s fade out, then LoseLifeAction. A
		// life is lost and the hero launched 2 s after every call, including the first one.
		txtReady.setVisible( true );
		txtReady.addAction( Actions.sequence( 
			Actions.delay( 0.5f ),
			Actions.alpha( 1f, 0.5f ),
			Actions.delay( 0.5f ),
			Actions.alpha( 0f, 0.5f ),
			new LoseLifeAction( this )
		) );
	}

	// launch hero
	final void launchHero() {
		// position
		hero.body.setTransform( 30f, 45 * 0.25f, 0f );
		// push up
		hero.body.setLinearVelocity( ( float )( -1f - Math.random() * 2f ), 20f );
		// activate
		hero.active = true;
		// push effect
		if( !preferences.getBoolean( "mute", false ) ) assets.get( "sndPush.mp3", Sound.class ).play( 0.9f );
	}

	// show screen
	final void showScreen( String screenName ) {
		// reset
		reset();
		// set name
		screen = screenName;
		// layout main
		if( screenName.equals( "main" ) ) {
			// parse layout
			layout = new JsonReader().parse( Gdx.files.internal( screenName + ".hmp" ) );
			// background
			UiLoader.loadActors( "bg", layout, stage.getRoot() );
			// buttons
			UiLoader.loadActors( "btn", layout, stage.getRoot() );
			// btn sign in
			btnSignIn = ( SpriteActor )UiLoader.loadActors( "btnSignIn", layout, stage.getRoot() ).first();
			// btn sign out
			btnSignOut = ( SpriteActor )UiLoader.loadActors( "btnSignOut", layout, stage.getRoot() ).first();
			// sign in state
			setSignedIn( signedIn );
			// btn sound
			btnSound = ( SpriteActor )UiLoader.loadActors( "btnSound", layout, stage.getRoot() ).first();
			// btn mute
			btnMute = ( SpriteActor )UiLoader.loadActors( "btnMute", layout, stage.getRoot() ).first();
			// mute state
			if( preferences.getBoolean( "mute", false ) ) {
				// sound
				btnMute.setVisible( false );
				// Exactly one of the pair is shown. While muted, the sound button is the one
				// offered.
				btnSound.setVisible( true );
			} else {
				// mute
				btnSound.setVisible( false );
				btnMute.setVisible( true );
			}
			// hero (for intro)
			hero = ( SpriteActor )UiLoader.loadActors( "hero", layout, stage.getRoot() ).first();
			// fire effect
			hero.effect = fireEffect;
			// set hero like falling
			hero.body.setLinearVelocity( ( Math.random() > 0.5f ? 1 : -1 ) * 15, 15 );
		} else if( screenName.equals( "game" ) ) {
			// parse layout
			layout = new JsonReader().parse( Gdx.files.internal( screenName + ".hmp" ) );
			// background
			UiLoader.loadActors( "bg", layout, stage.getRoot() );
			// lives
			lifeActors = UiLoader.loadActors( "lives", layout, stage.getRoot() );
			// pushMain
			pushMain = ( SpriteActor )UiLoader.loadActors( "pushMain", layout, stage.getRoot() ).first();
			// pushComp
			pushComp = ( SpriteActor )UiLoader.loadActors( "pushComp", layout, stage.getRoot() ).first();
			// hero
			hero = ( SpriteActor )UiLoader.loadActors( "hero", layout, stage.getRoot() ).first();
			// disable sleeping
			hero.body.setSleepingAllowed( false );
			// fire effect
			hero.effect = fireEffect;
			// deactivate
			hero.active = false;
			// label ready
			txtReady = ( SpriteActor )UiLoader.loadActors( "txtReady", layout, stage.getRoot() ).first();
			// Start fully transparent so showReady's fade-in starts from zero.
			txtReady.setFadeLevel( 0f );
			// label goal
			txtGoal = ( SpriteActor )UiLoader.loadActors( "txtGoal", layout, stage.getRoot() ).first();
			// Shown only after a goal.
			txtGoal.setVisible( false );
			// controls
			controlLeft = ( SpriteActor )UiLoader.loadActors( "controlLeft", layout, stage.getRoot() ).first();
			// Their positions are recomputed every frame in render(), so the layout values are
			// only a starting point.
			controlRight = ( SpriteActor )UiLoader.loadActors( "controlRight", layout, stage.getRoot() ).first();
			// pause
			btnPause = ( SpriteActor )UiLoader.loadActors( "btnPause", layout, stage.getRoot() ).first();
			// disable mask
			disableMask = ( SpriteActor )UiLoader.loadActors( "disableMask", layout, stage.getRoot() ).first();
			// Stays hidden until game over fades it in.
			disableMask.setVisible( false );
			// game over group
			groupGameOver = UiLoader.loadGroup( "groupGameOver", layout, stage.getRoot() );
			// pause group
			groupPause = UiLoader.loadGroup( "groupPause", layout, stage.getRoot() );
			// btn sound
			btnSound = groupPause.findActor( "btnSound" );
			// btn mute
			btnMute = groupPause.findActor( "btnMute" );
			// mute state
			if( preferences.getBoolean( "mute", false ) ) {
				// sound
				btnMute.setVisible( false );
				btnSound.setVisible( true );
			} else {
				// mute
				btnSound.setVisible( false );
				btnMute.setVisible( true );
			}
			// delay 3 secs & fade controls
			controlLeft.addAction( Actions.sequence( Actions.delay( 3f ), Actions.alpha( 0f, 1f ) ) );
			// 3 s delay plus 1 s fade. Only alpha changes, so the controls stay visible and keep
			// receiving touches.
			controlRight.addAction( Actions.sequence( Actions.delay( 3f ), Actions.alpha( 0f, 1f ) ) );
			// show ready
			showReady();
		}
		// map size
		mapWidth = layout.getInt( "map_width", 0 );
		// A missing key gives 0. render() centres the root at (1920 - width) / 2; for example
		// map_width 1600 puts it at x 160.
		mapHeight = layout.getInt( "map_height", 0 );
		// map color
		mapColor = layout.getString( "map_color", null );
		// focus actor
		SpriteActor focusActor = new SpriteActor( "" );
		// add actor
		stage.addActor( focusActor );
		// set listener
		focusActor.addListener( inputListener );
		// set focus on it
		stage.setKeyboardFocus( focusActor );
		// render current state
		render();
	}

	// set user sign in/sign out state
	public final void setSignedIn( boolean signedIn ) {
		// store state
		this.signedIn = signedIn;
		// signin buton
		btnSignIn.setVisible( !signedIn );
		// signout button
		btnSignOut.setVisible( signedIn );
	}

	// record score locally
	public final boolean recordScore( int score ) {
		// check record
		if( !preferences.contains( "score" ) || score > preferences.getInteger( "score" ) ) {
			// store
			preferences.putInteger( "score", score );
			// flush
			preferences.flush();
			// state
			return true;
		}
		// state
		return false;
	}

	/**
	 * Order matters. The listener and destroy queues must exist before showScreen() calls reset(),
	 * and the stage needs the batch and viewport.
	 */
	@Override
	public final void create() {
		// initialize graphics
		batch = new SpriteBatch();
		// initialize input listener
		inputListener = new ControlInputListener( this );
		// initialize box2d item destroyer lists
		bodiesToDestroy = new Array();
		// Raw arrays that are filled by reset() and emptied at the end of render().
		jointsToDestroy = new Array();
		// store screen size for later use
		screenWidth = Gdx.graphics.getWidth();
		// Initial window size, kept so ESCAPE can leave fullscreen.
		screenHeight = Gdx.graphics.getHeight();
		// asset manager
		assets = new AssetManager();
		// queue sounds
		for( String sound : new String[]{ "sndBtn.mp3", "sndPush.mp3", "sndGoal.mp3", "sndDie.mp3", "sndGameOver.mp3" } ) assets.load( sound, Sound.class );
		// queue music and number font
		assets.load( "sndBg.mp3", Music.class );
		assets.load( "number.atlas", TextureAtlas.class );
		// queue lifeEmpty.png and the layouts' images
		for( String image : new String[]{ "lifeEmpty.png", "bg.png", "wall.png", "wallTop.png", "btnStart.png", "btnLeaders.png", "btnQuit.png", "btnSignIn.png", "btnSignOut.png", "btnSound.png", "btnMute.png", "hero.png", "life.png", "pushMain.png", "pushComp.png", "txtReady.png", "txtGoal.png", "controlLeft.png", "controlRight.png", "btnPause.png", "mask.png", "txtGameOver.png", "btnRestart.png", "btnBack.png", "btnResume.png" } ) assets.load( image, Texture.class );
		// load everything before the first get()
		assets.finishLoading();
		// back button as escape
		Gdx.input.setCatchBackKey( true );
		// disable UiLoader debug output
		UiLoader.setDebug( false );
		// get preferences
		preferences = Gdx.app.getPreferences( "preferences" );
		// check for score & submit
		if( preferences.contains( "score" ) ) callbacks.submitScore( preferences.getInteger( "score" ) );
		// setup camera
		camera = new OrthographicCamera( 60f, 45f );
		// setup viewport
		viewport = new FillViewport( 1920f, 1440f );
		// create box2d world (scale m-px: 32m = 1024px)
		world = new World( new Vector2( 0, 0 ), true );
		// set contact listener
		world.setContactListener( new BounceContactListener( this ) );
		// create stage with viewport
		stage = new Stage( viewport, batch );
		// platform for input
		Gdx.input.setInputProcessor( stage );
		// loop bg music
		assets.get( "sndBg.mp3", Music.class ).setLooping( true );
		// play it unless muted
		if( !preferences.getBoolean( "mute", false ) ) assets.get( "sndBg.mp3", Music.class ).play();
		// load number font
		numberAtlas = assets.get( "number.atlas", TextureAtlas.class );
		// load fire effect
		fireEffect = new ParticleEffect();
		// Particle images are resolved against the internal root folder.
		fireEffect.load( Gdx.files.internal( "fireEffect" ), Gdx.files.internal( "" ) );
		// show main
		showScreen( "main" );
	}

	/**
	 * reset() runs first so queued bodies and joints are destroyed while the world still exists.
	 * The world is disposed last.
	 */
	@Override
	public final void dispose() {
		// clear current
		reset();
		// dispose graphics
		batch.dispose();
		// dispose stage
		stage.dispose();
		// dispose asset manager
		assets.dispose();
		// dispose effect
		fireEffect.dispose();
		// dispose world
		if( world != null ) world.dispose();
		// clear gc
		System.gc();
	}

	/**
	 * Nothing stops on pause, and stepping uses a fixed 1/30 s.
	 */
	@Override
	public final void pause() {

	}

	/**
	 * Each frame clears the screen, centres the root and camera, runs the game logic on "game",
	 * draws, then flushes the Box2D destroy queues.
	 */
	@Override
	public final void render() {
		// set map bg color
		if( mapColor != null ) {
			// Parses the hex string every frame.
			Color color = Color.valueOf( mapColor );
			// Alpha is forced to 1 whatever the string holds.
			Gdx.gl.glClearColor( color.r, color.g, color.b, 1f );
		}
		// clear screen
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		// center relative to game canvas
		stage.getRoot().setPosition( ( 1920f - mapWidth ) * 0.5f, ( 1440f - mapHeight ) * 0.5f );
		// camera position & update
		camera.position.set( ( 1920 * 0.5f - stage.getRoot().getX() ) / 32f, ( 1440 * 0.5f - stage.getRoot().getY() ) / 32f, 0f );
		// Camera in metres. A root x of 160 gives (960 - 160) / 32 = 25.
		camera.update();
		// if game
		if( screen.equals( "game" ) ) {
			// check pause
			if( !paused ) {
				// controls
				if( moveLeft ) {
					// 0.6 m per frame, clamped to 12.8125..47.1875 m, which is 410..1510 px and
					// symmetric about the 30 m centre. Left wins when both directions are held.
					pushMain.body.setTransform( MathUtils.clamp( pushMain.body.getPosition().x - 0.6f, 12.8125f, 47.1875f ), pushMain.body.getPosition().y, 0f );
				} else if( moveRight ) {
					// Same step and clamp as moving left.
					pushMain.body.setTransform( MathUtils.clamp( pushMain.body.getPosition().x + 0.6f, 12.8125f, 47.1875f ), pushMain.body.getPosition().y, 0f );
				}
				// pause group
				groupPause.setPosition( -stage.getRoot().getX(), -stage.getRoot().getY() );
				// gameover group
				groupGameOver.setPosition( -stage.getRoot().getX(), -stage.getRoot().getY() );
				// controls
				Vector2 leftControlPos = stage.screenToStageCoordinates( new Vector2( 0f, Gdx.graphics.getHeight() ) );
				// Screen y grows downward, so screen (0, height) is the bottom-left corner. The
				// root offset is subtracted because the control is a child of the shifted root.
				controlLeft.setPosition( leftControlPos.x - stage.getRoot().getX(), leftControlPos.y - stage.getRoot().getY() );
				// Pulled in by its scaled width so its right edge meets the screen edge.
				Vector2 rightControlPos = stage.screenToStageCoordinates( new Vector2( Gdx.graphics.getWidth() - controlRight.getWidth() * uiScale, Gdx.graphics.getHeight() ) );
				controlRight.setPosition( rightControlPos.x - stage.getRoot().getX(), rightControlPos.y - stage.getRoot().getY() );
				// pause
				Vector2 pausePos = stage.screenToStageCoordinates( new Vector2( Gdx.graphics.getWidth() - ( 20f + btnPause.getWidth() ) * uiScale, ( 20f + btnPause.getHeight() ) * uiScale ) );
				// Kept 20 px, scaled by uiScale, in from the right and top screen edges.
				btnPause.setPosition( pausePos.x - stage.getRoot().getX(), pausePos.y - stage.getRoot().getY() );
				// step the physics simulation (assuming 30fps)
				world.step( 1 / 30f, 8, 3 );
				// update stage logic
				stage.act( Gdx.graphics.getDeltaTime() );
				// top screen edge in stage
				Vector2 topEdge = stage.screenToStageCoordinates( new Vector2( 0f, 0f ) );
				// move pushComp
				if( hero.active && Math.abs( hero.body.getPosition().x - pushComp.body.getPosition().x ) < 0.3f ) {
					// Within 0.3 m the computer pusher snaps under the hero; otherwise it moves
					// 0.3 m per frame, half the player's speed. Its y stays 20 px inside the top
					// screen edge, which is screen (0, 0).
					pushComp.body.setTransform( MathUtils.clamp( hero.body.getPosition().x, 12.8125f, 47.1875f ), ( topEdge.y - 20f ) / 32f, 0f );
				} else if( hero.active && hero.body.getPosition().x > pushComp.body.getPosition().x ) {
					pushComp.body.setTransform( MathUtils.clamp( pushComp.body.getPosition().x + 0.3f, 12.8125f, 47.1875f ), ( topEdge.y - 20f ) / 32f, 0f );
				} else  if( hero.active && hero.body.getPosition().x < pushComp.body.getPosition().x ) {
					pushComp.body.setTransform( MathUtils.clamp( pushComp.body.getPosition().x - 0.3f, 12.8125f, 47.1875f ), ( topEdge.y - 20f ) / 32f, 0f );
				} else {
					// With the hero inactive, only y is refreshed, so the pusher follows the
					// visible edge.
					pushComp.body.setTransform( MathUtils.clamp( pushComp.body.getPosition().x, 12.8125f, 47.1875f ), ( topEdge.y - 20f ) / 32f, 0f );
				}
				// check goal
				if( hero.active && hero.body.getPosition().y * 32f > topEdge.y ) {
					// deactivate ball
					hero.active = false;
					// renew score
					score += 10;
					// record score
					if( recordScore( score ) ) callbacks.submitScore( score );
					// click
					if( !preferences.getBoolean( "mute", false ) ) assets.get( "sndGoal.mp3", Sound.class ).play( 0.7f );
					// goal sign
					txtGoal.setVisible( true );
					// Goal animation: 1 s elastic scale from 0 to 1, then a 0.5 s fade, then
					// RespawnAction relaunches the hero without costing a life.
					txtGoal.setFadeLevel( 1f );
					// goal scale
					txtGoal.setScale( 0f, 0f );
					// goal animation
					txtGoal.addAction( Actions.sequence( 
						Actions.scaleTo( 1f, 1f, 1f, Interpolation.elasticOut ), 
						Actions.alpha( 0f, 0.5f ), 
						new RespawnAction( this )
					) );				
				}
				// bottom screen edge in stage
				Vector2 bottomEdge = stage.screenToStageCoordinates( new Vector2( 0f, Gdx.graphics.getHeight() ) );
				// move pusher
				pushMain.body.setTransform( pushMain.body.getPosition().x, ( bottomEdge.y + 20f ) / 32f, 0f );
				// monitor death
				if( hero.active && hero.body.getPosition().y * 32f < bottomEdge.y ) {
					// deactivate ball
					hero.active = false;
					// check lives
					if( lives == 0 ) {
						// remove listeners
						controlLeft.removeListener( inputListener );
						// Removing the listeners leaves the controls and pause button inert once
						// the game is over.
						controlRight.removeListener( inputListener );
						btnPause.removeListener( inputListener );
						// hide pause
						btnPause.addAction( Actions.sequence( Actions.alpha( 0f, 0.2f ), new HideAction( this ) ) );
						// click
						if( !preferences.getBoolean( "mute", false ) ) assets.get( "sndGameOver.mp3", Sound.class ).play( 1f );
						// game over animation
						// disable mask
						disableMask.setFadeLevel( 0f );
						// The mask starts transparent and fades to opaque over 1 s. The score
						// digits added below are centred on 1920 px, and only the last child of
						// the group carries GameOverAction.
						disableMask.setVisible( true );
						// fade disable
						disableMask.addAction( Actions.sequence( Actions.alpha( 1f, 1f ) ) );
						// prepare number to draw
						String scoreText = String.valueOf( score );
						// actor holder
						Array digits = new Array();
						// width holder
						int totalWidth = 0;
						// scroll chars
						for( int charIndex = 0; charIndex < scoreText.length(); charIndex++ ) {
							// create digit
							SpriteActor digit = new SpriteActor( "", 0f, 570f, numberAtlas.findRegion( scoreText.substring( charIndex, charIndex + 1 ) ) );
							// add to holder
							digits.add( digit );
							// add to group
							groupGameOver.addActor( digit );
							// calculate total width
							totalWidth += digit.getWidth();
						}
						// center group
						float digitX = ( 1920f - totalWidth ) / 2f;
						// reorganize
						for( int itemIndex = 0; itemIndex < digits.size; itemIndex++ ) {
							// set position
							( ( SpriteActor )digits.get( itemIndex ) ).setX( digitX );
							// recalc position
							digitX += ( ( SpriteActor )digits.get( itemIndex ) ).getWidth();
						}
						// show group
						groupGameOver.setVisible( true );
						// get actors array
						SnapshotArray children = groupGameOver.getChildren();
						// traverse actors and animate
						for( int childIndex = 0; childIndex < children.size; childIndex++ ) {
							// scale down
							( ( Actor )children.get( childIndex ) ).setScale( 0f, 0f );
							// animate rest
							if( childIndex != children.size - 1 ) {
								// continue animation
								( ( Actor )children.get( childIndex ) ).addAction( Actions.sequence( 
									Actions.delay( childIndex * 0.2f ),
									Actions.scaleBy( 1f, 1f, 1f, Interpolation.elasticOut )
								) );
							} else {
								// animate according and transfer control
								( ( Actor )children.get( childIndex ) ).addAction( Actions.sequence( 
									Actions.delay( childIndex * 0.2f ),
									Actions.scaleBy( 1f, 1f, 1f, Interpolation.elasticOut ), 
									new GameOverAction( this )
								) );
							}
						}
					} else {
						// player die
						if( !preferences.getBoolean( "mute", false ) ) assets.get( "sndDie.mp3", Sound.class ).play( 0.5f );
						// show ready label
						showReady();
					}
				}
			}
			// draw
			stage.draw();
		} else {
			// if not intro
			if( !screen.isEmpty() ) {
				// step the physics simulation (assuming 30fps)
				world.step( 1 / 30f, 8, 3 );
				// update stage logic
				stage.act( Gdx.graphics.getDeltaTime() );
				// draw
				stage.draw();
			}
		}
		// destroy queued items while world is unlocked
		if( !world.isLocked() ) {
			// destroy joints
			for( int jointIndex = 0; jointIndex < jointsToDestroy.size; jointIndex++ ) world.destroyJoint( ( Joint )jointsToDestroy.get( jointIndex ) );
			// destroy bodies
			for( int bodyIndex = 0; bodyIndex < bodiesToDestroy.size; bodyIndex++ ) world.destroyBody( ( Body )bodiesToDestroy.get( bodyIndex ) );
			// clear lists
			jointsToDestroy.clear();
			// Cleared only after destruction so nothing is destroyed twice. When the world is
			// locked, the queues wait for the next frame.
			bodiesToDestroy.clear();
		}
	}

	/**
	 * uiScale is the larger of the two ratios. A 1280x720 window is filled at 1280x960, giving
	 * 0.667.
	 */
	@Override
	public final void resize( int width, int height ) {
		// process default
		super.resize( width, height );
		// update viewport
		viewport.update( width, height );
		// calc ui scale
		uiScale = Math.max( viewport.getScreenWidth() / 1920f, viewport.getScreenHeight() / 1440f );
		// remember windowed size for restoring from fullscreen
		if( !Gdx.graphics.isFullscreen() ) {
			// Only windowed sizes are stored, so ESCAPE restores the last window size rather than
			// the desktop size.
			screenWidth = width;
			screenHeight = height;
		}
	}

	@Override
	public final void resume() {
		// process default
		super.resume();
	}

}
