package main.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** What a user and the phone do: launch, press and release the Controls, create the surfaces. */
final class Play {

	private Play() {
	}

	/** Starts the app from its launcher intent, with media info for Robolectric's MediaPlayer. */
	static ActivityController<MainMenu> launchMenu() {
		// Every source reports a 60000 ms duration and no preparation delay, so the shadowed
		// players can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Launching from the package's launcher intent also checks that it opens MainMenu.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("main.test");
		assertEquals(MainMenu.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainMenu.class, launcher).setup();
	}

	static void press(View control) {
		touch(control, MotionEvent.ACTION_DOWN);
	}

	static void release(View control) {
		touch(control, MotionEvent.ACTION_UP);
	}

	private static void touch(View control, int action) {
		// A touch at (1, 1), inside the control, at time 0.
		control.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	static int imageOf(ImageView view) {
		// The resource id the drawable was created from, to compare with R.drawable values.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The next activity that the app started, checked to be of the given class. */
	static Intent started(Class<? extends Activity> activity) {
		// Each call takes one intent off the queue of started activities.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Presses Start game on the menu, which the new activity then stops, and opens the game. */
	static ActivityController<Main> startGame(ActivityController<MainMenu> menu) {
		press(menu.get().btnStartGame);
		Intent game = started(Main.class);
		// The menu stops as it does when the game covers it.
		menu.pause().stop();
		return Robolectric.buildActivity(Main.class, game).setup();
	}

	/** Hands a GameView a holder with a canvas and creates its surface. */
	static CanvasHolder createSurface(GameView view) {
		CanvasHolder holder = new CanvasHolder();
		// Set on the view's field as well as passed in, so the view's drawing reaches this holder.
		ReflectionHelpers.setField(view, "mSurfaceHolder", holder);
		view.surfaceCreated(holder);
		return holder;
	}

	/** Creates the game's surface, which starts the GameManager thread drawing on a canvas. */
	static CanvasHolder startThread(Main game) throws InterruptedException {
		CanvasHolder holder = new CanvasHolder();
		// The manager draws through the holder set here; surfaceCreated on the view then starts
		// its thread.
		game.gm.setSurfaceHolder(holder);
		game.gameView.surfaceCreated(holder);
		// Returns only after the first frame, so the thread is running.
		waitFor(holder, () -> holder.frames() > 0);
		return holder;
	}

	/** Plays a game until the character, with the given points, falls below the field. */
	static Intent fallOff(Main game, int points) throws InterruptedException {
		CanvasHolder holder = startThread(game);
		Charecter character = ReflectionHelpers.getField(game.gm, "mChar");
		Rect field = ReflectionHelpers.getField(game.gm, "mField");
		synchronized (holder) {
			// One incScore per 10 points: 30 gives three calls, and points that are not a multiple
			// of 10 round up.
			for (int i = 0; i < points; i += 10) {
				character.incScore();
			}
			// Below the field bottom the game ends; its thread finishes and starts GameOverScreen.
			character.setTop(field.bottom + 1);
		}
		// Waits up to 20 seconds for the thread to end before reading the started intent.
		game.gm.join(20000);
		return started(GameOverScreen.class);
	}

	static void stopThread(GameManager gm) throws InterruptedException {
		gm.setRunning(false);
		gm.join(20000);
	}

	/**
	 * Waits, with a generous bound, until the condition holds between two ticks of the game: the
	 * GameManager thread updates and draws while it holds the holder's lock.
	 */
	static void waitFor(Object holder, BooleanSupplier condition) throws InterruptedException {
		// A bound of 20 seconds, polled every 5 ms.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Checked under the holder's lock, so the condition never sees a tick half done.
			synchronized (holder) {
				if (condition.getAsBoolean()) {
					return;
				}
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
