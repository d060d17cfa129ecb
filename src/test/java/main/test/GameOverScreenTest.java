/*
 * Drives the whole path from the menu, through a game, to the game-over activity, then checks the
 * stored score, the drawn texts and the screen's buttons. Each test launches the menu, starts the
 * game, makes the character fall with a set score, and builds GameOverScreen from the intent that
 * the falling game started.
 */
package main.test;

import static main.test.Play.createSurface;
import static main.test.Play.fallOff;
import static main.test.Play.imageOf;
import static main.test.Play.launchMenu;
import static main.test.Play.press;
import static main.test.Play.startGame;
import static main.test.Play.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import main.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameOverScreenTest {

	/**
	 * The intent from fallOff carries the score and sound extras that the screen is built from.
	 */
	private static GameOverScreen gameOver(ActivityController<MainMenu> menu, int points) throws InterruptedException {
		Main game = startGame(menu).get();
		return Robolectric.buildActivity(GameOverScreen.class, fallOff(game, points)).setup().get();
	}

	@Test
	public void storesABetterScoreShowsItAndIgnoresBack() throws InterruptedException {
		ActivityController<MainMenu> menu = launchMenu();
		// Seeds a lower high score, so that 50 must replace it.
		new DatabaseManager(RuntimeEnvironment.getApplication()).insertValue(30);

		GameOverScreen screen = gameOver(menu, 50);

		assertEquals(50, new DatabaseManager(RuntimeEnvironment.getApplication()).getValue());
		// Child 0 of the layout is the GameView; creating its surface draws the frame whose texts
		// are read back.
		CanvasHolder surface = createSurface((GameView) screen.layout.getChildAt(0));
		assertEquals(Arrays.asList("Too Bad You Died", "Your Score is: 50"), surface.texts());
		// Back is ignored, so the screen must not be finishing afterwards.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void tryAgainStartsANewGameWithTheSameSound() throws InterruptedException {
		ActivityController<MainMenu> menu = launchMenu();
		// Muting on the menu makes sound false, and that value must travel through the game and
		// the game-over screen into the new game's intent.
		press(menu.get().btnMute);
		GameOverScreen screen = gameOver(menu, 10);
		// Child 2 is Try again; child 1, used below, is To main menu.
		Controls tryAgain = (Controls) screen.layout.getChildAt(2);

		press(tryAgain);

		assertEquals(R.drawable.button_tryagain_clicked, imageOf(tryAgain));
		assertFalse(started(Main.class).getBooleanExtra("sound", true));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void toMainMenuClosesTheScreenAndTheMenuShowsTheNewHighScore() throws InterruptedException {
		ActivityController<MainMenu> menu = launchMenu();
		GameOverScreen screen = gameOver(menu, 70);
		Controls toMainMenu = (Controls) screen.layout.getChildAt(1);

		press(toMainMenu);
		assertEquals(R.drawable.button_tomainmenu_clicked, imageOf(toMainMenu));
		assertTrue(screen.isFinishing());

		// Restarting the menu makes it draw the high score again, now the 70 that the game-over
		// screen stored.
		menu.restart();
		CanvasHolder surface = createSurface(menu.get().mainMenuView);
		assertEquals(Arrays.asList("Current", "Highscore is", "70"), surface.texts());
	}
}
