/*
 * Runs any questionnaire named by the "name" extra. Questions, option texts and per-option scores
 * come from QuestionLoader under that name. Unlike the fixed-option screen, the option buttons are
 * rebuilt for every question, and each button carries its own score. answer() stores the score,
 * then either shows the next question or, after the last one, sums all scores and opens the baby
 * assessment result. The screen stays open underneath the result, and it is registered with
 * ActivityStack for its lifetime.
 */
package cn.com.beltaren.testing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * One questionnaire (extra "name", an assets file), one question at a time; an answer adds its
 * score and moves on, after the last one the baby assessment result opens with the total.
 */
public class SleepTestContentActivity extends BaseActivity {

	/** 1-based. */
	int currentQuestion = 1;
	String[] questions;
	String[][] answers;
	/**
	 * scores[q][i] is the score of option i of question q (both 0-based), so each row must be at
	 * least as long as the matching row of answers.
	 */
	int[][] scores;
	int[] answerScores;
	private TextView questionText;
	private LinearLayout answerGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_content);
		ActivityStack.getInstance().pushActivity(this);
		String name = getIntent().getStringExtra("name");
		questions = QuestionLoader.load(this, name);
		answers = QuestionLoader.answers(this, name);
		scores = QuestionLoader.scores(this, name);
		// One slot per question, indexed by currentQuestion - 1; answering the same question again
		// overwrites its slot.
		answerScores = new int[questions.length];
		StatusBarUtil.setTitleText(this, R.string.baby_test);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back)
				.setOnClickListener(new SleepTestContentPrevListener(this));
		StatusBarUtil.addRightButton(this, R.string.test_close)
				.setOnClickListener(new SleepTestContentFinishListener(this));
		questionText = (TextView) findViewById(R.id.test_question);
		answerGroup = (LinearLayout) findViewById(R.id.answer_group);
		showQuestion(this, 1);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

	static void showQuestion(final SleepTestContentActivity activity, int index) {
		activity.currentQuestion = index;
		if (index >= 1 && index <= activity.questions.length) {
			activity.questionText.setText(activity.questions[index - 1]);
			// The previous question's buttons are dropped first; otherwise the new options would
			// be added below the old ones.
			activity.answerGroup.removeAllViews();
			String[] options = activity.answers[index - 1];
			for (int i = 0; i < options.length; i++) {
				// Copied into a final local so each anonymous listener captures its own option's
				// score rather than the loop variable.
				final int score = activity.scores[index - 1][i];
				Button option = new Button(activity);
				option.setText(options[i]);
				option.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						activity.answer(score);
					}
				});
				activity.answerGroup.addView(option);
			}
		}
	}

	/**
	 * Stores the score of the current question. On the last question it sums all slots: for
	 * example, with 3 questions answered 2, 0 and 1, the total 3 is sent as "result". This screen
	 * is not finished, so returning to it shows the last question again, and another answer starts
	 * a new result screen with the updated total.
	 */
	void answer(int score) {
		answerScores[currentQuestion - 1] = score;
		if (currentQuestion >= questions.length) {
			int total = 0;
			for (int s : answerScores) {
				total += s;
			}
			Intent intent = new Intent(this, BabySleepAssessmentResultActivity.class);
			intent.putExtra("result", total);
			startActivity(intent);
		} else {
			showQuestion(this, currentQuestion + 1);
		}
	}
}
