/*
 * Opens the recommended-apps page from its drawer intent and checks that its WebView loaded the
 * configured page. It then calls the WebView client's shouldOverrideUrlLoading directly. The
 * expected true, plus a recorded ACTION_VIEW intent for the same link, shows that links leave the
 * app instead of loading in place.
 */
package cn.com.beltaren.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.beltaren.R;
import cn.com.beltaren.main.MainStart;

/** Recommended apps, from its drawer row: the page named by recommend_url; its links open outside the app. */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {

	@Test
	public void openThePageAndFollowALinkOutside() throws Exception {
		Intent row = MainStart.drawerRow(R.id.setting_ll_recommend);
		assertEquals(AppRecommendActivity.class.getName(), row.getComponent().getClassName());
		AppRecommendActivity page = Robolectric.buildActivity(AppRecommendActivity.class, row).setup().get();
		WebView web = (WebView) page.findViewById(R.id.recommend_webview);
		// getLastLoadedUrl reports the shadow's last loadUrl call, so no network request is made.
		assertEquals("http://www.vendor.example/apps.html", shadowOf(web).getLastLoadedUrl());

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.vendor.example/app1"));
		Intent outside = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.vendor.example/app1", outside.getDataString());
	}
}
