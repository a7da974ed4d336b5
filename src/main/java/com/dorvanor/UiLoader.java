package com.dorvanor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Builds actors from a layout entry: an array of { name, image, x, y, visible, body }, where body
 * is "circle" (a dynamic bouncing ball) or "box" (a static box). A group entry is
 * { visible, actors }.
 */
final class UiLoader {

	// debug output
	private static boolean debug;

	// set debug output
	static void setDebug( boolean debug ) {
		UiLoader.debug = debug;
	}

	// load the actors of an entry
	static Array loadActors( String name, JsonValue layout, Group parent ) {
		// actor holder
		Array actors = new Array();
		// scroll items
		for( JsonValue item = layout.get( name ).child; item != null; item = item.next ) {
			// create actor
			SpriteActor actor = new SpriteActor( item.getString( "name" ), item.getFloat( "x" ), item.getFloat( "y" ), new TextureRegion( GameScreen.assets.get( item.getString( "image" ), Texture.class ) ) );
			// visibility
			actor.setVisible( item.getBoolean( "visible", true ) );
			// body
			if( item.has( "body" ) ) actor.body = createBody( item.getString( "body" ), actor );
			// shared listener
			actor.addListener( GameScreen.inputListener );
			// add to parent
			parent.addActor( actor );
			// add to holder
			actors.add( actor );
			// debug output
			if( debug ) Gdx.app.log( "UiLoader", actor.getName() + " at " + actor.getX() + ", " + actor.getY() );
		}
		// loaded actors
		return actors;
	}

	// load a named group of actors
	static Group loadGroup( String name, JsonValue layout, Group parent ) {
		// create group
		Group group = new Group();
		// set name
		group.setName( name );
		// visibility
		group.setVisible( layout.get( name ).getBoolean( "visible", true ) );
		// actors
		loadActors( "actors", layout.get( name ), group );
		// add to parent
		parent.addActor( group );
		// loaded group
		return group;
	}

	// create a body at the actor's centre
	private static Body createBody( String type, SpriteActor actor ) {
		// body definition
		BodyDef bodyDef = new BodyDef();
		// dynamic ball or static box
		bodyDef.type = type.equals( "circle" ) ? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody;
		// position in metres
		bodyDef.position.set( actor.getX( Align.center ) / 32f, actor.getY( Align.center ) / 32f );
		// create body
		Body body = GameScreen.world.createBody( bodyDef );
		// bouncing fixture with no friction
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.restitution = 1f;
		fixtureDef.friction = 0f;
		fixtureDef.density = 1f;
		// shape
		if( type.equals( "circle" ) ) {
			// circle
			fixtureDef.shape = new CircleShape();
			fixtureDef.shape.setRadius( actor.getWidth() / 64f );
		} else {
			// box
			fixtureDef.shape = new PolygonShape();
			( ( PolygonShape )fixtureDef.shape ).setAsBox( actor.getWidth() / 64f, actor.getHeight() / 64f );
		}
		// create fixture
		body.createFixture( fixtureDef );
		// free shape
		fixtureDef.shape.dispose();
		// created body
		return body;
	}
}
