/*
 * Answers the eight-question disorders test by clicking option children of answer_group. It then
 * checks the score passed to the result screen and shown there. Closing the result screen finishes
 * both screens. The test reads the activity's questions array directly, so it relies on that field
 * being visible in this package.
 */
package cn.com.beltaren.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;

/** Sleep disorders test, from its drawer row: eight questions, each option worth its place. */
@RunWith(RobolectricTestRunner.class)
public class SleepDisordersTestTest {

	@Test
	public void answerEightQuestionsAndSeeTheSum() throws Exception {
		Intent opened = MainStart.drawerRow(R.id.setting_ll_test_disorders);
		assertEquals(SleepDisordersTestActivity.class.getName(), opened.getComponent().getClassName());
		SleepDisordersTestActivity test = Robolectric.buildActivity(SleepDisordersTestActivity.class, opened).setup().get();
		TextView question = (TextView) test.findViewById(R.id.test_question);
		LinearLayout options = (LinearLayout) test.findViewById(R.id.answer_group);
		assertEquals(8, test.questions.length);
		assertEquals("Falling asleep (the time it takes you after turning off the lights)", question.getText().toString());
		assertEquals("Markedly delayed", ((TextView) options.getChildAt(2)).getText().toString());

		// Each pick is an option's place counted from 0, so the expected sum is 2 + 1 + 0 + 3 + 1
		// + 1 + 0 + 2 = 10.
		int[] picks = { 2, 1, 0, 3, 1, 1, 0, 2 };
		for (int pick : picks) {
			options.getChildAt(pick).performClick();
		}
		// The result intent is already recorded after the eighth click, without idling the main
		// looper.
		Intent result = shadowOf(test).getNextStartedActivity();
		assertEquals(SleepDisordersTestResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(10, result.getIntExtra("result", -1));

		SleepDisordersTestResultActivity shown = Robolectric.buildActivity(SleepDisordersTestResultActivity.class, result).setup().get();
		assertEquals("Your score: 10", ((TextView) shown.findViewById(R.id.test_result_text)).getText().toString());
		shown.findViewById(R.id.title_btn_right2).performClick();
		assertTrue(shown.isFinishing());
		assertTrue(test.isFinishing());
	}
}
