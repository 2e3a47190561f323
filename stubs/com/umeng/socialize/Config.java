// Stand-in for the Umeng share SDK's settings (com.umeng.socialize.Config), which no registry
// serves: only the switch for the SDK's own toasts.
package com.umeng.socialize;

public class Config {
	public static boolean IsToastTip = true;
}
