package com.dorvanor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

// SpriteActor class
final class SpriteActor extends Actor {

	// image
	TextureRegion region;
	// button state
	boolean active = true;
	// hover and press scale
	float pressScale = 1f;
	// box2d body
	Body body;
	// particle effect
	ParticleEffect effect;

	// constructor (no image, no size)
	SpriteActor( String name ) {
		// set name
		setName( name );
	}

	// constructor (sized from region)
	SpriteActor( String name, float x, float y, TextureRegion region ) {
		// set name
		this( name );
		// set image
		this.region = region;
		// place and size
		setBounds( x, y, region.getRegionWidth(), region.getRegionHeight() );
		// scale from the middle
		setOrigin( Align.center );
	}

	// set alpha
	final void setFadeLevel( float level ) {
		getColor().a = level;
	}

	@Override
	public final void act( float delta ) {
		// default
		super.act( delta );
		// follow body (metres times 32 is the centre in the parent)
		if( body != null ) setPosition( body.getPosition().x * 32f, body.getPosition().y * 32f, Align.center );
		// advance effect at the centre
		if( effect != null ) {
			effect.setPosition( getX( Align.center ), getY( Align.center ) );
			effect.update( delta );
		}
	}

	@Override
	public final void draw( Batch batch, float parentAlpha ) {
		// draw effect
		if( effect != null ) effect.draw( batch );
		// draw image
		if( region != null ) {
			// tint
			Color color = getColor();
			batch.setColor( color.r, color.g, color.b, color.a * parentAlpha );
			// scaled about the origin
			batch.draw( region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX() * pressScale, getScaleY() * pressScale, getRotation() );
		}
	}
}
