/*
 * Wraps a Drawable as a movable sprite whose position is a top-left Point. Setters change that
 * point or the direction. update() moves the point by direction times speed, then copies the new
 * position into the drawable's bounds, which draw() and getRect() both use. The edge and center
 * setters only move the point, so the bounds lag behind until the next update() or setImage().
 */
package main.test;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Sprite
{
	// direction per axis: -1, 0 or 1 (see DIR_* constants)
	public int mXDirection;
	public int mYDirection;
	// the drawable 
	private Drawable mImage;
	// the speed of the sprite 
	public int mYSpeed;
	public int mXSpeed;
	// the current position 
	public Point mPoint;
	// the width of the sprite 
	private int mWidth;
	// the height of the sprite 
	private int mHeight;
	/**
	 * Only stored and reported; draw() does not check it.
	 */
	private boolean visible = true;
	private int pictureTag = 0;
	
	/**
	 * Up and left share -1, and down and right share 1, so a direction multiplied by a speed gives
	 * a signed per-frame offset.
	 */
	public final static int DIR_UP=-1;  
	public final static int DIR_DOWN=1;  
	public final static int DIR_LEFT=-1;  
	public final static int DIR_RIGHT=1;  
	public final static int DIR_NONE=0;  
	
	public Sprite(Drawable image)
	{
	
		init(image);
	}
	
	public Sprite(Drawable image, int pictureTag)
	{
		this.pictureTag = pictureTag;
		init(image);
	}
	
	public int getPictureTag()
	{
		return pictureTag;
	}
	
	public void setYSpeed(int speed)
	{
		mYSpeed = speed;
	}
	
	public int getYSpeed()
	{
		return mYSpeed;
	}
	
	public void setVisible(boolean state)
	{
		visible = state;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public void setImage(Drawable d, int pictureTag)
	{
		this.pictureTag = pictureTag;
		setImage(d);
	}
	
	/**
	 * Width and height are re-read from the new drawable, and its bounds are placed at the current
	 * point, so a differently sized image keeps the same top-left corner.
	 */
	public void setImage(Drawable d)
	{
		mImage = d;
		
		mWidth = mImage.getIntrinsicWidth();
		mHeight = mImage.getIntrinsicHeight();
		mImage.setBounds(mPoint.x, mPoint.y, mPoint.x+mWidth, mPoint.y+mHeight);
	}
	
	public void setXDirection(int Xdirection)
	{
		mXDirection = Xdirection;
	}
	
	public void setYDirection(int Ydirection)
	{
		mYDirection = Ydirection;
	}
	
	public int getXDirection()
	{
		return mXDirection;
	}
	
	public int getYDirection()
	{
		return mYDirection;
	}
	
	public int getTop()
	{
		return mPoint.y;
	}
	
	public int getBottom()
	{
		return mPoint.y + mHeight;
	}
	
	public int getLeft()
	{
		return mPoint.x;
	}
	
	public int getRight()
	{
		return mPoint.x + mWidth;
	}
	
	public Point getCenter()
	{
		// Integer halving: width 5 at x 10 gives a center x of 12.
		return new Point(mPoint.x + mWidth/2, mPoint.y + mHeight/2);
	}
	
	public int getHeight()
	{
		return mHeight;
	}
	
	public int getWidth()
	{
		return mWidth;
	}
	
	public Rect getRect()
	{
		return mImage.getBounds();
	}
	
	/**
	 * Compares the current bounds of the two arguments; this sprite's own fields are not read.
	 */
	public boolean intersects(Sprite obj1, Sprite obj2)
	{
		Rect r1 = obj1.getRect();
		Rect r2 = obj2.getRect();
		
		return Rect.intersects(r1, r2);
	}
	
	private void init(Drawable d)
	{
		mImage = d;
		mPoint = new Point(0,0);
		mWidth = d.getIntrinsicWidth();
		mHeight = d.getIntrinsicHeight();

	}
	/**
	 * For y, direction -1 with mYSpeed 3 at y 20 gives y 17.
	 */
	protected void updatePoint()
	{
		mPoint.x += mXDirection*mYSpeed;
		mPoint.y += mYDirection*mYSpeed;
	}
	public void update()
	{
		updatePoint();
		mImage.setBounds(mPoint.x, mPoint.y, mPoint.x+mWidth, mPoint.y+mHeight);
	}
	public void draw(Canvas canvas)
	{	
		
		mImage.draw(canvas);
		
	}

	//setting the position by edge: left right top bottom
	public void setLeft(int value) {
			mPoint.x = value;
		
	}

	public void setRight(int value) {
			// The stored point is the left edge, so value 100 with width 30 puts x at 70.
			mPoint.x = value-mWidth;
	}
		
	public void setTop(int value) {
			mPoint.y = value;
	}
		
	public void setBottom(int value) {
			mPoint.y = (value-mHeight);
	}
		
	public void setCenterX(int value) {
		mPoint.x = value-(mWidth/2);
	}

	public void setCenterY(int value) {
		mPoint.y = value-(mHeight/2);
	}
}
