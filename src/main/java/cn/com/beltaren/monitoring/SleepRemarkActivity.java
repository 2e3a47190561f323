/*
 * Screen for choosing sleep remarks from a fixed string list, each with a checked flag kept in the
 * shared list AppConfig.remarkChecked. onCreate resets that list; onResume loads the strings into
 * the static remarkItems, adds one false per item and queues code 1010 so SleepRemarkHandler
 * builds ItemAdapter. The first window focus then checks item 0 alone, taps go to
 * SleepRemarkItemClickListener, and the submit button opens the lock screen.
 */
package cn.com.beltaren.monitoring;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.AppConfig;

import java.util.ArrayList;

public class SleepRemarkActivity extends BaseActivity {

    String TAG = "SleepRemarkActivity";
    private boolean firstLaunch = true;
    /**
     * Set on the first focus gain, so the default selection is applied once per activity instance.
     */
    private boolean defaultChecked = false;
    ListView listView;
    Button submitButton;
    ItemAdapter adapter;
    /**
     * Static so SleepRemarkHandler can read it; reassigned on every onResume from the string array
     * resource.
     */
    public static String[] remarkItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init steps run in this order, so the views exist before initData attaches listeners
        // to them.
        ActivityStack.getInstance().pushActivity(this);
        setContentView(R.layout.activity_sleepremark);
        initOptions();
        initListeners();
        initViews();
        initData();
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Size is read before the loop, so flags are added only when the list is empty: with 6
        // items and an empty list, 6 false values are added; a resume with 6 flags already present
        // adds none.
        int iconSize = AppConfig.remarkChecked.size();
        remarkItems = getResources().getStringArray(R.array.sleepremark_listitem);
        for (int i = 0; i < remarkItems.length; i++) {
            if (iconSize == 0) {
                AppConfig.remarkChecked.add(false);
            }
        }
        // 1010 is the code SleepRemarkHandler answers by building the adapter; the flags are
        // filled first, since getView reads one flag per row.
        sendMessage(1010, null);
    }

    @Override
    protected void initOptions() {
        super.initOptions();
        UserData.setRemarkFlag(context, firstLaunch);
        // A new empty list replaces any flags from an earlier screen; onResume fills it.
        AppConfig.remarkChecked = new ArrayList<Boolean>();

    }

    @Override
    protected void initListeners() {
        StatusBarUtil.setTitle(this, R.string.sleepremark);
        StatusBarUtil.setLeftButton(this, R.drawable.title_back).setOnClickListener(new SleepRemarkBackListener(this));
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.sleepremark_list);
        submitButton = (Button) findViewById(R.id.sleepremark_button);

    }

    @Override
    protected void initData() {
        super.initData();
        submitButton.setOnClickListener(new SleepRemarkSubmitListener(this));
        listView.setOnItemClickListener(new SleepRemarkItemClickListener(this));
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        messageHandler = new SleepRemarkHandler(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The first focus gain resets the checklist to item 0 only. Later focus gains keep
        // earlier choices. set(0) needs a non-empty list.
        if (hasFocus && !defaultChecked) {
            defaultChecked = true;
            AppConfig.remarkChecked.set(0, true);
            for (int i = 1; i < AppConfig.remarkChecked.size(); i++) {
                AppConfig.remarkChecked.set(i, false);
            }
            // adapter is assigned only once SleepRemarkHandler has handled 1010 with a non-empty
            // item list.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Adapter over the remark strings; each row's check image comes from AppConfig.remarkChecked
     * at the same index, so that list must be at least as long as items.
     */
    public class ItemAdapter extends BaseAdapter {

        private Context context;
        private String[] items;
        private int selectedPosition = -1;

        public ItemAdapter(Context context, String[] city_data) {
            this.context = context;
            this.items = city_data;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated and its child views are cached in an
            // ItemHolder tag only when convertView is null.
            ItemHolder holder = null;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listview_item_style1, parent, false);
                holder.checkBox = (CheckedTextView) convertView
                        .findViewById(R.id.sleepremark_item_image);
                holder.text = (TextView) convertView
                        .findViewById(R.id.sleepremark_item_text);
                holder.line = convertView
                        .findViewById(R.id.sleepremark_item_line);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.text.setText(items[position]);

            // The selected or unselected background is set on every call, so a recycled row never
            // keeps the previous row's image.
            if (AppConfig.remarkChecked.get(position) == true) {
                holder.checkBox
                        .setBackgroundResource(R.drawable.btn_sleepremark_selected_normal);
            } else {
                holder.checkBox
                        .setBackgroundResource(R.drawable.btn_sleepremark_unselected_normal);
            }
            return convertView;
        }

    }

    /**
     * Caches a row's check image, text and divider view so getView finds them without another
     * lookup.
     */
    public class ItemHolder {
        CheckedTextView checkBox;
        TextView text;
        View line;
    }


}
