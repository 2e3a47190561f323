/*
 * Shows a bottom-anchored popup listing the timing options from the string array R.array.timing,
 * and highlights the option that matches the stored value from UserData.getDownTime. One instance
 * is shared through getInstance. Construction inflates the layout, sizes the window, reads the
 * options and writes first-run defaults into the "setting" preferences, then builds the adapter.
 * Each show call reads the stored value again and updates the highlight before the window appears.
 * Row clicks go to SleepTimerItemClickListener, and touches on the content view go to
 * OuterTouchDismissListener.
 */
package cn.com.beltaren.main.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;

import java.util.ArrayList;
import java.util.HashMap;

public class TimingPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Static and overwritten by every getInstance call. The adapter and loadPreferences read it,
	 * so resources come from the latest caller while the inflated views stay tied to the context
	 * of the first call.
	 */
	static Context context = null;
	/**
	 * Built once and reused, so later getInstance calls never reinflate the layout or rebuild the
	 * adapter.
	 */
	private static TimingPopupWindow instance;
    private String titleText;
    private String subtitleText;
    private String selectedTiming;
    private TimingSelectListener listener;
    private ListView listView;
    private RelativeLayout timingLayout;
    private int pendingValue;
    
    private View anchorView;
    private String[] timingOptions;
    private SharedPreferences prefs;
    TimingAdapter adapter;
    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    
    View contentView;
    
    public interface TimingSelectListener {
        void onTimingSelected();
        void onTimingReset();
        void onTimingCancelled();
        void onTimingConfirmed();
    }

    /**
     * Serves one row per entry in timingOptions. selectedPosition is -1 until a stored value
     * matches an option, and -1 means no row is highlighted.
     */
    public class TimingAdapter extends BaseAdapter {
        private int selectedPosition = -1;

        @Override
        public int getCount() {
            return timingOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return timingOptions[position];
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
            // The row title text is set only when a new row is inflated; a recycled row keeps its
            // holder from the tag.
            ViewHolder holder = new ViewHolder();
            if(convertView==null){
            	holder = new ViewHolder();
            	convertView = LayoutInflater.from(context).inflate(R.layout.listview_ltem_style4, parent, false);
            	holder.titleView=(TextView) convertView.findViewById(R.id.dialog_item_style4_text);
            	holder.iconView=(ImageView) convertView.findViewById(R.id.dialog_item_style4_image);
            	
            	holder.titleView.setText(timingOptions[position]);
            	convertView.setTag(holder);
            }else {
            	holder = (ViewHolder) convertView.getTag();
			}
            
            // Only the row equal to selectedPosition gets the pressed color and a visible icon.
            // Every other row is reset to the normal color with the icon GONE, so a recycled row
            // does not keep an earlier highlight.
            if(selectedPosition != -1 && selectedPosition==position ){
           		holder.titleView.setTextColor(context.getResources().getColor(R.color.main_popupview_text_press));
           		holder.iconView.setVisibility(View.VISIBLE);
            }else {
            	holder.titleView.setTextColor(context.getResources().getColor(R.color.main_popupview_text_nomal));
           		holder.iconView.setVisibility(View.GONE);
			}
            return convertView;
        }
    }
    public class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }
    
    /**
     * Stores the given context before the null check, so it replaces the static context even when
     * an existing instance is returned.
     */
    public static TimingPopupWindow getInstance(Context ctx) {
    	context=ctx;
        if (instance == null) {
            instance = new TimingPopupWindow(ctx);
        }
        return instance;
    }

    /**
     * The order matters: the content view must be set before initListView looks up the list, and
     * initContent needs both the list and the options array.
     */
    private TimingPopupWindow(Context context) {
        super(context);

        // 加载布局
        if(null == contentView){
        	contentView=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_time, null);
        }
        setContentView(contentView);
        
        initWindow();
        initListView();
        initContent();
    }

    @SuppressWarnings("deprecation")
	private void initWindow() {
        // 设置宽高
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // A non-null background together with focusable lets the popup take touches and the back
        // key; the color is a partly transparent black.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
    private void initListView(){
    	 listView = (ListView) contentView.findViewById(R.id.dialog_time_listview);
    }

    private void initContent() {
    	// Must run before the adapter is created, because getCount reads timingOptions.
    	loadPreferences();
    	contentView.setOnTouchListener(new OuterTouchDismissListener(this));
    	adapter = new TimingAdapter() ;
    	listView.setAdapter(adapter);
    		Log.e("xx"," SharedPreferencesUtil.getDownTime(context)"+UserData.getDownTime(context));
        	// Maps the stored value to a row: 15→0, 30→1, 45→2, 60→3, 9999→4. For example, a
        	// stored 45 highlights the third option. Any other value leaves the selection at -1.
        	switch (UserData.getDownTime(context)) {
			case 15:
				adapter.setSelectedPosition(0);
				break;
			case 30:
				adapter.setSelectedPosition(1);
				break;
			case 45:
				adapter.setSelectedPosition(2);
				break;
			case 60:
				adapter.setSelectedPosition(3);
				break;
			case 9999:
				adapter.setSelectedPosition(4);
				break;

			default:
				break;
			}
        	adapter.notifyDataSetChanged();
    	// Registered after the adapter is set and the selection is restored.
    	listView.setOnItemClickListener(new SleepTimerItemClickListener(this));
        
    }

    

    /**
     * 显示PopupWindow
     * @param anchor 显示位置参照的View
     */
    public void show(View anchor) {

    	Log.e("xx"," SharedPreferencesUtil.getDownTime(context)"+UserData.getDownTime(context));
    	// Same mapping as in initContent, repeated so a value changed since construction is shown.
    	// An unmatched value keeps whatever row was selected before, because default does not
    	// reset it.
    	switch (UserData.getDownTime(context)) {
		case 15:
			adapter.setSelectedPosition(0);
			break;
		case 30:
			adapter.setSelectedPosition(1);
			break;
		case 45:
			adapter.setSelectedPosition(2);
			break;
		case 60:
			adapter.setSelectedPosition(3);
			break;
		case 9999:
			adapter.setSelectedPosition(4);
			break;

		default:
			break;
		}
    	adapter.notifyDataSetChanged();
        // 设置PopupWindow 底部居中出现
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    @Override
	public void onClick(View v) {
	}
    /**
     * 读取时间选项，首次运行时写入默认设置
     */
    private void loadPreferences() {
    	// Reads the option labels first; the adapter depends on this array.
    	timingOptions=context.getResources().getStringArray(R.array.timing);
        prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The flag defaults to true, so the block runs only until it has been committed as false
        // once. It then writes savetime=15 and save=true, each with its own synchronous commit.
        boolean isFirstRun = prefs.getBoolean("isFirstRun1", true);
        SharedPreferences.Editor editor = prefs.edit();
        if (isFirstRun) {
            //第一次运行，需要将默认设置写入文件
            editor.putBoolean("isFirstRun1", false);
            editor.commit();

            //写入默认的定时设置
            prefs.edit().putInt("savetime",15)
                    .commit();
            prefs.edit().putBoolean("save", true)
                .commit();
        }
        
    }
}
