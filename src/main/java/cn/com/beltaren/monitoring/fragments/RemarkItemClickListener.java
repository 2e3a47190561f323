/*
 * Handles row taps in select mode 2. A remark row toggles both its text in selectedRemarks and its
 * own flag, while the last row, the add item, sends what 2 to the callback handler. Taps in any
 * other mode do nothing.
 */
package cn.com.beltaren.monitoring.fragments;

import android.view.View;
import android.widget.AdapterView;

class RemarkItemClickListener implements AdapterView.OnItemClickListener {

    final RemarkFragment fragment;

    RemarkItemClickListener(RemarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
        if (fragment.adapter.mode == 2) {
            if (index != fragment.remarks.size() - 1) {
                String str = fragment.remarks.get(index);
                //添加到selectedRemarks数组中，已存在则移除
                boolean add = true;
                for (String remark : fragment.selectedRemarks) {
                    if (remark.equals(str)) {
                        add = false;
                        // Leaving the loop right after remove keeps the iterator from failing on a
                        // list changed during iteration.
                        fragment.selectedRemarks.remove(str);
                        break;
                    }
                }
                if (add)
                    fragment.selectedRemarks.add(str);
                //切换选择数组中的标志位
                if (fragment.selectedFlags.get(index)) {
                    fragment.selectedFlags.set(index, false);
                } else {
                    fragment.selectedFlags.set(index, true);
                }
                fragment.adapter.notifyDataSetChanged();
            } else {
                // 点击添加项
                fragment.callbackHandler.sendEmptyMessage(2);
            }
        }
    }

}
