package cn.com.beltaren.testing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 睡眠障碍测试: one question at a time (assets sleep_disorders_test.xml); each option's view id
 * indexes optionScores. After the last question the summed score is shown.
 */
public class SleepDisordersTestActivity extends BaseActivity {

	/** 1-based. */
	int currentQuestion = 1;
	String[] questions;
	int[] answerScores;
	final int[] optionScores = { 0, 1, 2, 3 };
	private TextView questionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		questions = QuestionLoader.load(this, "sleep_disorders_test");
		answerScores = new int[questions.length];
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button prev = new Button(this);
		prev.setText("<");
		prev.setOnClickListener(new SleepDisordersPrevListener(this));
		root.addView(prev);
		questionText = new TextView(this);
		root.addView(questionText);
		for (int i = 0; i < optionScores.length; i++) {
			Button option = new Button(this);
			option.setId(i);
			option.setText(String.valueOf(optionScores[i]));
			option.setOnClickListener(i % 2 == 0 ? new SleepDisordersOptionClickListener(this)
					: new SleepDisordersOptionTapListener(this));
			root.addView(option);
		}
		Button close = new Button(this);
		close.setText("x");
		close.setOnClickListener(new SleepDisordersFinishListener(this));
		root.addView(close);
		setContentView(root);
		showQuestion(this, 1);
	}

	static void showQuestion(SleepDisordersTestActivity activity, int index) {
		activity.currentQuestion = index;
		if (index >= 1 && index <= activity.questions.length) {
			activity.questionText.setText(activity.questions[index - 1]);
		}
	}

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
