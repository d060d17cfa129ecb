/*
 * Platform sprite with an id, a counted flag and its own horizontal speed, which starts at 0.
 */
package main.test;

import android.graphics.drawable.Drawable;

public class Platform extends Sprite {

	private static final int DEFAULT_SPEED = 0;
	private boolean counted = false;
	private int id;
	/**
	 * Hides the inherited mXSpeed; setXSpeed and updatePoint use this field, so a platform does
	 * not move horizontally until setXSpeed is called.
	 */
	private int mXSpeed = 0;
	
	public Platform(Drawable image) {
		super(image);
	}

	public Platform(Drawable image, int index) {
		super(image, index);
	}

	public void setCounted(boolean state) 
	{
		counted = state;
	}

	public boolean isCounted() 
	{
		return counted;
	}

	public void setId(int id) 
	{
		this.id = id;
	}

	public int getId() 
	{
		return id;
	}

	public void setXSpeed(int speed) 
	{
		mXSpeed = speed;
	}

	public int getXSpeed() 
	{
		return mXSpeed;
	}

	@Override
	protected void updatePoint() 
	{
		mPoint.x += mXDirection * mXSpeed;
		mPoint.y += mYDirection * mYSpeed;
	}

}
