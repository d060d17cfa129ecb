/*
 * Checks that DatabaseManager keeps a single high score in the HighScore table of the Jumper
 * database, which starts at 0 and is replaced only by a larger value.
 */
package main.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Test
	public void keepsTheLargerScoreInOneRow() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseManager scores = new DatabaseManager(context);
		// An empty store reads as 0.
		assertEquals(0, scores.getValue());

		scores.insertValue(40);
		// 30 is lower than the stored 40, so it must not replace it.
		scores.insertValue(30);
		assertEquals(40, scores.getValue());
		scores.insertValue(90);
		assertEquals(90, scores.getValue());

		// Opens the Jumper database directly to prove that three inserts still leave exactly one
		// row in HighScore.
		Cursor rows = context.openOrCreateDatabase("Jumper", Context.MODE_PRIVATE, null)
				.rawQuery("SELECT COUNT(*) FROM HighScore", null);
		rows.moveToFirst();
		assertEquals(1, rows.getInt(0));
	}
}
