/*
 * Deletes one remark row: drops its text from the selection, its flag and the list, and saves the
 * list. It then either re-adds the add item and sends what 1 to the callback handler, or refreshes
 * the adapter.
 */
package cn.com.beltaren.monitoring.fragments;

import android.view.View;

import cn.com.beltaren.util.data.UserData;

class DeleteClickListener implements View.OnClickListener {

    final RemarkFragment.RemarkAdapter adapter;
    private final int                                index;

    DeleteClickListener(RemarkFragment.RemarkAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View arg0) {
        // 清除已选择睡眠标记中的此标记内容
        String str = adapter.fragment.remarks.get(index);
        // Selection is kept by text, so this drops the first equal entry, whichever row it came
        // from.
        adapter.fragment.selectedRemarks.remove(str);
        // 删除对应下标的标志位
        adapter.fragment.selectedFlags.remove(index);
        // 删除
        adapter.fragment.remarks.remove(index);
        // The add item is restored only later, through a posted message, so the saved list holds
        // just real remarks.
        UserData.saveRemarks(adapter.fragment.getActivity(), adapter.fragment.remarks);
        // 如果remarks没有数据，则添加一个添加项
        if (adapter.fragment.remarks.size() == 0) {
            adapter.fragment.sendAddItem();
            adapter.fragment.callbackHandler.sendEmptyMessage(1);
        } else {
            adapter.fragment.adapter.notifyDataSetChanged();
        }
    }

}
