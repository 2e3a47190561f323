/*
 * Shows one question at a time with OPTION_COUNT option rows in an XListView; the questions and
 * option texts come from QuestionLoader reading doselect. showQuestion sets currentIndex, shows
 * the question text and refreshes the rows, while the listeners, each given this activity, handle
 * taps, refresh, back and close. Answers are kept per question index and getResult adds up their
 * scores. The static activity field points at the live instance and is cleared in onDestroy only
 * while it still points at this one.
 */
package cn.com.beltaren.testing;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.model.AnswerItem;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.XListView;

/**
 * 18-question test (assets doselect.xml): the list shows the current question's options; a tap
 * stores the answer and moves on, after the last one ShowResultActivity opens.
 */
public class DoSelectActivity extends BaseActivity {

	/**
	 * Each question shows exactly four rows whatever the file holds; an option missing from the
	 * file shows its position number.
	 */
	static final int OPTION_COUNT = 4;

	/** The open instance; ShowResultActivity closes it. */
	static DoSelectActivity activity;

	int currentIndex;
	/**
	 * Keyed by question index; getResult sums this map, while the adapter marks rows from its own
	 * answerMap set through setAnswers.
	 */
	Map<Integer, AnswerItem> answers = new HashMap<Integer, AnswerItem>();
	OptionAdapter adapter;
	XListView listView;
	private String[] questions;
	private String[][] options;
	private TextView questionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doselect);
		activity = this;
		questions = QuestionLoader.load(this, "doselect");
		options = QuestionLoader.answers(this, "doselect");
		StatusBarUtil.setTitleText(this, R.string.test_title3);
		StatusBarUtil.setLeftButton(this, R.drawable.title_back)
				.setOnClickListener(new DoSelectBackListener(this));
		StatusBarUtil.addRightButton(this, R.string.test_close)
				.setOnClickListener(new DoSelectFinishListener(this));
		questionText = (TextView) findViewById(R.id.test_question);
		listView = (XListView) findViewById(R.id.test_xlist);
		adapter = new OptionAdapter();
		listView.setAdapter(adapter);
		listView.setXListViewListener(new DoSelectRefreshListener(this));
		listView.setOnItemClickListener(new DoSelectItemClickListener(this));
		showQuestion(this, 0);
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the field, so only this instance's own
		// reference is cleared.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	static void showQuestion(DoSelectActivity a, int index) {
		a.currentIndex = index;
		// Past the loaded questions, e.g. with an empty file, the question number is shown
		// instead, index 0 showing "1".
		a.questionText.setText(index < a.questions.length ? a.questions[index] : String.valueOf(index + 1));
		// Only redraws the rows; the adapter's own current index is changed separately through
		// setCurrentIndex.
		a.adapter.notifyDataSetChanged();
	}

	/** Sum of the answers' scores. */
	int getResult() {
		// Unanswered questions add nothing, so an empty map gives 0.
		int total = 0;
		for (AnswerItem item : answers.values()) {
			total += item.getScore();
		}
		return total;
	}

	class OptionAdapter extends BaseAdapter {
		private int current;
		private Map<Integer, AnswerItem> answerMap = new HashMap<Integer, AnswerItem>();

		void setCurrentIndex(int index) {
			current = index;
			notifyDataSetChanged();
		}

		void setAnswers(Map<Integer, AnswerItem> map) {
			answerMap = map;
			notifyDataSetChanged();
		}

		Map<Integer, AnswerItem> getAnswers() {
			return answerMap;
		}

		public int getCount() {
			return OPTION_COUNT;
		}

		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(DoSelectActivity.this);
			// The row whose position equals the stored answer's option index gets a check mark.
			AnswerItem answer = answerMap.get(current);
			boolean chosen = answer != null && answer.getOptionIndex() == position;
			// Falls back to the position number when the question or the option is missing from
			// the file.
			String label = current < options.length && position < options[current].length
					? options[current][position] : String.valueOf(position);
			text.setPadding(32, 24, 32, 24);
			text.setTextColor(0xff222222);
			text.setText(chosen ? "\u2713 " + label : label);
			return text;
		}
	}
}
