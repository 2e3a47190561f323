/*
 * Runs a fixed sleep disorders questionnaire one question at a time, with questions and option
 * texts loaded from the "sleep_disorders_test" questionnaire. Four option buttons are built once
 * in onCreate, and showQuestion only rewrites their texts for each question. Scores go into
 * answerScores, one slot per question. showResult sums them and passes the total to the result
 * screen. The screen is pushed onto ActivityStack on creation and removed from it in onDestroy.
 */
package cn.com.beltaren.testing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 睡眠障碍测试: one question at a time (assets sleep_disorders_test.xml); each option's view id
 * indexes optionScores. After the last question the summed score is shown.
 */
public class SleepDisordersTestActivity extends BaseActivity {

	/** 1-based. */
	int currentQuestion = 1;
	String[] questions;
	String[][] answers;
	int[] answerScores;
	/**
	 * Score by option position: option i scores optionScores[i], so the four buttons score 0 to 3
	 * from top to bottom. optionViews is sized from this array, so its length sets the button
	 * count.
	 */
	final int[] optionScores = { 0, 1, 2, 3 };
	private TextView questionText;
	private Button[] optionViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_disorders_test);
		// the result screen's close pops this screen from the stack
		ActivityStack.getInstance().pushActivity(this);
		questions = QuestionLoader.load(this, "sleep_disorders_test");
		answers = QuestionLoader.answers(this, "sleep_disorders_test");
		// One slot per question. All slots start at 0, so a question never answered adds nothing
		// to the total.
		answerScores = new int[questions.length];
		StatusBarUtil.setTitleText(this, R.string.test_sleep_disorders_title1);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back)
				.setOnClickListener(new SleepDisordersPrevListener(this));
		StatusBarUtil.addRightButton(this, R.string.test_close)
				.setOnClickListener(new SleepDisordersFinishListener(this));
		questionText = (TextView) findViewById(R.id.test_question);
		LinearLayout group = (LinearLayout) findViewById(R.id.answer_group);
		optionViews = new Button[optionScores.length];
		for (int i = 0; i < optionScores.length; i++) {
			Button option = new Button(this);
			// The view id is the option's position (0 to 3), so a click handler can read it back
			// and index optionScores with it.
			option.setId(i);
			optionViews[i] = option;
			option.setOnClickListener(i % 2 == 0 ? new SleepDisordersOptionClickListener(this)
					: new SleepDisordersOptionTapListener(this));
			group.addView(option);
		}
		// Fills the first question only after the buttons exist, because showQuestion writes into
		// optionViews.
		showQuestion(this, 1);
	}

	@Override
	protected void onDestroy() {
		// Removes the screen from ActivityStack, pairing the push in onCreate.
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * Static and given the activity, so click handlers outside the class can move between
	 * questions. currentQuestion is set even when index is out of range (0, or past the end); the
	 * views then keep showing the previous question. Buttons beyond a question's option count get
	 * empty text. For example, a question with 3 options leaves the fourth button blank but still
	 * clickable.
	 */
	static void showQuestion(SleepDisordersTestActivity activity, int index) {
		activity.currentQuestion = index;
		if (index >= 1 && index <= activity.questions.length) {
			activity.questionText.setText(activity.questions[index - 1]);
			String[] options = activity.answers[index - 1];
			for (int i = 0; i < activity.optionViews.length; i++) {
				activity.optionViews[i].setText(i < options.length ? options[i] : "");
			}
		}
	}

	/**
	 * Sums every slot of answerScores. For example, scores 1, 2, 0 and 3 give 6, which is sent as
	 * the "result" extra.
	 */
	void showResult() {
		int total = 0;
		for (int score : answerScores) {
			total += score;
		}
		Intent intent = new Intent(this, SleepDisordersTestResultActivity.class);
		intent.putExtra("result", total);
		startActivity(intent);
	}
}
