/*
 * Game-over activity. It records the finished run's score, which DatabaseManager keeps only if it
 * is higher, and shows a game-over view under two buttons: one that starts Main again (tag 21) and
 * one that closes this screen (tag 22). It needs an extras bundle holding "sound" and "curScore",
 * and the same bundle goes to the view for the score text.
 */
package main.test;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.RelativeLayout;

import main.database.DatabaseManager;

public class GameOverScreen extends Activity {

	RelativeLayout	layout;
	private boolean isSoundOn;
	Canvas canvas;
	DatabaseManager mDBManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		
		layout = new RelativeLayout(this);			
		setContentView(layout);						
		
		mDBManager		= new DatabaseManager(getApplicationContext());
		
		Bundle bundle	= getIntent().getExtras();
		isSoundOn		= bundle.getBoolean("sound");	
	
		mDBManager.insertValue(bundle.getInt("curScore"));					
		
		Controls btnStartOver		= new Controls(getApplicationContext(), 85, 400, 21, this.getResources().getDrawable(R.drawable.button_tryagain),this);
		Controls btnBack			= new Controls(getApplicationContext(), 85, 480, 22, this.getResources().getDrawable(R.drawable.button_tomainmenu),this);
		
		GameView	gameOverView	= new GameView(this, Main.MODE_GAME_OVER, bundle);
		
		// The view is added first so the buttons are drawn over it.
		layout.addView(gameOverView);
		layout.addView(btnBack);
		layout.addView(btnStartOver);					
	}	
	
	/**
	 * Left empty, so the back key does nothing here and only the two buttons leave the screen.
	 */
	@Override
	public void onBackPressed() {		
		
	}
	
	public boolean getSoundState()
	{
		return isSoundOn;
	}
}
