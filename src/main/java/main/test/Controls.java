/*
 * Image button placed at pixel margins x, y inside a RelativeLayout and sized to its drawable. An
 * integer tag decides how it handles touches. Each constructor sets one owner (game manager,
 * game-over screen or main menu), so the tag must belong to that owner's group: 1 to 4 drive gm,
 * 21 and 22 drive gos, and 11, 12 and 15 drive mm. A press swaps in a pressed image and acts. A
 * release only ends movement or jumping, for tags 1 to 3.
 */
package main.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Controls extends ImageView implements View.OnTouchListener {

	private int tag;	
	private GameManager gm;
	private GameOverScreen gos;
	private MainMenu mm;
	private Context context;
	
	private MediaPlayer mpButtonClick;
	
	public Controls(Context context, int x, int y, int tag, Drawable d, GameOverScreen gos) {
		super(context);
		
		this.gos = gos;
		
		init(context, x, y, tag, d);		
	}
	
	public Controls(Context context, int x, int y, int tag, Drawable d, MainMenu mm) {
		super(context);
		
		this.mm = mm;
		
		init(context, x, y, tag, d);		
	}
	
	public Controls(Context context, int x, int y, int tag, Drawable d, GameManager gm) {
		super(context);

		this.gm = gm;
		
		init(context, x, y, tag, d);			
	}
	
	private void init(Context context, int x, int y, int tag, Drawable d)
	{
		// Set first, because the layout size below is read from getDrawable().
		setImageDrawable(d);
		
		
		this.tag = tag;
		this.context = context;
			
		RelativeLayout.LayoutParams params =
		new RelativeLayout.LayoutParams(
		getDrawable().getIntrinsicWidth(),
		getDrawable().getIntrinsicHeight());
		params.leftMargin = x;
		params.topMargin = y;
		
		setLayoutParams(params);
		setOnTouchListener(this);

		// Each button owns its own click player, which plays only when the owner's sound setting
		// is on.
		mpButtonClick		= MediaPlayer.create(context, R.raw.button_pressed);
		mpButtonClick.setLooping(false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			if (tag == 1){				
				// If the tag for this button is 1, then it is the right
				// arrow and so move the player in X direction.
				this.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_pressed));
				gm.goRight();
			}else if (tag == 2){
				this.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_pressed));				
				gm.goLeft();
			}
			else if (tag == 3)
			{
				this.setImageDrawable(getResources().getDrawable(R.drawable.button_jump_pressed));				
				gm.goJump();
			}
			else if (tag == 4)
			{
				//pause or resume the game when we hit the pause button
				
				if (gm.getSoundState())
				{
					mpButtonClick.start();
				}
				// Toggles first, so the image and the showPause call below follow the new state.
				gm.setPause();					
				
				
				
				if (gm.isPaused()) 
				{
					this.setImageDrawable(getResources().getDrawable(R.drawable.button_pause_pressed));
					gm.showPause();										
				} else 
				{
					this.setImageDrawable(getResources().getDrawable(R.drawable.button_pause));
				}									
			}
			else if (tag == 21)
			{	
				if (gos.getSoundState())
				{
					mpButtonClick.start();
				}	
				
				this.setImageDrawable(getResources().getDrawable(R.drawable.button_tryagain_clicked));
				
				// The sound setting goes under "sound", which Main reads in onCreate.
				Intent myGame	= new Intent(context,Main.class);
				Bundle bundle		= new Bundle();
				bundle.putBoolean("sound", gos.getSoundState());
				myGame.putExtras(bundle);
				
				// Needed because the context here is the application context, and starting an
				// activity from a non-activity context requires a new task.
				myGame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myGame);		
				
				gos.finish();
			}
			else if (tag == 22)
			{	
				if (gos.getSoundState())
				{
					mpButtonClick.start();
				}							
				
				this.setImageDrawable(getResources().getDrawable(R.drawable.button_tomainmenu_clicked));
				gos.finish();				
			}
			else if (tag == 11)
			{				
				if (mm.getMusicState())
				{
					mpButtonClick.start();
				}	
				
				this.setImageDrawable(getResources().getDrawable(R.drawable.button_startgame_clicked));
				
				Intent myGame	= new Intent(context,Main.class);
				
				myGame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);							
				Bundle bundle		= new Bundle();
				bundle.putBoolean("sound", mm.getMusicState());
				myGame.putExtras(bundle);
						
				// The menu is not finished, so leaving the game shows it again and runs its
				// onRestart.
				context.startActivity(myGame);					
			}
			else if (tag == 12)
			{
				if (mm.getMusicState())
				{
					mpButtonClick.start();
				}					
				this.setImageDrawable(getResources().getDrawable(R.drawable.button_exit_clicked));
				mm.finish();	
			}
			else if (tag == 15)
			{
				// The click sounds only when switching off, because it plays while sound is still
				// on.
				if (mm.getMusicState())
				{
					mpButtonClick.start();
					this.setImageDrawable(getResources().getDrawable(R.drawable.sound_button_off));
					mm.setMusicState(false);
				}
				else 
				{
					this.setImageDrawable(getResources().getDrawable(R.drawable.sound_button));
					mm.setMusicState(true);
				}
			}
			break;
		
		case MotionEvent.ACTION_UP:
			
			// Only the movement and jump buttons react on release; other tags, and other actions
			// such as move, are ignored.
			if (tag ==3){
				this.setImageDrawable(getResources().getDrawable(R.drawable.button_jump));
				// If your finger is raised off the jump button then
				// stop the jump
				// This is required for multitouch
				gm.goStopJump();
			}
			else if (tag == 1){
				gm.goStop();
				this.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));	
			}else if (tag == 2){				
				gm.goStop();
				this.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
			}				
			
			break;
		}		
		// Returning true for ACTION_DOWN is what lets this view receive the later ACTION_UP.
		return true; // indicate event was handled
	}

}
