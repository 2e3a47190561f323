package cn.com.beltaren.testing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * One questionnaire (extra "name", an assets file), one question at a time; after the last it
 * opens the baby assessment result.
 */
public class SleepTestContentActivity extends BaseActivity {

	/** 1-based. */
	int currentQuestion = 1;
	String[] questions;
	private TextView questionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		questions = QuestionLoader.load(this, getIntent().getStringExtra("name"));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button prev = new Button(this);
		prev.setText("<");
		prev.setOnClickListener(new SleepTestContentPrevListener(this));
		root.addView(prev);
		questionText = new TextView(this);
		root.addView(questionText);
		Button next = new Button(this);
		next.setText(">");
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentQuestion >= questions.length) {
					startActivity(new Intent(SleepTestContentActivity.this, BabySleepAssessmentResultActivity.class));
				} else {
					showQuestion(SleepTestContentActivity.this, currentQuestion + 1);
				}
			}
		});
		root.addView(next);
		Button close = new Button(this);
		close.setText("x");
		close.setOnClickListener(new SleepTestContentFinishListener(this));
		root.addView(close);
		setContentView(root);
		showQuestion(this, 1);
	}

	static void showQuestion(SleepTestContentActivity activity, int index) {
		activity.currentQuestion = index;
		if (index >= 1 && index <= activity.questions.length) {
			activity.questionText.setText(activity.questions[index - 1]);
		}
	}
}
