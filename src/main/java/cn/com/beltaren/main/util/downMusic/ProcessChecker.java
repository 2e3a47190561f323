/*
 * Reports whether any running app process has a name exactly equal to the given string.
 */
package cn.com.beltaren.main.util.downMusic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ProcessChecker {
	
	public static boolean isProcessRunning(Context context, String PackageName) {
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
	    boolean isRunning = false;
	    // The scan never stops early or resets the flag, so one match anywhere in the list yields
	    // true.
	    for (int i = 0; i < procInfos.size(); i++) {
	        if (procInfos.get(i).processName.equals(PackageName)) {
	            isRunning = true;
	        }
	    }
	    return isRunning;
	}
}
