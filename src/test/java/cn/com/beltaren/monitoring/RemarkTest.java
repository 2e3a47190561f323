/*
 * Robolectric test of the remark popup: the list starts with only the add row, a typed remark is
 * saved through the edit page into UserData, and then selecting it and pressing finish copies it
 * into AppConfig.selectedRemarks and closes the popup. The main looper is advanced by hand with
 * idle after each action so posted work runs.
 */
package cn.com.beltaren.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.monitoring.fragments.EditPageController;
import cn.com.beltaren.util.data.UserData;

/** The remark popup the lock screen opens: add a remark, select it, finish. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {

	/**
	 * The application context used for string resources and for UserData.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static void idle(long millis) {
		// Advances the paused main looper's clock by the given time, running the tasks that fall
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void clickRow(ListView list, int position) {
		// The list is given a 480×800 frame before the click.
		list.layout(0, 0, 480, 800);
		// The row view is built fresh by the adapter for that position rather than taken from the
		// list's children.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		idle(100);
	}

	@Test
	public void addARemarkSelectItAndFinishSetsTheNightsRemarks() {
		MonitorRemarkActivity popup = Robolectric.buildActivity(MonitorRemarkActivity.class).setup().get();
		idle(100);
		ListView list = (ListView) popup.findViewById(R.id.fragment_remark_listview);
		// Before any remark exists, the only item is the add row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(ctx.getString(R.string.monitor_remark_fragment_addremark), list.getAdapter().getItem(0));
		// The remarks switch shows the stored setting: on.
		assertTrue(UserData.isRemarkOpen(ctx));
		ImageView toggle = (ImageView) popup.findViewById(R.id.fragment_remark_switch);
		assertEquals(R.drawable.toggle_sleepmode_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		// the add row opens the edit page; type a remark and save it
		clickRow(list, 0);
		// The edit page is reached through the controller instance tied to the popup's
		// workHandler, and its text field is that view's first child.
		EditText edit = (EditText) ((android.view.ViewGroup) EditPageController.getInstance(popup.workHandler).getView()).getChildAt(0);
		edit.setText("Coffee");
		idle(100);
		// The counter shows the typed length over the limit: "Coffee" has 6 characters, giving
		// 6/10.
		assertEquals("6/10", ((android.widget.TextView) popup.findViewById(R.id.popup_remark_text_number)).getText().toString());
		popup.findViewById(R.id.popup_remark_image_finish).performClick();
		idle(500);
		assertEquals(Arrays.asList("Coffee"), UserData.getRemarks(ctx));

		// back on the list: select it and finish
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 now holds the saved remark, the add row having moved after it, so this click
		// selects "Coffee".
		clickRow(list, 0);
		popup.findViewById(R.id.popup_remark_image_finish).performClick();
		idle(100);
		assertEquals(Arrays.asList("Coffee"), AppConfig.selectedRemarks);
		assertTrue(popup.isFinishing());
	}
}
