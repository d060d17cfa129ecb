package main.test;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.RelativeLayout;

/*

This is the main activity.

*/

public class Main extends Activity {
	
	/**
	 * These values pick what GameView draws when its surface is created.
	 */
	public static final int MODE_MAIN_MENU	= 1;
	public static final int MODE_GAME		= 2;
	public static final int MODE_GAME_OVER	= 3;
	
	RelativeLayout	layout, layout2;
	
	GameView gameView;
	GameManager gm;
	
	Controls btnRight, btnLeft, btnJump, btnPause, btnMute;	
		
	private boolean isSoundOn;
	private boolean isPausedOnStop;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
		
		// Set the layout
		layout = new RelativeLayout(this);
		setContentView(layout);			
			
		Bundle bundle	= getIntent().getExtras();
		// The "sound" extra must be present, or reading it fails.
		isSoundOn		= bundle.getBoolean("sound");
		
		gm = new GameManager(this, this, isSoundOn);		
		
		// Add controls and set listeners for them
		btnRight = new Controls(this, 400, 660, 1, getResources().getDrawable(R.drawable.arrow_right), gm);		
		btnLeft	 = new Controls(this, 300, 660, 2, getResources().getDrawable(R.drawable.arrow_left), gm);
		btnJump  = new Controls(this, 10, 625, 3, getResources().getDrawable(R.drawable.button_jump), gm);
		btnPause = new Controls(this, 20, 20, 4, getResources().getDrawable(R.drawable.button_pause), gm);										
		
		// the game surface, drawn by the game manager thread
		gameView	= new GameView(this, gm, MODE_GAME);
                
		layout.addView(gameView);
		layout.addView(btnLeft);
		layout.addView(btnRight);
		layout.addView(btnJump);
		layout.addView(btnPause);
	}
	
	@Override
	protected void onStop() {
			
		// A guard is needed because setPause toggles; without it, a paused game would resume when
		// the activity stops.
		isPausedOnStop = !gm.isPaused();
		if(isPausedOnStop)	{
			gm.setPause();
		}		
		
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		
		// Only a game that onStop paused is resumed here; a game the user paused stays paused.
		if (isPausedOnStop)	{
			btnPause.setImageDrawable(this.getResources().getDrawable(R.drawable.button_pause));
			gm.setPause();
		}
		
		super.onRestart();
	}
	
	@Override
	public void onBackPressed() {		
			
		if (isSoundOn)
		{			
			MediaPlayer		mpButtonClick		= MediaPlayer.create(this, R.raw.button_pressed);
			mpButtonClick.setLooping(false);						
			mpButtonClick.setOnCompletionListener(MediaPlayer::release);
			mpButtonClick.start();
		}
		
		// Make sure you stop the thread first
		gm.setRunning(false);
		boolean retry = true;
		while (retry) {
			try {
				gm.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		super.onBackPressed();
	}	
}
