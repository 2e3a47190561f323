/*
 * Drives the FAQ screen under Robolectric, from the drawer row's intent to one answer page. The
 * intent builds AboutFAQActivity, and its expandable list is checked for group and child counts. A
 * question click then records an intent that carries the question as a serialized ArticleItem
 * under "entity". That same intent builds KnowledgeContentActivity, so the page title, the loaded
 * asset page and the bridge's content all come from one item.
 */
package cn.com.beltaren.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;
import cn.com.beltaren.util.model.ArticleItem;

/** FAQ, from its drawer row: the faq table of Audio4.db in two open groups; a question opens its answer page. */
@RunWith(RobolectricTestRunner.class)
public class AboutFAQTest {

	@Test
	public void openAQuestionsAnswer() throws Exception {
		Intent row = MainStart.drawerRow(R.id.setting_ll_faq);
		assertEquals(AboutFAQActivity.class.getName(), row.getComponent().getClassName());
		AboutFAQActivity faq = Robolectric.buildActivity(AboutFAQActivity.class, row).setup().get();
		ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.message_faq_exlv);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
		// all open: two group rows and three questions
		assertEquals(5, list.getCount());

		// the second question of the first group (flat row 2)
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		// getNextStartedActivity hands back the intent the click recorded; nothing actually
		// starts, which is why the next screen is built by hand from this intent.
		Intent opened = shadowOf(faq).getNextStartedActivity();
		ArticleItem item = (ArticleItem) opened.getSerializableExtra("entity");
		assertEquals("监测需要联网吗？", item.getTitle());

		KnowledgeContentActivity page = Robolectric.buildActivity(KnowledgeContentActivity.class, opened).setup().get();
		assertEquals("监测需要联网吗？", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
		// The page loads a fixed asset and exposes the answer HTML through the bridge registered
		// as "myContent", so the answer is checked through getContent rather than in the WebView.
		assertEquals("file:///android_asset/KownledgeContent.html", shadowOf(page.webView).getLastLoadedUrl());
		KnowledgeContentActivity.JsContentBridge bridge =
				(KnowledgeContentActivity.JsContentBridge) shadowOf(page.webView).getJavascriptInterface("myContent");
		assertEquals("<p>不需要，联网后数据会同步。</p>", bridge.getContent());
	}
}
