/*
 * Plays the running game screen through its real GameManager thread, which updates and draws on a
 * CanvasHolder. Each test opens the game from the menu, starts the thread when it needs ticks, and
 * changes private state only while holding the holder's lock, so that no tick runs in the middle
 * of a change. waitFor then polls between ticks until the drawn frame or the private state shows
 * the expected result. The @After stops the thread, so that it does not outlive its test.
 */
package main.test;

import static main.test.Play.createSurface;
import static main.test.Play.fallOff;
import static main.test.Play.imageOf;
import static main.test.Play.launchMenu;
import static main.test.Play.press;
import static main.test.Play.release;
import static main.test.Play.startGame;
import static main.test.Play.startThread;
import static main.test.Play.stopThread;
import static main.test.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private ActivityController<Main> controller;
	private Main game;
	private Charecter character;
	private Rect field;

	@Before
	public void openTheGameFromTheMenu() {
		controller = startGame(launchMenu());
		game = controller.get();
		character = state("mChar");
		field = state("mField");
	}

	@After
	public void stopTheGameThread() throws InterruptedException {
		stopThread(game.gm);
	}

	/** The game's private state, where neither the frame nor a public call shows it. */
	private <T> T state(String name) {
		// Reads a private field of game.gm by its name; the type is taken from the caller's
		// assignment.
		return ReflectionHelpers.getField(game.gm, name);
	}

	/** Shows a sprite where the character stands, so that the next ticks find them touching. */
	private void showOnCharacter(Sprite sprite) {
		// Hidden sprites are not checked, so the sprite is made visible before it is moved onto
		// the character.
		sprite.setVisible(true);
		sprite.setLeft(character.getLeft());
		sprite.setTop(character.getTop());
	}

	@Test
	public void surfaceCentresTheFieldAndTheThreadDrawsEachTick() throws InterruptedException {
		CanvasHolder holder = startThread(game);

		// A field 460 by 710 with its midpoint at x = (10 + 470) / 2 = 240 and y = (45 + 755) / 2
		// = 400.
		assertEquals(new Rect(10, 45, 470, 755), field);
		waitFor(holder, () -> holder.frames() > 2);
		// The drawable/ prefix keeps "platform" from matching inside "ground_platform".
		for (String image : new String[] {"background1", "ground_platform", "drawable/platform", "drawable/charpic"}) {
			assertTrue(image, holder.description().contains(image));
		}
		// The only text in the frame is the starting score.
		assertEquals(Arrays.asList("0"), holder.texts());

		// Creating the surface a second time must make the game draw again.
		CanvasHolder again = createSurface(game.gameView);
		waitFor(again, () -> again.frames() > 0);
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void aWideScreenPlacesAndRecyclesPlatformsAndStarsInsideTheField() throws InterruptedException {
		CanvasHolder holder = startThread(game);
		// Platforms and stars are collected in one list, so that a single bounds check covers
		// both.
		List<Sprite> placed = new ArrayList<Sprite>(this.<List<Platform>>state("mPlatforms"));
		placed.addAll(this.<List<Sprite>>state("mStars"));
		// Same 460 width as on the default screen, centred on (410 + 870) / 2 = 640.
		assertEquals(new Rect(410, 45, 870, 755), field);
		assertInsideTheField(placed);

		synchronized (holder) {
			// Turns on the private platformsMoving flag before moving sprites, the same setup that
			// the star and jetpack tests use.
			ReflectionHelpers.setField(game.gm, "platformsMoving", true);
			for (Sprite sprite : placed) {
				if (sprite instanceof Platform) {
					// One pixel below the field, so the tick must bring each platform back inside.
					sprite.setTop(field.bottom + 1);
				} else {
					showOnCharacter(sprite);
				}
			}
		}
		// Waits until every star shown on the character has scored, giving a total of 50, and
		// until no sprite is left below the field bottom.
		waitFor(holder, () -> holder.texts().equals(Arrays.asList("50"))
				&& placed.stream().allMatch(sprite -> sprite.getTop() <= field.bottom));
		// Holds the lock so that no tick moves the sprites while their bounds are checked.
		synchronized (holder) {
			assertInsideTheField(placed);
		}
	}

	private void assertInsideTheField(List<Sprite> sprites) {
		for (Sprite sprite : sprites) {
			// The message gives both edges, so a failure shows which side left the field.
			assertTrue(sprite.getLeft() + " to " + sprite.getRight(),
					sprite.getLeft() >= field.left && sprite.getRight() <= field.right);
		}
	}

	@Test
	public void arrowsWalkWithStepImagesAndTheWallHoldsTheCharacter() throws InterruptedException {
		CanvasHolder holder = startThread(game);
		int start = character.getLeft();

		press(game.btnRight);
		assertEquals(R.drawable.arrow_right_pressed, imageOf(game.btnRight));
		// At least 20 pixels right, and a step image drawn while walking.
		waitFor(holder, () -> character.getLeft() >= start + 20 && holder.description().contains("charpicstep"));
		release(game.btnRight);
		assertEquals(R.drawable.arrow_right, imageOf(game.btnRight));
		// Releasing the arrow stops the walk and brings back picture tag 0.
		waitFor(holder, () -> character.getXDirection() == 0 && character.getPictureTag() == 0);

		press(game.btnLeft);
		// Walks left until the character's left edge passes the field's left edge.
		waitFor(holder, () -> character.getLeft() < field.left);
		int held, frames;
		synchronized (holder) {
			held = character.getLeft();
			frames = holder.frames();
		}
		// More than three further frames with the left edge unchanged show that the wall holds the
		// character while the arrow is still pressed.
		waitFor(holder, () -> holder.frames() > frames + 3 && character.getLeft() == held);
	}

	@Test
	public void jumpCountsEachPlatformOnceAndTheFieldScrollsFromMidField() throws InterruptedException {
		CanvasHolder holder = startThread(game);
		List<Platform> platforms = state("mPlatforms");
		synchronized (holder) {
			// Lines every platform up under the character, so that a jump comes down on them.
			for (Platform platform : platforms) {
				platform.setLeft(character.getLeft());
			}
		}

		press(game.btnJump);
		assertEquals(R.drawable.button_jump_pressed, imageOf(game.btnJump));
		// Bottom more than 7 pixels above platform 0's top, outside the landing window that
		// SpriteTest checks; meanwhile the landing has counted once: score 10, height 1.
		waitFor(holder, () -> character.getBottom() < platforms.get(0).getTop() - 7
				&& holder.texts().equals(Arrays.asList("10")) && character.getCurrentHeight() == 1);
		// Platform 0 is now above platform 4, which shows that the field has scrolled.
		waitFor(holder, () -> platforms.get(0).getTop() < platforms.get(4).getTop());
		release(game.btnJump);
		assertEquals(R.drawable.button_jump, imageOf(game.btnJump));
	}

	@Test
	public void platformsScrollAtSixWhileTheCharacterIsNearTheTop() throws InterruptedException {
		CanvasHolder holder = startThread(game);
		List<Platform> platforms = state("mPlatforms");
		synchronized (holder) {
			// Puts the character at the field's top with y direction 1, which must make the
			// platforms move at speed 6.
			character.setTop(field.top);
			character.setYDirection(1);
		}

		waitFor(holder, () -> platforms.get(0).getYSpeed() == 6);
	}

	@Test
	public void pauseTogglesAndLeavingTheAppPausesTheGame() {
		// No thread is running, so the pause press draws its PAUSE frame at once on this holder.
		CanvasHolder holder = new CanvasHolder();
		game.gm.setSurfaceHolder(holder);

		press(game.btnPause);
		assertTrue(game.gm.isPaused());
		assertEquals(R.drawable.button_pause_pressed, imageOf(game.btnPause));
		assertEquals(Arrays.asList("PAUSE"), holder.texts());
		// While paused, the arrow must not set a direction.
		press(game.btnRight);
		assertEquals(0, character.getXDirection());

		press(game.btnPause);
		assertFalse(game.gm.isPaused());
		assertEquals(R.drawable.button_pause, imageOf(game.btnPause));

		// Leaving the app pauses the game; coming back resumes it, because the user had not paused
		// it.
		controller.pause().stop();
		assertTrue(game.gm.isPaused());
		controller.restart();
		assertFalse(game.gm.isPaused());

		// A pause chosen by the user must survive leaving and coming back.
		press(game.btnPause);
		controller.pause().stop();
		controller.restart();
		assertTrue(game.gm.isPaused());
		assertEquals(R.drawable.button_pause_pressed, imageOf(game.btnPause));
	}

	@Test
	public void starsScoreAndHeightRaisesTheLevelToSix() throws InterruptedException {
		CanvasHolder holder = startThread(game);
		List<Sprite> stars = state("mStars");
		List<Platform> platforms = state("mPlatforms");
		synchronized (holder) {
			ReflectionHelpers.setField(game.gm, "platformsMoving", true);
			showOnCharacter(stars.get(0));
			// The loop runs for i = 0 to 500, calling incHeight 501 times, which must raise the
			// level to the background6 stage.
			for (int i = 0; i <= 500; i++) {
				character.incHeight();
			}
		}

		// One star touched gives score 10.
		waitFor(holder, () -> holder.texts().equals(Arrays.asList("10")) && holder.description().contains("background6"));
		assertTrue(this.<MediaPlayer>state("mStarSound").isPlaying());
		waitFor(holder, () -> stars.get(0).getPictureTag() == 3 && (int) state("mGamePace") == 2);
		// At this level some platform with picture tag 6 also moves sideways.
		waitFor(holder, () -> platforms.stream().anyMatch(p -> p.getPictureTag() == 6 && p.getXDirection() != 0));
	}

	@Test
	public void jetpackFliesUntilAnAlienKnocksTheCharacterBack() throws InterruptedException {
		CanvasHolder holder = startThread(game);
		Sprite jetpack = state("mJetpack");
		Sprite alien = this.<List<Sprite>>state("mAliens").get(0);
		synchronized (holder) {
			ReflectionHelpers.setField(game.gm, "platformsMoving", true);
			// A jetpack on the character must switch to the jetpacked image and start its sound.
			showOnCharacter(jetpack);
		}
		waitFor(holder, () -> holder.description().contains("jetpackedicon"));
		assertTrue(this.<MediaPlayer>state("mJetpackSound").isPlaying());

		synchronized (holder) {
			// The alien moves left and is placed on the character.
			alien.setXDirection(-1);
			showOnCharacter(alien);
		}
		waitFor(holder, () -> character.wasHitByAlien());
		// Under the lock no tick runs between the press and the checks: after the hit, pressing
		// right still gives x direction -1, and the jet flight has ended.
		synchronized (holder) {
			press(game.btnRight);
			assertEquals(-1, character.getXDirection());
			assertFalse((boolean) state("mJetFlight"));
		}
		assertTrue(this.<MediaPlayer>state("mAlienHitSound").isPlaying());
		waitFor(holder, () -> holder.description().contains("charhitleft"));
	}

	@Test
	public void fallingBelowTheFieldOpensTheGameOverScreen() throws InterruptedException {
		// The fallOff loop runs for i = 0, 10 and 20, so incScore is called three times, giving a
		// score of 30.
		Intent over = fallOff(game, 30);

		assertFalse(game.gm.isAlive());
		assertEquals(30, over.getIntExtra("curScore", -1));
		// The menu was not muted, so sound stays true.
		assertTrue(over.getBooleanExtra("sound", false));
		assertTrue(game.isFinishing());
	}

	@Test
	public void backStopsTheThreadWithAClickAndLeavesTheGame() throws InterruptedException {
		// The game was set up in @Before, so only players created from here on are recorded.
		List<MediaPlayer> created = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
		startThread(game);

		game.onBackPressed();

		assertFalse(game.gm.isAlive());
		assertTrue(game.isFinishing());
		// Exactly one player is made from here on, and it is playing when the game leaves.
		assertEquals(1, created.size());
		assertTrue(created.get(0).isPlaying());
	}
}
