// Stand-in for the Umeng share SDK's Weibo callback screen
// (com.umeng.socialize.media.WBShareCallBackActivity), which no registry serves: Weibo returns
// to it after a share; with no Weibo client here it only closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
