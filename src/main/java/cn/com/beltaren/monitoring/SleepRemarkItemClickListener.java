/*
 * Toggles remark checks on item taps while keeping item 0 exclusive of all others. Tapping an
 * unchecked item 0 clears the rest; tapping any other unchecked item clears item 0; unchecking the
 * last other checked item checks item 0 again; tapping a checked item 0 changes nothing. Nothing
 * happens while the flag list is empty.
 */
package cn.com.beltaren.monitoring;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.AppConfig;

class SleepRemarkItemClickListener implements AdapterView.OnItemClickListener {

    final SleepRemarkActivity activity;

    SleepRemarkItemClickListener(SleepRemarkActivity sleepRemarkActivity) {
        activity = sleepRemarkActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("onItemClick", "position::" + position);
        if (AppConfig.remarkChecked.size() != 0) {
            int i;
            if (AppConfig.remarkChecked.get(position).booleanValue()) {
                if (position != 0) {
                    AppConfig.remarkChecked.set(position, false);
                    Log.v("onItemClick", "1.position::" + position);

                    // the first item is checked again once no other item stays checked
                    for (i = 1; i < AppConfig.remarkChecked.size(); ++i) {
                        if (AppConfig.remarkChecked.get(i).booleanValue()) {
                            break;
                        }

                        // With 4 flags [F,T,F,F], tapping 1 clears it, the loop finds no true at 1
                        // to 3 and, at i == 3, sets item 0.
                        if (i == AppConfig.remarkChecked.size() - 1) {
                            Log.v("onItemClick", "2.position::" + position);
                            AppConfig.remarkChecked.set(0, true);
                        }
                    }
                }
            } else {
                if (position == 0) {
                    Log.v("onItemClick", "3.position::" + position);

                    for (i = 1; i < AppConfig.remarkChecked.size(); ++i) {
                        AppConfig.remarkChecked.set(i, false);
                    }
                } else {
                    Log.v("onItemClick", "4.position::" + position);
                    AppConfig.remarkChecked.set(0, false);
                }

                // Checked after the clearing loop, so tapping 0 ends with only 0 set.
                AppConfig.remarkChecked.set(position, true);
            }

            activity.adapter.notifyDataSetChanged();
        }
    }
}
