/*
 * Walks the three-screen baby questionnaire. The age screen records an intent that names the
 * questionnaire. That intent builds SleepTestContentActivity, whose answer clicks end in an intent
 * for the result screen carrying the score under "result". Each screen is built from the previous
 * screen's recorded intent, so only intent extras pass between them.
 */
package cn.com.beltaren.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;

/**
 * Baby sleep assessment, from its drawer row: pick an age, answer the questionnaire
 * read from assets, see the summed score; close leaves all three screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BabySleepAssessmentTest {

	@Test
	public void answerTheFourToTwelveMonthQuestionsAndSeeTheScore() throws Exception {
		Intent row = MainStart.drawerRow(R.id.setting_ll_test_baby);
		assertEquals(BabySleepAssessmentActivity.class.getName(), row.getComponent().getClassName());
		BabySleepAssessmentActivity age = Robolectric.buildActivity(BabySleepAssessmentActivity.class, row).setup().get();
		// The second age button must name the questionnaire with the suffix _2, which the content
		// screen then shows.
		age.findViewById(R.id.baby_age_2).performClick();
		Intent opened = shadowOf(age).getNextStartedActivity();
		assertEquals("baby_sleep_assessment_2", opened.getStringExtra("name"));

		SleepTestContentActivity content = Robolectric.buildActivity(SleepTestContentActivity.class, opened).setup().get();
		TextView question = (TextView) content.findViewById(R.id.test_question);
		LinearLayout answers = (LinearLayout) content.findViewById(R.id.answer_group);
		assertEquals("How many hours in total does your baby sleep in a day?", question.getText().toString());
		assertEquals("10 to 11 hours", ((TextView) answers.getChildAt(1)).getText().toString());

		// five questions, answered with the second, third, first, second and first option
		int[] picks = { 1, 2, 0, 1, 0 };
		for (int i = 0; i < picks.length; i++) {
			// Before the second answer, back returns to the first question and it is answered
			// again; the score still being 4 shows a repeated answer replaces the earlier one
			// rather than adding to it.
			if (i == 1) {
				// back to the first question and on again
				content.findViewById(R.id.title_ib_left).performClick();
				assertEquals(1, content.currentQuestion);
				answers.getChildAt(picks[0]).performClick();
			}
			answers.getChildAt(picks[i]).performClick();
		}
		// Idling runs any posted step toward the result screen before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(content).getNextStartedActivity();
		assertEquals(BabySleepAssessmentResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(4, result.getIntExtra("result", -1));

		BabySleepAssessmentResultActivity shown = Robolectric.buildActivity(BabySleepAssessmentResultActivity.class, result).setup().get();
		assertEquals("Your score: 4", ((TextView) shown.findViewById(R.id.test_result_text)).getText().toString());
		// The result screen's right title button must finish all three screens, which the asserts
		// check one by one.
		shown.findViewById(R.id.title_btn_right2).performClick();
		assertTrue(shown.isFinishing());
		assertTrue(content.isFinishing());
		assertTrue(age.isFinishing());
	}
}
