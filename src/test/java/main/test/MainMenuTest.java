/*
 * Checks the launcher activity, MainMenu: its buttons and their images, the background music, the
 * drawn high score, and what the buttons hand to the game or do to the music as the activity is
 * stopped, restarted or destroyed.
 */
package main.test;

import static main.test.Play.createSurface;
import static main.test.Play.imageOf;
import static main.test.Play.launchMenu;
import static main.test.Play.press;
import static main.test.Play.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import main.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void opensWithItsButtonsMusicAndTheStoredHighScore() {
		// Seeds the store, so the menu has a known high score to draw.
		new DatabaseManager(RuntimeEnvironment.getApplication()).insertValue(120);

		MainMenu menu = launchMenu().get();

		assertTrue(menu.mpBackGround.isPlaying());
		// Four children: the menu view and the three buttons.
		assertEquals(4, menu.layout.getChildCount());
		assertEquals(R.drawable.button_startgame, imageOf(menu.btnStartGame));
		assertEquals(R.drawable.button_exit, imageOf(menu.btnExit));
		assertEquals(R.drawable.sound_button, imageOf(menu.btnMute));

		CanvasHolder surface = createSurface(menu.mainMenuView);
		assertTrue(surface.description().contains("background_mainmenu"));
		// The drawn text splits into three strings, ending with the stored value.
		assertEquals(Arrays.asList("Current", "Highscore is", "120"), surface.texts());
	}

	@Test
	public void soundButtonTurnsTheMusicOffAndOnAndTheGameGetsThatState() {
		MainMenu menu = launchMenu().get();
		// Keeps the first player to check what happens to it after muting and unmuting.
		MediaPlayer first = menu.mpBackGround;

		press(menu.btnMute);
		assertFalse(first.isPlaying());
		assertEquals(R.drawable.sound_button_off, imageOf(menu.btnMute));

		// Unmuting ends the paused player and plays a new one, instead of resuming the first.
		press(menu.btnMute);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertNotSame(first, menu.mpBackGround);
		assertTrue(menu.mpBackGround.isPlaying());
		assertEquals(R.drawable.sound_button, imageOf(menu.btnMute));

		// Muting again before Start game makes the game's sound extra false.
		press(menu.btnMute);
		press(menu.btnStartGame);
		assertFalse(started(Main.class).getBooleanExtra("sound", true));
	}

	@Test
	public void startGameOpensTheGameAndTheMusicPausesUntilTheMenuComesBack() {
		ActivityController<MainMenu> controller = launchMenu();
		MainMenu menu = controller.get();

		press(menu.btnStartGame);
		Intent game = started(Main.class);
		assertTrue(game.getExtras().getBoolean("sound"));
		assertEquals(R.drawable.button_startgame_clicked, imageOf(menu.btnStartGame));

		// Stopping the menu while the game runs pauses the music.
		controller.pause().stop();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(menu.mpBackGround).getState());

		// Coming back resumes the music and resets the Start game image from its clicked state.
		controller.restart();
		assertTrue(menu.mpBackGround.isPlaying());
		assertEquals(R.drawable.button_startgame, imageOf(menu.btnStartGame));
	}

	@Test
	public void exitFinishesTheMenuAndStopsTheMusic() {
		ActivityController<MainMenu> controller = launchMenu();
		MainMenu menu = controller.get();

		press(menu.btnExit);
		assertTrue(menu.isFinishing());

		// Exit only finishes the menu; the music player reaches END once the activity is
		// destroyed.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu.mpBackGround).getState());
	}
}
