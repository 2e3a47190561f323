// Stand-in for the Umeng share SDK's log switch (obfuscated name com.umeng.socialize.utils.f,
// field b = Log.LOG), which no registry serves.
package com.umeng.socialize.utils;

public class f {
	public static boolean b = true;
}
