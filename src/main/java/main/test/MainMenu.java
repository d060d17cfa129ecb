/*
 * Menu activity that plays looping background music, shows the stored high score in a menu
 * GameView, and holds mute (15), start (11) and exit (12) buttons. Each high-score read is
 * followed by disconnectFromDB. onStop pauses the music when it is on. onRestart rebuilds the view
 * so a high score from the last game appears, then resumes the music.
 */
package main.test;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.RelativeLayout;

import main.database.DatabaseManager;

public class MainMenu extends Activity {

	MediaPlayer mpBackGround;
	
	RelativeLayout	layout;
	GameView		mainMenuView;	
	Controls		mBackground;	
	Controls		btnStartGame, btnExit, btnMute;
	
	int highScore; 
	boolean isMusicOn;
	DatabaseManager mDBManager;
	
	boolean continueMusic = false;
	
	public boolean getMusicState()
	{
		return isMusicOn;
	}
	
	public void setContinueMusic(boolean state)
	{
		continueMusic = state;
	}
	
	public void setMusicState(boolean state)
	{
		isMusicOn = state;
		
		if (state)
		{
			startTheMusic();
		}
		else 
		{
			stopTheMusic();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		
		layout = new RelativeLayout(this);			
		setContentView(layout);	
		
		// Called before the buttons exist, so music starts on every create and the mute button
		// begins in its sound-on image.
		setMusicState(true);
		
		btnMute         	= new Controls(getApplicationContext(), 410, 20, 15, this.getResources().getDrawable(R.drawable.sound_button),this);
		btnStartGame		= new Controls(getApplicationContext(), 85, 130, 11, this.getResources().getDrawable(R.drawable.button_startgame),this);
		btnExit				= new Controls(getApplicationContext(), 85, 210, 12, this.getResources().getDrawable(R.drawable.button_exit),this);		
		
		mDBManager			= new DatabaseManager(getApplicationContext());
		highScore 			= mDBManager.getValue();
		mDBManager.disconnectFromDB();
	
		mainMenuView	= new GameView(this, Main.MODE_MAIN_MENU, highScore);
		
		layout.addView(mainMenuView);
		layout.addView(btnMute);
		layout.addView(btnStartGame);
		layout.addView(btnExit);							
	}
	
	@Override
	protected void onRestart() {
		
		// All views are removed and re-added after a fresh GameView, which keeps the buttons above
		// it.
		layout.removeAllViews();
		
		// These two buttons still show the clicked images from their last press, so they are reset
		// here.
		btnExit.setImageDrawable(this.getResources().getDrawable(R.drawable.button_exit));	
		btnStartGame.setImageDrawable(this.getResources().getDrawable(R.drawable.button_startgame));	
		
		super.onRestart();
		
		highScore 			= mDBManager.getValue();
		mDBManager.disconnectFromDB();	
		
		
		mainMenuView	= new GameView(this, Main.MODE_MAIN_MENU, highScore);		
		layout.addView(mainMenuView);
		layout.addView(btnMute);
		layout.addView(btnStartGame);
		layout.addView(btnExit);		
		
		if (isMusicOn)
		{
			// Resumes the player paused in onStop; when music is off the player was stopped
			// instead, and this branch is skipped.
			continueMusic();
		}
	}
	
	@Override
	protected void onStop() {			
			
		mDBManager.disconnectFromDB();	
		
		if (isMusicOn)
		{
			pauseTheMusic();
		}
		
		super.onStop();		
	}
	
	public void stopTheMusic()
	{
		// A stopped player cannot simply be started again, which is why startTheMusic builds a new
		// one.
		mpBackGround.stop();
	}


	public void startTheMusic()
	{
		// A player that was stopped before is released here, as it is replaced.
		if (mpBackGround != null)
		{
			mpBackGround.release();
		}
		mpBackGround		= MediaPlayer.create(this, R.raw.background_music);
		mpBackGround.setLooping(true);									
		mpBackGround.start();
	}
	
	public void continueMusic()
	{
		mpBackGround.start();
	}
	
	public void pauseTheMusic()
	{
		mpBackGround.pause();
	}
	
	@Override
	protected void onDestroy() {
		mDBManager.disconnectFromDB();	
		
		stopTheMusic();
		mpBackGround.release();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
}
