/*
 * Opens the binaural-beat explanation screen and checks that its list has seven entries, the first
 * and last titles and the last entry's text, and that the back button finishes the activity.
 */
package cn.com.beltaren.mix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;

/** The sounds' explanation (opened from the binaural-beat popup, see BinauralBeatTest): seven rows. */
@RunWith(RobolectricTestRunner.class)
public class BBTExplainTest {

	@Test
	public void showsSevenRows() {
		BBTExplainActivity explain = Robolectric.buildActivity(BBTExplainActivity.class).setup().get();
		ListView list = (ListView) explain.findViewById(R.id.bbtexplain_listview);
		assertEquals(7, list.getAdapter().getCount());
		// Rows are built straight from the adapter with no recycled view, so their text can be
		// read without laying out the list.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("10 Hz alpha beat", ((TextView) first.findViewById(R.id.listitem_bbtexplain_title)).getText().toString());
		View last = list.getAdapter().getView(6, null, list);
		assertEquals("Brown noise", ((TextView) last.findViewById(R.id.listitem_bbtexplain_title)).getText().toString());
		assertEquals("Deeper still, like a distant waterfall.",
				((TextView) last.findViewById(R.id.listitem_bbtexplain_text)).getText().toString());
		explain.findViewById(R.id.title_ib_left).performClick();
		assertEquals(true, explain.isFinishing());
	}
}
