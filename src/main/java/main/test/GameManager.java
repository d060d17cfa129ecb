/*
 * Runs the game loop of a vertical platform-jumping game on a SurfaceHolder. Each pass of run()
 * locks the canvas, advances every object through updateObjects(), draws them with refreshCanvas()
 * and sleeps 20 ms. The constructor only builds objects; initPositions() must then size the play
 * field, and setRunning(true) must come before start() or run() exits at once. The input methods
 * only set the character's direction and jump flags, which the next frame reads. When the
 * character reaches mid-field, platforms, stars, aliens and the jetpack start scrolling down and
 * are recycled to the top. Height raises the level, which swaps images and enables shaking
 * platforms, jetpacks and aliens.
 */
package main.test;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

public class GameManager extends Thread {

	/**
	 * The canvas currently locked from the surface holder, shared by run() and showPause().
	 */
	private Canvas mGameCanvas = null;
	/**
	 * mPaint has a transparent colour and outlines the field, mScorePaint draws the score and
	 * mPausePaint draws the pause label.
	 */
	private Paint mPaint,mScorePaint,mPausePaint;

	private SurfaceHolder mSurfaceHolder;	
	private MediaPlayer mStarSound;
	private MediaPlayer mAlienHitSound;
	private MediaPlayer mJetpackSound;

	private Main mMain;
	private Context context = null;

	/**
	 * Every sound start in this class checks this flag first.
	 */
	private boolean isSoundOn = false;

	/**
	 * These two are volatile so that a write from another thread through setRunning() or
	 * setPause() is seen by the loop in run().
	 */
	private volatile boolean mRunning = false;
	private volatile boolean mPaused = false;

	private Resources mRes;

	private ArrayList<Platform> mPlatforms;
	/**
	 * Indexed in step with mPlatforms by setPlatformsSpeed() and updateObjects(), so it needs at
	 * least as many entries as mPlatforms; both hold five.
	 */
	private ArrayList<Sprite> mStars;
	private ArrayList<Sprite> mAliens;
	private Sprite mJetpack;

	private Charecter mChar;
	private Platform mGroundPlatform;

	private Drawable mBackground;
	/**
	 * A screen-sized bitmap created in initPositions() and drawn first in each frame.
	 */
	private Bitmap mRefreshableBackground;
	/**
	 * The play area, FIELD_WIDTH by FIELD_HEIGHT, centred on the screen by initPositions().
	 */
	private Rect mField;

	/**
	 * The platform scroll speed used while the character is not near the top; it is 1 from
	 * initPositions() and 2 from level 5.
	 */
	private int mGamePace;
	private boolean mGameOver = false;

	private static final int FIELD_HEIGHT = 710;
	private static final int FIELD_WIDTH = 460;

	// Game logic
	private boolean platformsMoving;
	/**
	 * The height at which the next jetpack may appear; 0 means no target has been picked yet.
	 */
	private int jetPackTime = 0;
	private boolean mJetFlight = false;
	/**
	 * The time of the jetpack pickup in ms; the flight ends 10000 ms later, and run() pushes this
	 * value forward while paused.
	 */
	private long mJetStart = 0;
	private long mPauseTime = 0;
	/**
	 * The score at which the next alien is launched; 0 means none is scheduled.
	 */
	private int alienLaunch = 0;
	/**
	 * Runs from 1 to 6 and is raised by levelCheck().
	 */
	private int mLevel = 1;


	/**
	 * Builds the paints, five platforms, five hidden stars, the ground platform, four hidden
	 * aliens and the two fixed sounds. Positions stay unset until initPositions() runs.
	 */
	public GameManager(Context context, Main main, boolean isSoundOn){ 
		this.mMain = main;

		this.context = context;
		this.isSoundOn = isSoundOn;

		mPaint = new Paint();
		mPaint.setColor(Color.TRANSPARENT);
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.STROKE);

