/*
 * Surface view used in three modes, chosen by constructor. One is a main menu showing the high
 * score, one a game-over screen showing the run's score from a bundle, and one the game itself,
 * drawn by a GameManager thread that receives this view's surface holder. Nothing is drawn until
 * surfaceCreated runs. That callback dispatches on mode: it draws the two static screens once, and
 * for the game it either starts the thread or links it to the new holder.
 */
package main.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	Drawable mMainMenuBackground;
	Context context;
	private SurfaceHolder mSurfaceHolder;
	private int mode = -1;
	
	MediaPlayer mp;
	
	int highScore;	
	Bundle bundle;
	GameManager gm;
	
	public GameView(Context context, int mode, int highScore) {
		
		super(context);
		
		this.context	= context;
		this.mode		= mode;
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		this.highScore	= highScore;	
	}
	
	public GameView(Context context, int mode, Bundle bundle) {
		
		super(context);
		
		this.context	= context;
		this.mode		= mode;
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		this.bundle		= bundle;	
	}
	
	public GameView(Context context, GameManager gameManager, int mode) {
		
		super(context);
		
		setSaveEnabled(true);
		
		this.context	= context;
		this.mode		= mode;
		// Register the surfaceholder
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		gm = gameManager;
		// The holder is handed over here, before the surface exists, so the thread already has it
		// when started.
		gm.setSurfaceHolder(mSurfaceHolder);	}
	

	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {		
		
		
		if (mode == Main.MODE_GAME)
		{
			// if the gamemanager thread is in the NEW state then start it
			// Otherwise, it is a case where we just recreated the surface holder only not the whole activity
			// So all we want to do is set the new instance of the surfaceholder						
			
			if (gm.getState() == Thread.State.NEW) 
			{				
				//now that we know the height & width of screen, init positions	
				gm.initPositions(this.getHeight(), this.getWidth());
				
				gm.setRunning(true);
				gm.start();				
			}
			else
			{				
				//set a new instance of the surfaceholder						
				gm.setSurfaceHolder(mSurfaceHolder);
			}		
		}
		else if (mode == Main.MODE_GAME_OVER)
		{
			showGameOverScreen();			
		}
		else if (mode == Main.MODE_MAIN_MENU)
		{
			showMainMenu();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	public void showMainMenu()
	{						
		Paint			mainMenuPaint = new Paint();
		
		mainMenuPaint.setTextSize(35);
		mainMenuPaint.setColor(0xFF0000FF);
		mainMenuPaint.setAntiAlias(true);
		mainMenuPaint.setFakeBoldText(true);
		mainMenuPaint.setStrokeWidth(1);
		mainMenuPaint.setStyle(Paint.Style.FILL);
		mainMenuPaint.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "Abscissa.ttf"));
		mainMenuPaint.setTextAlign(Paint.Align.CENTER);
		
		try
		{
			// Any exception in this block is caught, so a failed lock or draw leaves the menu
			// undrawn.
			Canvas	canvas	= mSurfaceHolder.lockCanvas();
			
			mMainMenuBackground	= context.getResources().getDrawable(R.drawable.background_mainmenu);
			// Bounds are the view's own edges, so the background fills it.
			mMainMenuBackground.setBounds(getLeft(), getTop(), getRight(), getBottom());
						
			mMainMenuBackground.draw(canvas);						
			
			showCurrentHighScore(canvas, mainMenuPaint);
											
			mSurfaceHolder.unlockCanvasAndPost(canvas);								
		}
		catch (Exception e)
		{
			
		}
	}
	
	private void showCurrentHighScore(Canvas canvas, Paint gamePaint)
	{		
		// 0 is also what DatabaseManager.getValue returns when no score is stored, so the text
		// stays hidden in that case.
		if (highScore != 0)
		{
			// Three centred lines at x 350, spaced 40 pixels apart.
			canvas.drawText("Current", 350, 510, gamePaint);
			canvas.drawText("Highscore is", 350, 550, gamePaint);
			canvas.drawText(String.valueOf(highScore), 350, 590, gamePaint);
		}	
	}
	
	private void showGameOverScreen()
	{						
		Paint			gameOverPaint = new Paint();
		
		gameOverPaint.setTextSize(35);
		gameOverPaint.setStrokeWidth(1);
		gameOverPaint.setStyle(Paint.Style.FILL);					
		gameOverPaint.setAntiAlias(true);
		gameOverPaint.setFakeBoldText(true);
		gameOverPaint.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "Abscissa.ttf"));
		gameOverPaint.setTextAlign(Paint.Align.CENTER);
		
		
		// No exception is caught here, and bundle is set only by the Bundle constructor, which
		// GameOverScreen uses.
		Canvas	canvas	= mSurfaceHolder.lockCanvas();
		
		canvas.drawColor(Color.WHITE);
		
		canvas.drawText("Too Bad You Died", 235, 320, gameOverPaint);
		canvas.drawText("Your Score is: " + String.valueOf(bundle.getInt("curScore")), 235, 350, gameOverPaint);

		mSurfaceHolder.unlockCanvasAndPost(canvas);
	}

}
