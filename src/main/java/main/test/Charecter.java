/*
 * Player sprite that moves by direction times speed on each update. It tracks jump flags, a score
 * that grows in steps of 10, a height counter and the last alien hit, and it tests its position
 * against platforms. The game code drives it through these setters. The platform checks read
 * mCurrentPlatform, so setCurrentPlatform must have been called first.
 */
package main.test;

import android.graphics.drawable.Drawable;

public class Charecter extends Sprite {

	private static final int DEFAULT_SPEED = 3;
	private boolean isJumping;
	private boolean JumpFinished;
	private int mScore = 0;
	private int hitByAlienX =0;

	private boolean hitByAlien = false;
	/**
	 * Stays -1 until a hit with a number is recorded.
	 */
	private int hitByAlienNumber = -1;
	private int mHeightCounter = 0;

	private Platform mCurrentPlatform;

	public Charecter(Drawable image) {
		super(image);
		mXDirection = DIR_NONE;
		mYDirection = DIR_NONE;
		// Initialize score counter
		mScore = 0;
		// Initialize speed
		mYSpeed = DEFAULT_SPEED;
		mXSpeed = 5;
		isJumping = false;
		JumpFinished = true;
	}
	
	public int getHitByAlienX()
	{
		return hitByAlienX;
	}

	public int getAlienNumber() 
	{
		return this.hitByAlienNumber;
	}

	public void setHitByAlien(boolean state) 
	{
		// Changes only the flag; the x and number from the last three-argument call are kept.
		this.hitByAlien = state;
	}
	
	public void setHitByAlien(boolean state, int x, int num)
	{
		hitByAlien = state;	
		hitByAlienNumber = num;
		hitByAlienX = x;
	}

	public boolean wasHitByAlien() 
	{
		return this.hitByAlien;
	}

	public void incHeight() 
	{
		mHeightCounter++;
	}

	public int getCurrentHeight() 
	{
		return mHeightCounter;
	}

	public void nullHeightCounter() 
	{
		mHeightCounter = 0;
	}

	public void incScore() 
	{
		this.mScore += 10;
	}

	public int getScore() 
	{
		return this.mScore;
	}
	
	public void nullScore()
	{
		this.mScore = 0;
	}

	public boolean isOnPlatform() 
	{	
		// Exact match only: a bottom one pixel above the top does not count as on the platform.
		return (this.getBottom() == mCurrentPlatform.getTop());				
	}

	public boolean isOverPlatform() 
	{
		// True when the sprite overlaps the current platform horizontally, edges included.
		return (this.getRight() >= mCurrentPlatform.getLeft()
				&& this.getLeft() <= mCurrentPlatform.getRight() );
	}

	public boolean isLandingOn(Sprite platform) 
	{
		// Needs horizontal overlap with inclusive edges and a bottom 0 to 7 pixels above the
		// platform top. Example: with top 200, a bottom of 193 lands because 193+7 is 200, while a
		// bottom of 192 or 201 does not.
		return (this.getRight() >= platform.getLeft()
				&& this.getLeft() <= platform.getRight() &&( 
						this.getBottom() == platform.getTop() || this.getBottom() + 1 == platform.getTop() ||
						this.getBottom() + 2 == platform.getTop() ||
						this.getBottom() + 3 == platform.getTop() ||
						this.getBottom() + 4 == platform.getTop() ||
						this.getBottom() + 5 == platform.getTop() ||
						this.getBottom() + 6 == platform.getTop() ||
						this.getBottom() + 7 == platform.getTop())
				);
	}

	public void setCurrentPlatform(Platform platform) 
	{
		mCurrentPlatform = platform;
	}

	public int getCurrentPlatformId() 
	{
		return mCurrentPlatform.getId();
	}

	public Platform getCurrentPlatform() 
	{
		return mCurrentPlatform;
	}

	public void setJumping(boolean state) 
	{
		this.isJumping = state;
	}

	public boolean isItJumping() 
	{
		return this.isJumping;
	}

	public boolean isJumpFinished()
	{
		return JumpFinished;
	}

	public void setJumpFinished(boolean jf)
	{
		JumpFinished = jf;
	}

	public void setDefaultSpeed() 
	{
		mYSpeed = DEFAULT_SPEED;
	}

	@Override
	protected void updatePoint() 
	{
		// With mXDirection -1 and mXSpeed 5, x drops by 5 on each call.
		mPoint.x += mXDirection * mXSpeed;
		mPoint.y += mYDirection * mYSpeed;
	}


}
