/*
 * Runs mode changes for RemarkFragment on the handler's thread. Code 1 drops the add item and
 * switches to edit mode 1, code 2 appends the add item once and returns to select mode 2, and code
 * 3 reloads remarks from storage.
 */
package cn.com.beltaren.monitoring.fragments;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;

class RemarkHandler extends Handler {

    final RemarkFragment fragment;

    RemarkHandler(RemarkFragment fmt) {
        fragment = fmt;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 退出多选模式
                // The last entry is removed only when leaving another mode, so a repeated code 1
                // does not delete a real remark.
                if (fragment.adapter.mode != 1) {
                    // 移出添加项
                    fragment.remarks.remove(fragment.remarks.size() - 1);
                    Log.v("RemarkFragment", "arrayList::" + fragment.remarks.size());
                    fragment.adapter.setMode(1);
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case 2:// 添加标记项，进入多选模式
                if (fragment.remarks.size() > 0) {
                    // Comparing the last entry with the label keeps repeated code 2 messages from
                    // adding it twice: [A, label] stays as is, while [A] becomes [A, label].
                    if (!fragment.remarks.get(fragment.remarks.size() - 1).equals(
                            fragment.getString(R.string.monitor_remark_fragment_addremark))) {
                        fragment.remarks.add(fragment.getString(R.string.monitor_remark_fragment_addremark));
                    }
                } else if (fragment.remarks.size() == 0) {
                    fragment.remarks.add(fragment.getString(R.string.monitor_remark_fragment_addremark));
                }
                fragment.adapter.setMode(2);
                fragment.adapter.notifyDataSetChanged();
                break;
            case 3: // 重新载入睡眠标记文本
                fragment.reloadRemarks();
                fragment.adapter.notifyDataSetChanged();
                fragment.adapter.setMode(2);
                break;
            default:
                break;
        }
    }

}
