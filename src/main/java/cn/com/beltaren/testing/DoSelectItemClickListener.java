/*
 * Handles a tap on an answer row. It records an AnswerItem for the current question, then moves to
 * the next question or, after the last one, opens ShowResultActivity with the result.
 */
package cn.com.beltaren.testing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.util.model.AnswerItem;

class DoSelectItemClickListener implements
AdapterView.OnItemClickListener {

	private final DoSelectActivity activity;
	
	DoSelectItemClickListener(DoSelectActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AnswerItem answerItem = new AnswerItem();
		// Option index and score both use position - 1; for example, position 3 stores option 2
		// and score 2.
		answerItem.setOptionIndex(position - 1);
		answerItem.setScore((position) - 1);
		activity.answers.put(activity.currentIndex, answerItem);
		activity.adapter.setAnswers(activity.answers);
		// The answer is read back from the adapter, and the toast shows only if that lookup
		// returns null.
		AnswerItem tmp = activity.adapter.getAnswers().get(
				activity.currentIndex);
		if (tmp != null) {
			// Indexes 0 to 16 move on; at index 17, the eighteenth question, the result screen
			// opens instead.
			if (activity.currentIndex < 17) {
				activity.currentIndex++;
				activity.adapter
						.setCurrentIndex(activity.currentIndex);
				DoSelectActivity
						.showQuestion(activity, activity.currentIndex);
			} else {
				// 跳转统计页面
				Intent it = new Intent(activity,
						ShowResultActivity.class);
				it.putExtra("result", activity.getResult());
				// Passes the int resource id of the title, not the title text.
				it.putExtra("name",
						R.string.test_title3);
				activity.startActivity(it);
			}
		} else {
			Toast.makeText(activity,
					R.string.toast_msg_has_no_choose_item,
					Toast.LENGTH_LONG).show();
		}
	}

}
