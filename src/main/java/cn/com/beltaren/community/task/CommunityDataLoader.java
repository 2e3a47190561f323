/*
 * runTask fetches the navigation list off the main thread and keeps it in conditions. onTaskDone
 * then turns it into a names array and retitles both indicators, only when the names changed. The
 * two indicators are always retitled together so they keep the same tabs.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.ConditionItem;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.NavigationRequest;
import cn.com.beltaren.util.async.BaseTask;
import cn.com.beltaren.util.omeview.SimpleViewPagerIndicator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the tabs of the community home (the navigation bars). NavigationRequest caches them and
 * sends 0; when their names differ from the ones shown, both indicators get the new names.
 */
public class CommunityDataLoader extends BaseTask {

	private Handler handler;
	private String[] conditionNames;
	private SimpleViewPagerIndicator topIndicator, stickyIndicator;
	private List<ConditionItem> conditions;

	public CommunityDataLoader(Context context, Handler handler, String[] conditionNames,
			SimpleViewPagerIndicator topIndicator, SimpleViewPagerIndicator stickyIndicator){
		super(context, false);
		this.handler = handler;
		this.conditionNames = conditionNames;
		this.topIndicator = topIndicator;
		this.stickyIndicator = stickyIndicator;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void runTask() throws Exception {
		// The handler is null, so a failed load is never reported from here; it only leaves the
		// titles as they were.
		NavigationRequest request = new NavigationRequest(context, "GetBBSNavigationBar",
				new DataJson(context).build(), null);
		HashMap<String, Object> result = request.fetch();
		// BaseRequest puts its items list under "list" before any check, so this is an empty list
		// rather than null when the call fails. The cast is unchecked because the map holds Object
		// values.
		conditions = (List<ConditionItem>) result.get("list");
	}

	@Override
	protected void onTaskDone() {
		// An empty or missing list keeps the current titles instead of clearing the tabs.
		if (conditions == null || conditions.isEmpty()) {
			return;
		}
		// Names follow the list order, which becomes the tab order.
		String[] names = new String[conditions.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = conditions.get(i).getName();
		}
		// Arrays.equals compares length and each element in order. The same names in the same
		// order skip the redraw, a reordering triggers it, and a null conditionNames never
		// matches.
		if (!Arrays.equals(names, conditionNames) && topIndicator != null && stickyIndicator != null) {
			topIndicator.setTitles(names);
			stickyIndicator.setTitles(names);
		}
	}
}
