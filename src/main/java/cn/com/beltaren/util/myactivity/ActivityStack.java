/*
 * Keeps one lazily created, process-wide stack of activities. Callers push activities onto it,
 * then finish and remove them by class, down to a given class, or one at a time. The list is a
 * static field used through the single instance.
 */
package cn.com.beltaren.util.myactivity;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

public class ActivityStack {
	private static Stack<Activity> activities;
	private static ActivityStack instance;

	private ActivityStack() {
		activities = new Stack<Activity>();
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();

		}
		return instance;
	}

	/**
	 * 关闭满足名字条件的页面
	 * 
	 * @param clsArray
	 */
	public void finishActivitiesOf(Class<?>[] clsArray) {
		// Checks each stacked activity against every class in clsArray and finishes it on the
		// first match.
		for (int j = 0; activities != null && j < activities.size(); j++) {
			Activity activity = activities.get(j);
			for (int i = 0; i < clsArray.length; i++) {
				Log.v("", 0 + j + "");
				if (activity.getClass().equals(clsArray[i])) {
					Log.v("", clsArray[i].getName() + "");
					finishActivity(activity);
					// 已从栈中移除，下标回退以免跳过下一个页面
					j--;
					break;
				}else{
					Log.v("", activity.getClass().getName() + "");
				}
			}
		}
	}

	/**
	 * 结束activity
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {

			Log.v("ActivityStack::popActivity", activity.getClass().getName());
			activity.finish();
			// Removes the first matching reference wherever it sits in the stack, not only at the
			// top.
			activities.remove(activity);
		}
	}

	/**
	 * 当前的栈顶元素
	 */
	public Activity currentActivity() {
		// Throws NoSuchElementException when the stack is empty.
		return activities.lastElement();

	}

	public void pushActivity(Activity activity) {
		if (activities == null) {

			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	public void popUntil(Class<?> clazz) {
		// Finishes from the top down and stops at the first activity of clazz, which stays open.
		// If no activity matches, the stack ends empty.
		while (!activities.isEmpty()) {
			Activity activity = currentActivity();
			if (null == activity || activity.getClass().equals(clazz)) {

				break;
			}
			finishActivity(activity);
		}
	}

	public boolean isEmpty() {

		return activities.isEmpty();
	}

}
