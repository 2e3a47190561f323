/*
 * Bottom sheet listing binaural items, with a volume bar per row, kept as one shared instance.
 * getInstance stores its arguments in static fields that the constructor, the adapter and the
 * listener classes in this package read, so it must run before the popup is built or shown. The
 * constructor inflates the layout, sets window options, finds the views and then binds the list,
 * whose first row starts selected. Item taps, seek bar drags, the explain icon and outside touches
 * are each handled by a separate listener class that reaches back into these fields.
 */
package cn.com.beltaren.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.model2.BinauralItem;
import cn.com.beltaren.main.util.MessageCenter;

import java.util.List;

/*
 * Bbt选择list
 * 供其他类调用，call
 */
public class BbtPopup extends PopupWindow implements View.OnClickListener{
	
	/** 显示的内容 */
	View contentView;
	/** 列表*/
	private ListView listView;
	BbtAdapter adapter;
	
	
	/** 临时变量，用于传递参数 */
	static Context appContext;       
	/**
	 * Read live by the adapter on every getCount and getView, so replacing it changes what the
	 * list shows at the next redraw.
	 */
	static List<BinauralItem> items;  
	/**
	 * There is only one popup. The layout is inflated and the listeners are bound on the first
	 * getInstance call, and later calls with the same context reuse them.
	 */
	private static BbtPopup instance;	     
	private static Bitmap paramBmp; 
	static Activity paramActivity;
	
	/** 毛玻璃背景 */
	static LinearLayout popLayout;
	private static ImageView explainIcon;  
	
	/**
	 * 构造函数 
	 */
	private BbtPopup (Context context){
		super(context);
		// 内容
		if(contentView == null){
			contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.popup_bbt, null);
		}
    	setContentView(contentView);
    	
    	initWindow();
    	initViews();
    	// initList runs last because it uses listView, which initViews assigns.
    	initList();
	}
	
	/**
	 * 初始化窗口
	 */
	private void initWindow(){
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); 
       this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT); 
       // Focusable lets the popup take input focus while it is shown.
       this.setFocusable(true);
       this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
	
	/**
	 * 毛玻璃效果
	 * */
	private void blurBackground(Bitmap bmp){
		// The blur is deferred to a pre-draw listener because popLayout has no width or height
		// until it has been laid out.
		ViewTreeObserver observer = popLayout.getViewTreeObserver();
        observer.addOnPreDrawListener(new BlurBackgroundListener(this, bmp));
	}
	
	/**
	 * 初始化view
	 */
	private void initViews(){
		listView = ((ListView) contentView.findViewById(R.id.dialog_bbt_listview));
		popLayout = ((LinearLayout) contentView.findViewById(R.id.share_popup));
		explainIcon = ((ImageView) contentView.findViewById(R.id.iv_bbtexplain));
		
		//点击跳转说明
		explainIcon.setOnClickListener(new ExplainClickListener(this));
	}

	/**
	 * 初始化list
	 */
	private void initList(){
		// A release above the panel closes the popup; see BbtTouchDismissListener.
		contentView.setOnTouchListener(new BbtTouchDismissListener(this));
		adapter = new BbtAdapter();
        listView.setAdapter(adapter);
        // Row 0 starts selected, so its title is drawn in the pressed colour.
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new BbtItemClickListener(this));
	}
	
	/**
	 * 显示
	 * */
	public void show(View parent){
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	 
	/**
	 * bbt适配器
	 */
	public class BbtAdapter extends BaseAdapter
	{
		/**
		 * -1 means no row is selected; setSelectedPosition stores any index without checking it.
		 */
		private int selectedPosition = -1;
		
		@Override
		public int getCount() { return items.size(); }
		
		@Override
		public Object getItem(int position) { return items.get(position); }
		
		@Override
		public long getItemId(int position) { return 0; }

		public void setSelectedPosition(int position) { selectedPosition = position; }
		
		public int getSelectedPosition() { return selectedPosition; }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// New rows keep their holder in the view tag, so a recycled row skips the findViewById
			// lookups.
			if (convertView == null){
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(appContext);
				convertView = inflater.inflate(R.layout.activity_main_dialog_item, parent, false);	
				
				holder.titleView = ((TextView) convertView.findViewById(R.id.mix_textname));
				holder.iconView = ((ImageView) convertView.findViewById(R.id.mix_seekbar_start));
				holder.seekBar = ((SeekBar) convertView.findViewById(R.id.mixing_seekbar));
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 当前选中
			if (selectedPosition != -1 && selectedPosition == position){
				holder.titleView.setTextColor(appContext.getResources().getColor(R.color.main_popupview_text_press));
				if(position != 0){
					holder.seekBar.setVisibility(View.VISIBLE);
					holder.iconView.setVisibility(View.VISIBLE);
				}
			}else{
				// Unselected rows hide the bar and icon, which also clears them on a recycled row
				// that was selected before.
				holder.titleView.setTextColor(appContext.getResources().getColor(R.color.main_popupview_text_nomal));
				holder.seekBar.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
			}
			
			if(position != 0){
				holder.seekBar.setMax(100);
				// The stored volume is a 0..1 fraction scaled to the 0..100 bar, so 0.45 gives
				// progress 45; the cast truncates, so 0.456 also gives 45.
				int vol = (int)(items.get(position).getVolume() * 100);
				Log.v("setVolume", "volume::" + vol);
				holder.seekBar.setProgress(vol);
			}
			holder.titleView.setText(items.get(position).getName());
			// A new listener is bound on every getView, after setProgress, so the bar reports to
			// this row's position; the setProgress above changes no volume because no listener is
			// tracking a touch then.
			bindSeekBar(holder,position);
			
			return convertView;
		}
		
		/** 绑定音量控制seekbar */
		private void bindSeekBar(ViewHolder holder,int position){
			VolumeSeekListener seekListener = new VolumeSeekListener(this,position,holder);
			holder.seekBar.setOnSeekBarChangeListener(seekListener);
		}
	}
	
	public interface PopupCallback{
		public void onShow();
		
		public void onHide();
		
		public void onSelect();
		
		public void onCancel();
	}

	@Override
	public void onClick(View v) {}
	
	public class ViewHolder
	{
		TextView titleView;
		ImageView iconView;
		SeekBar seekBar;
	}
	
	/**
	 * 获取对象,并传递参数
	 */
	public static BbtPopup getInstance(Context context, List<BinauralItem> bbtItems, Bitmap parambmp,Activity activity){
		// The old context is kept to decide whether the cached popup was built for the same one.
		Context previousContext = appContext;
		// All static parameters are replaced on every call, even when the instance is reused, so
		// the listeners see the latest items and activity.
		appContext = context;
		items = bbtItems;
		paramBmp = parambmp;
		paramActivity = activity;
		
		if(instance == null || previousContext != context){
			instance = new BbtPopup(context);
		}
		return instance;
	}
	
	/**
	 * 切换音频的时候，list选中状态需要重置，且获取新的音量并显示
	 * */
	public void sendSelectedTrack(){
		// Resets to row 0 by sending row 0's name under code 11700, the same message a tap sends,
		// then redrawing; items must hold at least one entry.
		Message msg = new Message();
		msg.obj = items.get(0).getName();
		msg.what = 11700;
		MessageCenter.getInstance(appContext).getPlayHandler().sendMessage(msg);
		adapter.setSelectedPosition(0);
		adapter.notifyDataSetChanged();
	}
}