		mScorePaint = new Paint();
		mScorePaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"Abscissa.ttf"));
		mScorePaint.setTextSize(35);
		mScorePaint.setStrokeWidth(1);
		mScorePaint.setStyle(Paint.Style.FILL);
		mScorePaint.setAntiAlias(true);
		mScorePaint.setFakeBoldText(true);
		mScorePaint.setTextAlign(Align.CENTER);

		mPausePaint = new Paint();
		mPausePaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"Abscissa.ttf"));
		mPausePaint.setTextSize(35);
		mPausePaint.setStrokeWidth(1);
		mPausePaint.setStyle(Paint.Style.FILL);
		mPausePaint.setAntiAlias(true);
		mPausePaint.setFakeBoldText(true);
		mPausePaint.setColor(Color.WHITE);
		mPausePaint.setTextAlign(Align.CENTER);

		mRes = context.getResources();
		mField = new Rect();

		mPlatforms = new ArrayList<Platform>();
		mStars = new ArrayList<Sprite>();
		mAliens = new ArrayList<Sprite>();

		// logic settings
		platformsMoving = false;

		mJetpack = new Sprite(mRes.getDrawable(R.drawable.jetpack3));

		for (int i = 0; i < 5; i++) {
			Platform platform = new Platform(mRes.getDrawable(R.drawable.platform),1);
			// The platform ids start at 1 so that the ground's id 0 can be told apart by the
			// getCurrentPlatformId() checks in updateObjects().
			platform.setId(i+1);
			mPlatforms.add(platform);
		}
		for (int i = 0; i < 5; i++) {
			Sprite star = new Sprite(mRes.getDrawable(R.drawable.stargold),1);
			star.setYSpeed(1);
			// Stars stay hidden until one is placed above a recycled platform.
			star.setVisible(false);
			mStars.add(star);
		}

		mGroundPlatform = new Platform(mRes.getDrawable(R.drawable.ground_platform));
		mGroundPlatform.setId(0);
		mChar = new Charecter(mRes.getDrawable(R.drawable.charpic));

		for (int i = 0; i < 4; i++) {
			Sprite alien = new Sprite(mRes.getDrawable(R.drawable.alienleft));
			alien.setYSpeed(3);
			alien.setXDirection(Sprite.DIR_NONE);
			alien.setYDirection(Sprite.DIR_NONE);
			alien.setVisible(false);
			mAliens.add(alien);
		}

		// These players are reused for every hit or pickup; the jetpack sound is instead created
		// again on each pickup.
		mStarSound = MediaPlayer.create(context, R.raw.star_collected_sound);
		mStarSound.setLooping(false);
		mAlienHitSound = MediaPlayer.create(context, R.raw.alien_hit);
		mAlienHitSound.setLooping(false);

	}

	public boolean getSoundState(){
		return isSoundOn;
	}

	/**
	 * Takes its bounds from mField, so it only gives the right placement after initPositions() has
	 * set the field.
	 */
	private void setBackgroundImage(Drawable d) {
		mBackground = d;
		mBackground.setBounds(mField.left, mField.top, mField.right, mField.bottom);
	}

	public void setSurfaceHolder(SurfaceHolder mSurfaceHolder) {
		this.mSurfaceHolder = mSurfaceHolder;
	}

	public void setRunning(boolean running) {
		this.mRunning = running;
	}

	/**
	 * This method and the other movement inputs are ignored while paused or while the character is
	 * being knocked back by an alien.
	 */
	public void goRight(){
		if (mPaused == false)
			if(mChar.wasHitByAlien()==false)
				mChar.setXDirection(Sprite.DIR_RIGHT);
	}

	public void goLeft(){
		if(mPaused==false)
			if(mChar.wasHitByAlien()==false)
				mChar.setXDirection(Sprite.DIR_LEFT);
	}

	public void goStop(){
		if(mPaused==false)
			if(mChar.wasHitByAlien()==false)
				mChar.setXDirection(Sprite.DIR_NONE);
	}

	/**
	 * Clearing jumpFinished sends updateObjects() into its jump branch on the next frame.
	 */
	public void goJump(){
		if(mPaused==false)
			if(mChar.wasHitByAlien()==false)
			{
				mChar.setJumping(true);
				mChar.setJumpFinished(false);
			}
	}

	/**
	 * Unlike the other inputs, this one is not guarded by pause or hit state, so releasing jump
	 * always clears the flag.
	 */
	public void goStopJump(){
		mChar.setJumping(false);
	}

	public boolean isRunning() {
		return mRunning;
	}


	/**
	 * Draws from back to front: bitmap, background, ground, field outline, stars, platforms,
	 * aliens, jetpack, character, then the score. Nothing is drawn once the game is over.
	 */
	public void refreshCanvas(Canvas canvas) {

		if (mGameOver == false){

			canvas.drawBitmap(mRefreshableBackground, 0, 0, null);
			mBackground.draw(canvas);

			if (mGroundPlatform.isVisible() == true)
				mGroundPlatform.draw(canvas);

			canvas.drawRect(mField, mPaint); 

			for (int i = 0; i < mStars.size(); i++)
				if (mStars.get(i).isVisible() == true)
					mStars.get(i).draw(canvas);

			for (int i = 0; i < mPlatforms.size(); i++)
				mPlatforms.get(i).draw(canvas);


			for(int t = 0; t<mAliens.size(); t++){
				if(mAliens.get(t).isVisible()==true){
					mAliens.get(t).draw(canvas);
				}
			}

			if(mJetpack.isVisible()==true)
				mJetpack.draw(canvas);

			mChar.draw(canvas);

			mScorePaint.setColor(Color.WHITE);
			// The score is centred 50 px inside the field's top-right corner, because the paint
			// aligns text to the centre.
			canvas.drawText(String.valueOf(mChar.getScore()), mField.right-50, mField.top+50, mScorePaint);

		}
	}

	/**
	 * Toggles pause. On pausing it records the time and pauses a playing jetpack sound. On
	 * resuming during a flight it restarts that sound when sound is on. run() uses mPauseTime to
	 * extend the flight.
	 */
	public void setPause(){

		if(mPaused==false){
			mPauseTime = System.currentTimeMillis();
			if(mJetpackSound!=null)
				if(mJetpackSound.isPlaying())
					mJetpackSound.pause();
		}
		else if(mJetFlight==true&&mJetpackSound!=null)
			if(isSoundOn==true)
				if(mJetpackSound.isPlaying()==false)
					mJetpackSound.start();

		mPaused = !mPaused;
	}

	public boolean isPaused(){
		return mPaused;
	}

	// Function controls moving the platforms up
	public void movePlatforms(){		

		// Once the ground scrolls past the field bottom, it is hidden and stopped, which also
		// keeps setPlatformsSpeed() from moving it again.
		if (mGroundPlatform.getTop() >= mField.bottom){
			mGroundPlatform.setVisible(false);
			mGroundPlatform.setYDirection(Sprite.DIR_NONE);
		}

		// This speeds up the scroll and slows the climb as the character nears the top. For
		// example, with the field top at 5, a character top of 40 is under 55 but not under 15, so
		// the character moves at 2 and the platforms at 5.
		if (mChar.getTop()<mField.top+50){

			if(mChar.getTop()<mField.top+10)
			{
				mChar.setYSpeed(1);
				setPlatformsSpeed(6);
			}
			else 
			{
				mChar.setYSpeed(2);
				setPlatformsSpeed(5);
			}
		}
		else
		{
			mChar.setDefaultSpeed();
			setPlatformsSpeed(mGamePace);
		}
	}

	/**
	 * Sets every platform to move down at the given speed, along with the star at the same index,
	 * the jetpack and the ground while it is visible. Stars and the jetpack only get a speed here;
	 * their direction is set when they are placed, so hidden ones stay still.
	 */
	private void setPlatformsSpeed(int speed){

		for (int i = 0; i < mPlatforms.size(); i++){
			mPlatforms.get(i).setYDirection(Sprite.DIR_DOWN);
			mPlatforms.get(i).setYSpeed(speed);

			mStars.get(i).setYSpeed(speed);
		}

		mJetpack.setYSpeed(speed);

		if(mGroundPlatform.isVisible()==true)
		{
			mGroundPlatform.setYSpeed(speed);
			mGroundPlatform.setYDirection(Sprite.DIR_DOWN);
		}
	}	

	private void jetPackCheck(){

		if(jetPackTime==0)
		{
			Random rand = new Random();
			// Picks a target 1 to 20 above the current height; for example, a height of 100 gives
			// a target from 101 to 120.
			jetPackTime = mChar.getCurrentHeight()+(rand.nextInt(20)+1);
		}

		// A jetpack that scrolls off the bottom is hidden and parked at the field top until it is
		// placed again.
		if(mJetpack.getBottom()>=mField.bottom)
		{
			mJetpack.setYDirection(Sprite.DIR_NONE);
			mJetpack.setVisible(false);
			mJetpack.setTop(mField.top);
		}

		// On pickup, the flight starts: the start time is recorded, the jetpack is hidden, and the
		// character takes image tag 10, which jetFlightControl() cycles.
		if(mChar.intersects(mChar, mJetpack) && mJetpack.isVisible() == true){

			mJetStart = System.currentTimeMillis();
			mJetpack.setVisible(false);
			mJetpack.setTop(mField.top);
			mJetpack.setYDirection(Sprite.DIR_NONE);

			mChar.setImage(mRes.getDrawable(R.drawable.jetpackedicon),10);
			mChar.setYDirection(Sprite.DIR_DOWN);
			mChar.setYSpeed(2);
			mJetFlight=true;

			mJetpackSound= MediaPlayer.create(context, R.raw.jetpack_sound);
			mJetpackSound.setLooping(false);
			if(isSoundOn == true)
				mJetpackSound.start();
		}
	}

	/**
	 * Hides and stops the alien, then picks a top of centerY minus nextInt(centerY minus height).
	 * For example, a centerY of 400 and a height of 40 give nextInt(360), so the top falls between
	 * 41 and 400. Aliens 0 and 2 wait just past the right edge, and alien 1 waits past the left
	 * edge.
	 */
	private void initPositionOfAliens(int alienNum){

		Random rand = new Random();

		mAliens.get(alienNum).setVisible(false);
		mAliens.get(alienNum).setXDirection(Sprite.DIR_NONE);
		mAliens.get(alienNum).setTop((mField.centerY())-rand.nextInt((mField.centerY()-mAliens.get(alienNum).getHeight())));

		if(alienNum==0||alienNum==2)
			mAliens.get(alienNum).setLeft(mField.right);
		else if(alienNum==1)
			mAliens.get(alienNum).setRight(mField.left);
	}

	private void starsCheck(){

		Random rand = new Random();

		for (int i = 0; i < mStars.size(); i++) {
			// The picture tag makes the reskin at levels 3 and 6 happen once per star instead of
			// on every frame.
			if(mLevel==3&&mStars.get(i).getPictureTag()!=2)
				mStars.get(i).setImage(mRes.getDrawable(R.drawable.starwhite),2);				
			else if(mLevel==6&&mStars.get(i).getPictureTag()!=3)
				mStars.get(i).setImage(mRes.getDrawable(R.drawable.starblue),3);

			if (mChar.intersects(mChar, mStars.get(i)) && mStars.get(i).isVisible() == true) {				
				mChar.incScore();
				mStars.get(i).setVisible(false);
				// The new x is taken from just inside field.left up to field.right minus the star
				// width.
				mStars.get(i).setLeft(rand.nextInt(mField.width()
						- mStars.get(i).getWidth()) + mField.left + 1);
				mStars.get(i).setYDirection(Sprite.DIR_NONE);
				mStars.get(i).setBottom(mField.top);
				if (isSoundOn == true)
					mStarSound.start();
			}

			// A star that falls off the bottom is reset like a collected one. For example, with
			// field left 10, width 460 and star width 30, nextInt(430)+11 gives an x from 11 to
			// 440.
			if (mStars.get(i).getBottom() >= mField.bottom){
				mStars.get(i).setBottom(mField.top);
				mStars.get(i).setLeft(rand.nextInt(mField.width()
						- mStars.get(i).getWidth()) + mField.left + 1);
				mStars.get(i).setYDirection(Sprite.DIR_NONE);
				mStars.get(i).setVisible(false);
			}
		}
	}

	/**
	 * Chooses the character image from its movement. Picture tags stop the same drawable from
	 * being loaded again each frame: 3 to 5 are airborne, 1 and 2 are walking, 0 is standing, and
	 * 6 and 7 are knocked back.
	 */
	private void charecterPictureCheck(){

		if (mChar.wasHitByAlien() == false) {

			if (mChar.getYDirection() != Sprite.DIR_NONE)
			{
				if (mChar.getXDirection() == Sprite.DIR_LEFT
						&& mChar.getPictureTag() != 4) {
					// charecter is flying left
					mChar.setImage(mRes.getDrawable(R.drawable.charpicjumpleft), 4);
				} 

				else if (mChar.getXDirection() == Sprite.DIR_RIGHT
						&& mChar.getPictureTag() != 5) {
					// charecter is flying right
					mChar.setImage(mRes.getDrawable(R.drawable.charpicjumpright), 5);
				}

				else if (mChar.getXDirection() == Sprite.DIR_NONE
						&& mChar.getPictureTag() != 3) {
					// charecter is flying up/down
					mChar.setImage(mRes.getDrawable(R.drawable.charpicjump), 3);
				}

			}

			// While walking on a platform, the image switches between tag 1 and tag 2 on every
			// frame: tag 1 leads to step 2, and any other tag leads to step 1.
			if((mChar.getXDirection() == Sprite.DIR_RIGHT || mChar.getXDirection() == Sprite.DIR_LEFT) && mChar.getYDirection() == Sprite.DIR_NONE && mChar.getPictureTag() != 1)
				{
				mChar.setImage(mRes.getDrawable(R.drawable.charpicstep1),1);
			}
			else if((mChar.getXDirection() == Sprite.DIR_RIGHT || mChar.getXDirection() == Sprite.DIR_LEFT) && mChar.getYDirection() == Sprite.DIR_NONE && mChar.getPictureTag() == 1)
			{
				mChar.setImage(mRes.getDrawable(R.drawable.charpicstep2),2);
			}

			if(mChar.getYDirection()==Sprite.DIR_NONE && mChar.getXDirection()==Sprite.DIR_NONE)
			{
				if(mChar.getPictureTag()!=0)
					mChar.setImage(mRes.getDrawable(R.drawable.charpic),0);					
			}
		}

		else {
			if (mChar.getXDirection() == Sprite.DIR_LEFT
					&& mChar.getPictureTag() != 6) {
				mChar.setImage(mRes.getDrawable(R.drawable.charhitleft), 6);

			}

			else if (mChar.getXDirection() == Sprite.DIR_RIGHT
					&& mChar.getPictureTag() != 7) {
				mChar.setImage(mRes.getDrawable(R.drawable.charhitright), 7);

			}
		}

	}	

	/**
	 * Clamps the character inside the field horizontally, checking only one side per frame.
	 */
	private void charPositionCheck(){
		if (mChar.getLeft() <= mField.left){
			mChar.setLeft(mField.left);
		}
		else if (mChar.getRight() >= mField.right)
			mChar.setRight(mField.right);
	}

	/**
	 * On contact, records the alien's leading edge as the hit x and pushes the character the way
	 * the alien moves. It then plays the hit sound, resets the alien and ends any jet flight. An
	 * alien whose centre passes the far field edge is reset as well.
	 */
	private void alienIntersectionCheck(int alienNumber, int hitDirection, int alienSpeed){

		if(mAliens.get(alienNumber).intersects(mAliens.get(alienNumber), mChar) == true){

			if(hitDirection==Sprite.DIR_LEFT)
				mChar.setHitByAlien(true,mAliens.get(alienNumber).getLeft(),alienNumber);
			else
				mChar.setHitByAlien(true,mAliens.get(alienNumber).getRight(),alienNumber);

			mChar.setXDirection(hitDirection);
			mChar.setYSpeed(5);
			if(isSoundOn == true)
				mAlienHitSound.start();

			initPositionOfAliens(alienNumber);

			if(mJetFlight==true)
			{
				mJetFlight = false;								
			}
		}
		if((hitDirection == Sprite.DIR_LEFT && mAliens.get(alienNumber).getCenter().x <= mField.left)||(hitDirection==Sprite.DIR_RIGHT && mAliens.get(alienNumber).getCenter().x >= mField.right))
			initPositionOfAliens(alienNumber);
	}

	/**
	 * Clearing alienLaunch lets alienCheck() schedule the next launch at a new score.
	 */
	private void launchAlien(int alienNum, int direction){

		mAliens.get(alienNum).setXDirection(direction);

		if(direction==Sprite.DIR_LEFT)
			mAliens.get(alienNum).setImage(mRes.getDrawable(R.drawable.alienleft));
		else
			mAliens.get(alienNum).setImage(mRes.getDrawable(R.drawable.alienright));

		mAliens.get(alienNum).setVisible(true);
		alienLaunch = 0;
	}

	private void alienCheck(){

		// From level 5, the next launch is set 1 to 50 points above the current score.
		if(mLevel>=5&&alienLaunch==0){
			Random rand = new Random();
			alienLaunch = mChar.getScore()+(rand.nextInt(50)+1);
		}

		if(mChar.wasHitByAlien()==true){
			// Knockback ends once the character is 50 px past the x where it was hit, or when it
			// reaches the field edge. For example, if alien 0 hits at x 300, control returns when
			// the character's right edge is at or below 250.
			if(mChar.getAlienNumber()==0||mChar.getAlienNumber()==2)
				{
				if(mChar.getRight()<=mChar.getHitByAlienX()-50||mChar.getLeft()<=mField.left)
					mChar.setHitByAlien(false);
				}
			else if(mChar.getAlienNumber()==1)
				{
				if(mChar.getLeft()>=mChar.getHitByAlienX()+50||mChar.getRight()>=mField.right)
					mChar.setHitByAlien(false);
				}
		}

		Random rand = new Random();
		for (int i=0; i<mAliens.size(); i++){					

			if(mAliens.get(i).isVisible()==true)
			{
				if(i==0||i==2)
					alienIntersectionCheck(i,Sprite.DIR_LEFT,rand.nextInt(mField.centerY())+1);
				else if(i==1)
					alienIntersectionCheck(i,Sprite.DIR_RIGHT,rand.nextInt(mField.centerY())+1);
			}

			// Only the first hidden alien is launched, and the break means the aliens after it are
			// not updated in that frame.
			if(mChar.getScore()>=alienLaunch && alienLaunch!=0)
			{
				if(mAliens.get(i).isVisible()==false)
				{
					if(i==0||i==2)
					{
						launchAlien(i,Sprite.DIR_LEFT);
						break;
					}
					else if(i==1)
					{
						launchAlien(i,Sprite.DIR_RIGHT);
						break;
					}
				}
			}
			mAliens.get(i).update();
		}
	}

	/**
	 * From level 3, platforms with picture tag 3 or higher start moving toward the field centre
	 * side and bounce off the field edges. They move at speed 4 at level 6 and at 2 otherwise.
	 */
	private void shakePlatforms(){

		if(mLevel>=3)
			for (int i = 0; i < mPlatforms.size(); i++) 
			{
				if(mPlatforms.get(i).getXDirection()==Sprite.DIR_NONE&&mPlatforms.get(i).getPictureTag()>=3)
				{
					if(mPlatforms.get(i).getCenter().x<=mField.centerX())
						mPlatforms.get(i).setXDirection(Sprite.DIR_RIGHT);
					else
						mPlatforms.get(i).setXDirection(Sprite.DIR_LEFT);					
				}

				if(mLevel==6)
					mPlatforms.get(i).setXSpeed(4);
				else
					mPlatforms.get(i).setXSpeed(2);

				if (mPlatforms.get(i).getLeft() <= mField.left&&mPlatforms.get(i).getPictureTag()>=3) 
					mPlatforms.get(i).setXDirection(Sprite.DIR_RIGHT);

				else if (mPlatforms.get(i).getRight() >= mField.right&&mPlatforms.get(i).getPictureTag()>=3)
					mPlatforms.get(i).setXDirection(Sprite.DIR_LEFT);	
			}
	}

	/**
	 * Runs in place of normal physics during a flight. It cycles images 10 to 13 on each frame and
	 * ends the flight after 10000 ms. It holds the character at the field top while the platforms
	 * scroll at 5, and otherwise scrolls them at 1. Holding jump climbs at 5, and letting go sinks
	 * at 2.
	 */
	private void jetFlightControl()
	{
		if (mChar.getPictureTag()==10)
			mChar.setImage(mRes.getDrawable(R.drawable.jetpackedicon2),11);
		else if (mChar.getPictureTag()==11)
			mChar.setImage(mRes.getDrawable(R.drawable.jetpackedicon3),12);
		else if (mChar.getPictureTag()==12)
			mChar.setImage(mRes.getDrawable(R.drawable.jetpackedicon4),13);
		else if (mChar.getPictureTag()==13)
			mChar.setImage(mRes.getDrawable(R.drawable.jetpackedicon),10);

		if(System.currentTimeMillis() >= mJetStart+10000){
			mChar.setImage(mRes.getDrawable(R.drawable.charpicjump));
			mJetFlight = false;
			mChar.setJumpFinished(false);
		}

		if(mChar.getTop() <= mField.top)
		{
			mChar.setTop(mField.top);
			// Platform 1 is only sampled, since setPlatformsSpeed() gives all platforms the same
			// speed.
			if(mPlatforms.get(1).getYSpeed()!=5)
				setPlatformsSpeed(5);
		}
		else
			if(mPlatforms.get(1).getYSpeed()!=1)
				setPlatformsSpeed(1);							

		if(mChar.isItJumping()==true)
		{
			mChar.setYDirection(Sprite.DIR_UP);
			mChar.setYSpeed(5);
		}
		else
		{
			mChar.setYDirection(Sprite.DIR_DOWN);
			mChar.setYSpeed(2);
		}
	}

	/**
	 * The else-if chain raises the level by at most one step per frame, and the mLevel checks keep
	 * each step from firing again.
	 */
	private void levelCheck(){		

		if(mChar.getCurrentHeight() > 60 && mLevel==1){
			mLevel = 2;
			setBackgroundImage(mRes.getDrawable(R.drawable.background2));
		}

		else if(mChar.getCurrentHeight() > 120 && mLevel==2){
			mLevel = 3;
			setBackgroundImage(mRes.getDrawable(R.drawable.background3));
		}

		else if(mChar.getCurrentHeight() > 220 && mLevel==3){
			mLevel = 4;
			setBackgroundImage(mRes.getDrawable(R.drawable.background4));
		}

		else if(mChar.getCurrentHeight() > 360 && mLevel==4){
			mGamePace = 2;
			mLevel = 5;
			setBackgroundImage(mRes.getDrawable(R.drawable.background5));
		}

		else if(mChar.getCurrentHeight() > 500 && mLevel==5){
			mLevel = 6;
			setBackgroundImage(mRes.getDrawable(R.drawable.background6));
		}
	}

	/**
	 * Advances one frame. It checks for game over and keeps a standing character on its platform.
	 * It starts scrolling at mid-field, then runs the level, alien, star, shake, scroll and
	 * jetpack checks while scrolling. Next come either jump physics or jet flight, then platform
	 * recycling, and last the updates of the character and jetpack.
	 */
	private void updateObjects() {

		if (mChar.getTop() > mField.bottom)
			mGameOver = true;

		if (mGroundPlatform.isVisible() == true)
			mGroundPlatform.update();

		// A standing character is snapped to its platform's top, and it starts falling once it has
		// walked off that platform.
		if (mChar.getYDirection() == Sprite.DIR_NONE) {
			if (!mChar.isOnPlatform()){
					mChar.setBottom(mChar.getCurrentPlatform().getTop());

			}
			if (!mChar.isOverPlatform()) {
				mChar.setYDirection(Sprite.DIR_DOWN);
				mChar.setJumpFinished(false);
			}
		}

		// Nothing here sets platformsMoving back to false, so scrolling stays on once it has
		// started.
		if(mChar.getBottom()<=mField.centerY())
			platformsMoving=true;

		if (platformsMoving){ 
			
			levelCheck();
			
			alienCheck();
			
			starsCheck();
			shakePlatforms();
			movePlatforms();
			
			jetPackCheck();
			
		}

		charPositionCheck();

		// character physics instructions
		// jumping physics
		if (!mJetFlight)
		{
			charecterPictureCheck();

			// At rest, a character whose platform has reached the field bottom drops, unless that
			// platform is the ground (id 0).
			if (mChar.isItJumping() == false && mChar.isJumpFinished() == true) {

				if (mChar.getCurrentPlatform().getBottom() >= mField.bottom
						&& mChar.isOnPlatform() == true
						&& mChar.getCurrentPlatformId() != 0) {
					mChar.setYDirection(Sprite.DIR_DOWN);
				}

			} else {

				int bottomLine;

				// When the character is already under its platform, the field bottom serves as the
				// reference line instead of the platform top.
				if (mChar.getCurrentPlatform().getTop() <= mChar.getTop()
						&& mChar.getCurrentPlatformId() != 0)
					bottomLine = mField.bottom; // if character is jumping
													// under current platform
				else
					bottomLine = mChar.getCurrentPlatform().getTop();

				// if colliding current platform bottom line
				if (mChar.getBottom() >= bottomLine - mChar.getHeight()- mChar.getHeight() / 2
						&& mChar.getYDirection() != Sprite.DIR_DOWN && mChar.getTop() > mField.top) {

					mChar.setJumpFinished(false);

					mChar.setYDirection(Sprite.DIR_UP); // go up

					for (int i = 0; i < mPlatforms.size(); i++) {
						if (mChar.isLandingOn(mPlatforms.get(i))
								&& mChar.isItJumping()) {
							mChar.setCurrentPlatform(mPlatforms.get(i));

							// Each platform counts toward score and height once per recycle. The
							// recycling below clears the flag when the platform is moved back to the top.
							if (mPlatforms.get(i).isCounted() == false) {
								mChar.incScore();
								mChar.incHeight();
								mPlatforms.get(i).setCounted(true);
							}
						}
					}
				}

				else if (mChar.getBottom() < bottomLine - mChar.getHeight()- mChar.getHeight() / 2 || mChar.getTop() <= mField.top)
					mChar.setYDirection(Sprite.DIR_DOWN);
				
				// Landing happens on the first platform the character overlaps. The ground counts
				// only while it is visible, and holding jump there clears jumpFinished so the next
				// jump starts at once.
				if (mChar.getYDirection() == Sprite.DIR_DOWN) {

					for (int i = 0; i < mPlatforms.size(); i++) {
						if (mChar.isLandingOn(mPlatforms.get(i))) {

							if (mPlatforms.get(i).isCounted() == false) {
								mChar.incScore();
								mChar.incHeight();
								mPlatforms.get(i).setCounted(true);
							}
							mChar.setYDirection(Sprite.DIR_NONE);
							mChar.setJumpFinished(true);
							mChar.setCurrentPlatform(mPlatforms.get(i));
						} else if (mChar.isLandingOn(mGroundPlatform)
								&& mGroundPlatform.isVisible()) {
							mChar.setCurrentPlatform(mGroundPlatform);
							mChar.setYDirection(Sprite.DIR_NONE);

							if (mChar.isItJumping() == true)
								mChar.setJumpFinished(false);
							else
								mChar.setJumpFinished(true);
						}
					}
				}
			}
		}

		else if(mJetFlight==true) {
			jetFlightControl();
		}
		// end of char physics

		// moving platforms
		for (int i = 0; i < mPlatforms.size(); i++) {

			mPlatforms.get(i).update();
			mStars.get(i).update();

			// recycling platforms
			if (platformsMoving == true) {
				// A platform that has scrolled below the field is moved above its list neighbour
				// with a new random x and made countable again. Index 0 goes 124 plus half its
				// height above the last platform; the others go 124 plus their full height above
				// the previous one. For example, a previous bottom of 200 and a height of 20 give
				// 56.
				if (mPlatforms.get(i).getTop() > mField.bottom) {

					Random rand = new Random();

					mPlatforms.get(i).setLeft(
							rand.nextInt(mField.width()
									- mPlatforms.get(i).getWidth()) + mField.left + 1);

					if (i == 0) {
						mPlatforms.get(i).setBottom(
								mPlatforms.get(mPlatforms.size() - 1)
										.getBottom()- 124 - (mPlatforms.get(i).getHeight() / 2));
					} else {
						mPlatforms.get(i).setBottom(
								mPlatforms.get(i - 1).getBottom()- 124 - mPlatforms.get(i).getHeight());
					}

					mPlatforms.get(i).setCounted(false);
					
					// The picture tag keeps each platform from being reskinned again while it
					// stays at the same level.
					if(mLevel==2&&mPlatforms.get(i).getPictureTag()!=2){
						mPlatforms.get(i).setImage(mRes.getDrawable(R.drawable.platform2),2);					
					}
					else if(mLevel==3&&mPlatforms.get(i).getPictureTag()!=3){
						mPlatforms.get(i).setImage(mRes.getDrawable(R.drawable.platform3),3);	
					}
					else if(mLevel==4&&mPlatforms.get(i).getPictureTag()!=4){
						mPlatforms.get(i).setImage(mRes.getDrawable(R.drawable.platform4),4);	
					}
					else if(mLevel==5&&mPlatforms.get(i).getPictureTag()!=5){
						mPlatforms.get(i).setImage(mRes.getDrawable(R.drawable.platform5),5);	
					}
					else if(mLevel==6&&mPlatforms.get(i).getPictureTag()!=6){
						mPlatforms.get(i).setImage(mRes.getDrawable(R.drawable.platform6),6);
					}
						
					// nextInt(4)+1 is above 1 three times in four, so most recycled platforms get
					// an item.
					if ((rand.nextInt(4) + 1) > 1) {
						for (int t = 0; t < mStars.size(); t++) {							
							// The first hidden star is placed 5 px above the platform and starts
							// falling with it.
							if (mStars.get(t).isVisible() == false) {
								mStars.get(t).setBottom(mPlatforms.get(i).getTop() - 5);
								mStars.get(t).setYDirection(Sprite.DIR_DOWN);
								mStars.get(t).setVisible(true);
								break;
							} else { // if stars are visible
								
								// When a visible star comes first and the jetpack may appear
								// (hidden, no flight, level 4 or more), the search ends there. The
								// jetpack is placed 10 px beside the platform on the side toward
								// the field centre, but only if the target height has been
								// reached.
								if(mJetpack.isVisible()==false&&mJetFlight==false&&mLevel>=4){
									if(jetPackTime<=mChar.getCurrentHeight())
									{
										if(mPlatforms.get(i).getCenter().x<=mField.centerX()){
											mJetpack.setLeft(mPlatforms.get(i).getRight()+10);
											mJetpack.setBottom(mPlatforms.get(i).getTop() - 5);
											mJetpack.setYDirection(Sprite.DIR_DOWN);
											jetPackTime = 0;
											mJetpack.setVisible(true);
										}
										else 
										{
											mJetpack.setRight(mPlatforms.get(i).getLeft()-10);
											mJetpack.setBottom(mPlatforms.get(i).getTop() - 5);
											mJetpack.setVisible(true);
											jetPackTime = 0;
											mJetpack.setYDirection(Sprite.DIR_DOWN);
										}
									}									
									break;
								}				
							}
						}
					}
				}
			}

		}

		// These updates run last, so they use the directions and speeds set earlier in the frame.
		mChar.update();
		mJetpack.update();
	}

	/**
	 * Centres the field on the screen. For example, a 1080 by 1920 screen gives left 310 and top
	 * 605. It then places the ground at the field bottom, the character centred 46 px above the
	 * bottom on the ground, the platforms stacked 124 px apart, the stars at the top and the
	 * aliens off the sides.
	 */
	public void initPositions(int screenHeight, int screenWidth) {

		int left = (screenWidth - FIELD_WIDTH) / 2;
		int top = (screenHeight - FIELD_HEIGHT) / 2;

		mGamePace = 1;
		mField.set(left, top, left + FIELD_WIDTH, top + FIELD_HEIGHT);

		mRefreshableBackground = Bitmap.createBitmap(screenWidth,
				screenHeight, Bitmap.Config.RGB_565);
		mBackground = mRes.getDrawable(R.drawable.background1);
		mBackground
				.setBounds(mField.left, mField.top, mField.right, mField.bottom);

		mGroundPlatform.setLeft(mField.left);
		mGroundPlatform.setBottom(mField.bottom);
		mGroundPlatform.setVisible(true);

		mChar.setCenterX(mField.centerX());
		mChar.setBottom(mField.bottom - 46);
		mChar.setCurrentPlatform(mGroundPlatform);
		mChar.setJumpFinished(true);
		mChar.setJumping(false);

		mJetpack.setVisible(false);
		mJetpack.setTop(mField.top);
		Random rand = new Random();
		mJetpack.setLeft(rand.nextInt(mField.width() - mJetpack.getWidth())+mField.left+1);

		for (int i = 0; i < mPlatforms.size(); i++) {
			mPlatforms.get(i).setLeft(rand.nextInt(mField.width()- mPlatforms.get(i).getWidth()) + mField.left + 1);
			if (i == 0) {
				// The first platform is placed relative to the ground's height, and each later one
				// sits above the one before it.
				mPlatforms.get(i).setBottom(mField.bottom- 124 - (mGroundPlatform.getHeight() / 2));
			} else {
				mPlatforms.get(i).setBottom(mPlatforms.get(i - 1).getBottom()- 124 - mPlatforms.get(i).getHeight());
			}
		}

		for (int i = 0; i < mStars.size(); i++) {
			mStars.get(i).setBottom(mField.top);
			mStars.get(i).setLeft(
					rand.nextInt(mField.width() - mStars.get(i).getWidth()) + mField.left + 1);
		}

		for (int i = 0; i < mAliens.size(); i++) {
			initPositionOfAliens(i);
		}
	}

	/**
	 * Draws the pause label in the field centre on a fresh canvas, and any exception is ignored.
	 */
	public void showPause(){
		try {
			mGameCanvas = mSurfaceHolder.lockCanvas();
			mGameCanvas.drawText("PAUSE", mField.centerX(), mField.centerY(),mPausePaint);
			mSurfaceHolder.unlockCanvasAndPost(mGameCanvas);
		}
		catch(Exception e){}
	}


	@Override
	public void run() {
		while (mRunning) {

			// On game over, opens GameOverScreen with the score and sound flag, finishes Main and
			// clears mRunning, so the loop ends after this pass.
			if (mGameOver == true) {

				Intent gameOverScreen = new Intent(context,
						GameOverScreen.class);
				Bundle extras = new Bundle();
				extras.putInt("curScore", mChar.getScore());
				extras.putBoolean("sound", isSoundOn);
				gameOverScreen.putExtras(extras);
				context.startActivity(gameOverScreen);
				mMain.finish();
				mRunning = false;
			}

			if (!mPaused) {
				try {
					// The canvas is unlocked in finally whenever one was obtained, even if an
					// update or the 20 ms sleep throws.
					mGameCanvas = mSurfaceHolder.lockCanvas();
					synchronized (mSurfaceHolder) {

						updateObjects();
						refreshCanvas(mGameCanvas);
						GameManager.sleep(20);

					}
				} catch (Exception e) {
				} finally {
					if (mGameCanvas != null) {
						mSurfaceHolder.unlockCanvasAndPost(mGameCanvas);
					}
				}
			}
			else {

				// The time spent paused is added to the flight's start, so the flight goes on
				// with the time it had left.
				if(mJetFlight == true)
				{
					long now = System.currentTimeMillis();
					mJetStart += now - mPauseTime;
					// Resetting mPauseTime means each pass adds only the time since the previous
					// pass. For example, a pause of 3000 ms in total moves mJetStart 3000 ms
					// later.
					mPauseTime = now;
				}

			}
		}
	}

}
