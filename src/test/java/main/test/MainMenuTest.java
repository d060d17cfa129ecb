package main.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;

import main.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void giveMediaInfo() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	static MainMenu launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("main.test");
		assertEquals(MainMenu.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainMenu.class, launcher).setup().get();
	}

	/** Does the phone's part for a GameView: hands it a holder with a canvas and creates its surface. */
	static CanvasHolder createSurface(GameView view) {
		CanvasHolder holder = new CanvasHolder();
		ReflectionHelpers.setField(view, "mSurfaceHolder", holder);
		view.surfaceCreated(holder);
		return holder;
	}

	@Test
	public void opensWithItsButtonsMusicAndTheStoredHighScore() {
		new DatabaseManager(RuntimeEnvironment.getApplication()).insertValue(120);

		MainMenu menu = launch();

		assertTrue(menu.mpBackGround.isPlaying());
		assertEquals(4, menu.layout.getChildCount());
		assertEquals(R.drawable.button_startgame, shadowOf(menu.btnStartGame.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.button_exit, shadowOf(menu.btnExit.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.sound_button, shadowOf(menu.btnMute.getDrawable()).getCreatedFromResId());

		CanvasHolder surface = createSurface(menu.mainMenuView);
		assertTrue(surface.description().contains("background_mainmenu"));
		assertEquals(Arrays.asList("Current", "Highscore is", "120"), surface.texts());
	}
}
