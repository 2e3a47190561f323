/*
 * Answers the 18-question quality test from its drawer intent by clicking list rows, then checks
 * the score in the result intent and on the result screen. XListView holds a header at position 0,
 * so option k is clicked at position k + 1 and scores k.
 */
package cn.com.beltaren.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.util.omeview.XListView;

/** The 18-question sleep quality test, from its drawer row; row n (after the list header) scores n - 1. */
@RunWith(RobolectricTestRunner.class)
public class DoSelectTest {

	@Test
	public void answerEighteenQuestionsAndSeeTheScore() throws Exception {
		Intent opened = MainStart.drawerRow(R.id.setting_ll_test_quality);
		assertEquals(DoSelectActivity.class.getName(), opened.getComponent().getClassName());
		DoSelectActivity test = Robolectric.buildActivity(DoSelectActivity.class, opened).setup().get();
		TextView question = (TextView) test.findViewById(R.id.test_question);
		XListView list = (XListView) test.findViewById(R.id.test_xlist);
		// getView(0, null, list) builds row 0 fresh from the adapter instead of reading an
		// on-screen row.
		assertEquals("Never", ((TextView) test.adapter.getView(0, null, list)).getText().toString());

		int total = 0;
		for (int i = 0; i < 18; i++) {
			// Options cycle 0, 1, 2, 3; four full cycles over sixteen questions give 24, and the
			// last two add 0 and 1, so total ends at 25.
			int option = i % 4;
			total += option;
			list.performItemClick(null, option + 1, option + 1);
			// After the first answer, currentIndex is 1 and the second question shows; back
			// reshows the first with its chosen row ticked, and clicking position 1 answers it
			// again with option 0, so total stays correct only if the repeat replaces the first
			// answer.
			if (i == 0) {
				assertEquals(1, test.currentIndex);
				assertEquals("How often did you wake up in the middle of the night or early in the morning?",
						question.getText().toString());
				// back to the first question shows its answer ticked, then on again
				test.findViewById(R.id.title_ib_left).performClick();
				assertEquals("\u2713 Never", ((TextView) test.adapter.getView(0, null, list)).getText().toString());
				list.performItemClick(null, 1, 1);
			}
		}
		Intent result = shadowOf(test).getNextStartedActivity();
		assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(total, result.getIntExtra("result", -1));

		ShowResultActivity shown = Robolectric.buildActivity(ShowResultActivity.class, result).setup().get();
		assertEquals("Sleep quality test", ((TextView) shown.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("Your score: " + total, ((TextView) shown.findViewById(R.id.test_result_text)).getText().toString());
		// Closing the result screen must also finish the test screen.
		shown.findViewById(R.id.title_btn_right2).performClick();
		assertTrue(test.isFinishing());
	}
}
