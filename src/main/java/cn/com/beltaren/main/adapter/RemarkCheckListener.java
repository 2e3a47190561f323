package cn.com.beltaren.main.adapter;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.AppMusicState;

/*********************************************************************
 * checkBox的选中变化监听
 * */
class RemarkCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditMusicAdapter adapter;
    private final CheckBox cb;
    private final int position;

    /**
     * position is fixed when the row is bound. The map key is the audio id of whatever item sits at
     * that position when the box changes.
     */
    RemarkCheckListener(EditMusicAdapter adapter, CheckBox cb, int pos) {
        super();
        this.adapter = adapter;
        this.cb = cb;
        this.position = pos;
    }


    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        if (isChecked) {
            cb.setBackgroundResource(R.drawable.myaudio_edit_selected);
            Log.e("test", "未选中   " + "现在选中：：" + position);
            // selectedCount moves by one per change: up on check, down on uncheck.
            AppMusicState.selectedCount++;
            EditMusicAdapter.checkedStates.put(adapter.items.get(position).getKey(), true);// 存储按钮状态
        } else {
            cb.setBackgroundResource(R.drawable.myaudio_edit_nonselected);
            Log.e("test", " 已经选中    " + "现在取消：：" + position);
            EditMusicAdapter.checkedStates.put(adapter.items.get(position).getKey(), false);
            AppMusicState.selectedCount--;
        }
    }
}
