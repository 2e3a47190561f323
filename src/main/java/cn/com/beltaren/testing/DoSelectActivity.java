package cn.com.beltaren.testing;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import cn.com.beltaren.util.model.AnswerItem;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.XListView;

/**
 * 18-question test (assets doselect.xml): the list shows the current question's options; a tap
 * stores the answer and moves on, after the last one ShowResultActivity opens.
 */
public class DoSelectActivity extends BaseActivity {

	static final int OPTION_COUNT = 4;

	/** The open instance; ShowResultActivity closes it. */
	static DoSelectActivity activity;

	int currentIndex;
	Map<Integer, AnswerItem> answers = new HashMap<Integer, AnswerItem>();
	OptionAdapter adapter;
	XListView listView;
	private String[] questions;
	private TextView questionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		questions = QuestionLoader.load(this, "doselect");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText("<");
		back.setOnClickListener(new DoSelectBackListener(this));
		root.addView(back);
		questionText = new TextView(this);
		root.addView(questionText);
		listView = new XListView(this);
		adapter = new OptionAdapter();
		listView.setAdapter(adapter);
		listView.setXListViewListener(new DoSelectRefreshListener(this));
		listView.setOnItemClickListener(new DoSelectItemClickListener(this));
		root.addView(listView);
		Button close = new Button(this);
		close.setText("x");
		close.setOnClickListener(new DoSelectFinishListener(this));
		root.addView(close);
		setContentView(root);
		showQuestion(this, 0);
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	static void showQuestion(DoSelectActivity a, int index) {
		a.currentIndex = index;
		a.questionText.setText(index < a.questions.length ? a.questions[index] : String.valueOf(index + 1));
		a.adapter.notifyDataSetChanged();
	}

	/** Sum of the answers' scores. */
	int getResult() {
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
			AnswerItem answer = answerMap.get(current);
			boolean chosen = answer != null && answer.getOptionIndex() == position;
			text.setText(chosen ? "\u2713 " + position : String.valueOf(position));
			return text;
		}
	}
}
