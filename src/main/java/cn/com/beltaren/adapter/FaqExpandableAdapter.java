/*
 * Feeds an ExpandableListView from a list of groups, each group a list of ArticleItem rows. Group
 * headers take their text from a fixed table of string resources by position. Each child row shows
 * its article's title. Both kinds of row reuse the recycled view whenever the list offers one.
 * Child ids come from the articles themselves, and the adapter reports those ids as stable.
 */
package cn.com.beltaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.model.ArticleItem;

import java.util.ArrayList;

/**
 * FAQ list: group 0 holds the sleep questions (pid 0), group 1 the binaural-beat questions (pid 1);
 * each child shows the question title.
 */
public class FaqExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed by group position. A group at or past the table's length gets an empty header
	 * instead of throwing.
	 */
	private static final int[] GROUP_TITLES = { R.string.faq_aboutsleep, R.string.faq_aboutbbt };

	private final Context context;
	private final ArrayList<ArrayList<ArticleItem>> groups;
	private final LayoutInflater inflater;

	public FaqExpandableAdapter(Context context, ArrayList<ArrayList<ArticleItem>> groups) {
		this.context = context;
		// A null list is replaced with an empty one, so getGroupCount returns 0 instead of
		// throwing.
		this.groups = groups != null ? groups : new ArrayList<ArrayList<ArticleItem>>();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public ArrayList<ArticleItem> getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ArticleItem getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the article's own id, so a child keeps it when rows move. It is not derived
		// from the position.
		return getChild(groupPosition, childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row already has its layout, so only a null one is inflated. Passing false
		// keeps the new view out of parent, because the list attaches it itself.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		if (groupPosition < GROUP_TITLES.length) {
			title.setText(GROUP_TITLES[groupPosition]);
		} else {
			// The text is cleared explicitly, because a recycled header may still hold the title
			// of another group.
			title.setText("");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setText(getChild(groupPosition, childPosition).getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
