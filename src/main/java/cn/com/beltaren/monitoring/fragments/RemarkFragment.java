/*
 * Shows the sleep remark list with an on/off switch, backed by three lists shared with the
 * listener and handler classes in this package: remarks (texts, plus a trailing add-item label in
 * select mode), selectedRemarks (chosen texts) and selectedFlags (one flag per stored remark).
 * onCreateView loads data from UserData, binds views and starts the adapter in select mode 2. Mode
 * changes and reloads go through RemarkHandler on uiHandler. Results such as an emptied list, an
 * edit request or an add request go to the callbackHandler passed to getInstance.
 */
package cn.com.beltaren.monitoring.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;

import java.util.ArrayList;

/**
 * 睡眠标记
 */
public class RemarkFragment extends Fragment implements View.OnClickListener {

    private final int               modeNormal = 1;
    private final int               modeSelect = 2;
    private final int               modeEdit   = 3;

    /**
     * The single shared fragment, built by getInstance and cleared by release.
     */
    private static RemarkFragment   instance   = null;

    private View                    rootView;

    private ListView                remarkList;
    private ImageView               switchView;

    RemarkAdapter                   adapter;

    private Handler                 uiHandler;
    /**
     * Receives notices for the owner: what 1 after the list becomes empty, 2 when the add item is
     * tapped, and 7 with an index and text for an edit.
     */
    Handler                         callbackHandler;

    private boolean                 remarkOpen;
    ArrayList<String>               remarks;
    ArrayList<String>               selectedRemarks;
    ArrayList<Boolean>              selectedFlags;

    /**
     * uiHandler exists from construction, but the lists and adapter it acts on exist only after
     * onCreateView.
     */
    public RemarkFragment() {
        createHandler();
    }

