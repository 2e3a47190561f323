/*
 * Handles taps on child rows of the sleep mode list. In listMode 1 it selects the tapped child; in
 * listMode 2 it applies the row's item to its group, refreshes the list and saves the item; in
 * every mode the adapter then marks that group and child as selected and redraws.
 */
package cn.com.beltaren.monitoring;

import android.view.View;
import android.widget.ExpandableListView;

class SleepModeChildClickListener implements ExpandableListView.OnChildClickListener {

    final SleepModeActivity activity;

    SleepModeChildClickListener(SleepModeActivity sleepModeActivity) {
        activity = sleepModeActivity;
    }

    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        switch (activity.listMode) {
            case 1:
                activity.selectItem(childPosition);
                break;

            case 2:
                // The row view must carry a ChildHolder tag; its item is the one applied and
                // saved.
                SleepModeActivity.ChildHolder holder = (SleepModeActivity.ChildHolder) view.getTag();
                activity.applyItem(groupPosition, holder.item);
                activity.refreshList();
                activity.saveItem(holder.item);

            default:
                break;
        }

        activity.listAdapter.setSelected(groupPosition, childPosition);
        activity.listAdapter.notifyDataSetChanged();
        // Returning false reports the click to ExpandableListView as not consumed.
        return false;
    }
}
