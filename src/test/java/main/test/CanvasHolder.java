package main.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part: a surface holder whose lockCanvas() gives a Canvas on a Bitmap, and which keeps
 * the last canvas posted, so that a test can read what a frame drew.
 */
class CanvasHolder extends ShadowSurfaceView.FakeSurfaceHolder {

	private volatile Canvas posted;
	/**
	 * Volatile because the game thread posts frames while the test thread reads them.
	 */
	private volatile int frames;

	@Override
	public Canvas lockCanvas() {
		// Each lock gives a new 480 by 800 bitmap, so a posted canvas holds only what that frame
		// drew.
		return new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		posted = canvas;
		frames++;
	}

	int frames() {
		return frames;
	}

	/** The texts that the last posted frame drew, in order. */
	List<String> texts() {
		// Needs a posted frame, since posted is null until the first unlock.
		ShadowLegacyCanvas canvas = Shadow.extract(posted);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			texts.add(canvas.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	/** What the last posted frame drew, images by their resource names. */
	String description() {
		ShadowLegacyCanvas canvas = Shadow.extract(posted);
		return canvas.getDescription();
	}
}