    /**
     * Creates the instance on the first call with the given handler. Later calls return that same
     * instance and keep its first handler, though a null argument still throws
     * NullPointerException.
     */
    public static RemarkFragment getInstance(Handler hlr) {
        if (hlr == null)
            throw new NullPointerException();
        if (null == instance) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (RemarkFragment.class) {
                if (null == instance) {
                    instance = new RemarkFragment();
                    instance.callbackHandler = hlr;
                }
            }
        }
        return instance;
    }

    /**
     * After release, the next getInstance builds a new fragment; the old one loses its callback
     * handler.
     */
    public static void release() {
        if (instance != null) {
            instance.callbackHandler = null;
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_remark, container, false);
        // Data must load before setupViews, since the adapter reads remarks and selectedFlags as
        // soon as it is attached.
        loadData();
        bindViews();
        setupViews();
        return rootView;
    }

    private void loadData() {
        // 睡眠标记开关
        remarkOpen = UserData.isRemarkOpen(getActivity());
        remarks = new ArrayList<String>();
        selectedRemarks = new ArrayList<String>();
        selectedFlags = new ArrayList<Boolean>();
        reloadRemarks();
    }

    private void bindViews() {
        remarkList = (ListView) rootView.findViewById(R.id.fragment_remark_listview);
        switchView = (ImageView) rootView.findViewById(R.id.fragment_remark_switch);
    }

    private void createHandler() {
        uiHandler = new RemarkHandler(this);
    }

    private void setupViews() {
        switchView.setOnClickListener(this);
        updateToggleState();

        adapter = new RemarkAdapter();
        // Starts in select mode, where the last row is the add item.
        adapter.setMode(2);
        remarkList.setAdapter(adapter);
        remarkList.setOnItemClickListener(new RemarkItemClickListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_remark_switch:
                // The new switch state is saved at once and the image redrawn to match.
                remarkOpen = !remarkOpen;
                UserData.setRemarkOpen(getActivity(), remarkOpen);
                updateToggleState();
                break;

            default:
                break;
        }

    }

    /**
     * 重载睡眠标记文本
     */
    final void reloadRemarks() {
        remarks.clear();
        remarks = UserData.getRemarks(getActivity());
        // Flags are rebuilt one per stored remark, all false, before the add-item label is
        // appended, so two stored remarks give three entries in remarks and two in selectedFlags;
        // selectedRemarks is not reset here.
        selectedFlags = new ArrayList<Boolean>(remarks.size());
        // 补全选择数组
        for (int i = 0; i < remarks.size(); i++) {
            selectedFlags.add(false);
        }
        remarks.add(getString(R.string.monitor_remark_fragment_addremark));
    }

    /**
     * Each send method only posts a code to RemarkHandler: 1 leaves select mode, 2 re-enters it
     * with the add item, and 3 reloads from storage.
     */
    public void sendExitSelectMode() {
        uiHandler.sendEmptyMessage(1);
    }

    public void sendAddItem() {
        uiHandler.sendEmptyMessage(2);
    }
    
    public void sendRefresh(){
        uiHandler.sendEmptyMessage(3);
    }

    public int getSelectedCount() {
        return selectedRemarks.size();
    }

    public Handler getHandler() {
        return uiHandler;
    }

    public ArrayList<String> getSelectedRemarks() {
        return selectedRemarks;
    }

    /**
     * Checks every entry, including the add-item label while it is in the list. It returns false
     * for an empty list, and for null, because equals(null) is false.
     */
    public boolean containsRemark(String content) {
        boolean containsFlag = false;
        for (String str : remarks) {
            if (str.equals(content)) {
                containsFlag = true;
                break;
            }
        }
        return containsFlag;
    }

    private void updateToggleState() {
        if (remarkOpen) {
            switchView.setImageResource(R.drawable.toggle_sleepmode_on);
        } else {
            switchView.setImageResource(R.drawable.toggle_sleepmode_off);
        }
        // Logs the stored value rather than the field.
        Log.v("RemarkFragment", "isRemarkOpen::" + UserData.isRemarkOpen(getActivity()));
    }

    /**
     * Cached child views of one row, kept in the row's tag so recycled rows skip findViewById.
     */
    private class RemarkViewHolder {
        TextView  text;

        ImageView deleteIcon;
        ImageView selectIcon;
        ImageView editIcon;

        ImageView addIcon;

    }

    class RemarkAdapter extends BaseAdapter {
        final RemarkFragment fragment = RemarkFragment.this;

        /**
         * 2 is select mode; any other value, such as 1 set by RemarkHandler, shows the delete and
         * edit icons. It holds 0 until setupViews sets it.
         */
        int mode;

        private RemarkAdapter() {
        }

        @Override
        public int getCount() {
            return remarks.size();
        }

        @Override
        public Object getItem(int index) {
            return remarks.get(index);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0.
            return 0;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            RemarkViewHolder holder;
            // A new row is inflated only when the list has no view to recycle; otherwise the
            // holder comes from the tag.
            if (view == null) {
                holder = new RemarkViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_fragment_remark, parent, false);
                holder.text = (TextView) view.findViewById(R.id.listview_fragment_remark_text);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.listview_fragment_remark_image_delete);
                holder.selectIcon = (ImageView) view.findViewById(R.id.listview_fragment_remark_image_select);
                holder.editIcon = (ImageView) view.findViewById(R.id.listview_fragment_remark_image_edit);
                holder.addIcon = (ImageView) view.findViewById(R.id.listview_fragment_remark_image_add);
                view.setTag(holder);
            } else {
                holder = (RemarkViewHolder) view.getTag();
            }
            String str = remarks.get(index);
            holder.text.setText(str);
            if (mode == 2) {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.editIcon.setVisibility(View.GONE);
                // 最后一项 ——添加项
                if (index == getCount() - 1) {
                    holder.text.setTextColor(getResources().getColor(R.color.white60));
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.selectIcon.setVisibility(View.GONE);
                } else {
                    // With no flags at all, the select image is left as the recycled row had it.
                    if (selectedFlags.size() > 0) {
                        if (selectedFlags.get(index)) {
                            holder.selectIcon.setImageResource(R.drawable.image_choose_monitor_selected);
                        } else {
                            holder.selectIcon.setImageResource(R.drawable.image_choose_monitor_unselected);
                        }
                    }
                    holder.text.setTextColor(getResources().getColor(R.color.white));
                    holder.addIcon.setVisibility(View.GONE);
                    holder.selectIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.editIcon.setVisibility(View.VISIBLE);
                // Listeners are recreated on each bind so they carry this row's position rather
                // than the position a recycled view last showed.
                holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, index));
                holder.editIcon.setOnClickListener(new EditClickListener(this, index));
                // 关闭多选图片
                holder.selectIcon.setVisibility(View.GONE);
            }

            return view;
        }

    }

}
