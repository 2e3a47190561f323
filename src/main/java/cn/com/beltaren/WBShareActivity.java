/*
 * Takes all its behavior from the Umeng Weibo share callback activity and adds nothing.
 */
package cn.com.beltaren;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
