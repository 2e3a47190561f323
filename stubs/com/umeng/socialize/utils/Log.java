// Stand-in for the Umeng share SDK's log switch (com.umeng.socialize.utils.Log.LOG), which no
// registry serves.
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = true;
}
