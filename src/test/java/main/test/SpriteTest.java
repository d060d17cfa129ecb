/*
 * Checks the two geometric tests used by the game on real drawables: when the character counts as
 * landing on a platform, and when two sprites intersect. Each case moves one edge by a single
 * pixel around a boundary.
 */
package main.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void landingNeedsABottomUpToSevenPixelsAboveTheTopAndHorizontalOverlap() {
		Charecter character = new Charecter(res.getDrawable(R.drawable.charpic));
		Platform platform = new Platform(res.getDrawable(R.drawable.platform));
		platform.setLeft(100);
		platform.setTop(300);
		character.setLeft(100);

		// Bottom exactly at the platform top lands.
		character.setBottom(300);
		assertTrue(character.isLandingOn(platform));
		// 300 - 293 = 7 pixels above the top still lands; 292, which is 8 above, does not.
		character.setBottom(293);
		assertTrue(character.isLandingOn(platform));
		character.setBottom(292);
		assertFalse(character.isLandingOn(platform));
		// A bottom 1 pixel below the platform's top is already past it and does not land.
		character.setBottom(301);
		assertFalse(character.isLandingOn(platform));

		character.setBottom(300);
		// Sharing the platform's right edge counts as overlap; one pixel further does not.
		character.setLeft(platform.getRight());
		assertTrue(character.isLandingOn(platform));
		character.setLeft(platform.getRight() + 1);
		assertFalse(character.isLandingOn(platform));
		// The same holds for the left edge, from the other side.
		character.setRight(platform.getLeft());
		assertTrue(character.isLandingOn(platform));
		character.setRight(platform.getLeft() - 1);
		assertFalse(character.isLandingOn(platform));
	}

	@Test
	public void spritesWhoseEdgesOnlyTouchDoNotIntersect() {
		Sprite star = new Sprite(res.getDrawable(R.drawable.stargold));
		Sprite other = new Sprite(res.getDrawable(R.drawable.stargold));
		// update() is called after each move and before intersects, as both sprites are checked.
		star.update();
		// Edges meeting at the same x do not intersect; one pixel of overlap does.
		other.setLeft(star.getRight());
		other.update();
		assertFalse(star.intersects(star, other));

		other.setLeft(star.getRight() - 1);
		other.update();
		assertTrue(star.intersects(star, other));
	}
}
