/*
 * Bottom sheet that shows a download's gold cost beside the user's gold and offers pay or cancel.
 * getInstance saves the mode and amounts in static fields and builds a new popup only for a new
 * screen; show then stores the callback, rewrites both texts and picks the pay button's label from
 * the mode before showing. The pay button reports to the callback, while the cancel button and a
 * release above the panel just close it.
 */
package cn.com.beltaren.main.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.beltaren.R;

/*
 * 下载收费弹出框，可以重复调用，call
 */
public class DownloadPayPopup extends PopupWindow implements View.OnClickListener{
	
	/** 显示的内容 */
	View contentView;
	
	private TextView goldTipView;
	private TextView userGoldTipView;
	private TextView payButton;
	private TextView cancelButton;
	
	/**
	 * Set only by show, so onClick needs show to have run first.
	 */
	private PayCallback callback;
	
	/** 临时变量，用于传递参数 */
	private static Context appContext;
	/**
	 * Chooses the pay button's label and which callback method it calls, splitting 0 from any
	 * other value.
	 */
	private static int payMode;
	private static int gold;
	private static int userGold;
	/**
	 * The popup of the screen that asked last; the constructor runs once per screen.
	 */
	private static DownloadPayPopup instance;
	
	/**
	 * 构造函数 
	 */
	private DownloadPayPopup (Context context){
		super(context);
		// 内容
		if(contentView == null){
			contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.popup_down_pay, null);
		}
    	setContentView(contentView);
    	initWindow();
    	initViews();
    	// bindTexts reads the static amounts, so getInstance must assign them before calling the
    	// constructor, as it does.
    	bindTexts();
	}
	
	/**
	 * 初始化窗口
	 */
	private void initWindow(){
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT); 
       this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT); 
       this.setFocusable(true);
       this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
	
	/**
	 * 初始化view
	 */
	private void initViews(){
		goldTipView = ((TextView) contentView.findViewById(R.id.tv_down_pay_gold_tip));
		userGoldTipView = ((TextView) contentView.findViewById(R.id.tv_down_user_gold_tip));
		
		payButton = ((TextView) contentView.findViewById(R.id.tv_pop_pay_todown));
		cancelButton = ((TextView) contentView.findViewById(R.id.tv_pop_pay_cancel));
		
		payButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * 触摸关闭，并显示金币提示
	 */
	private void bindTexts(){
		contentView.setOnTouchListener(new PayTouchDismissListener(this));
		// Each text is a prefix string, the number, then a suffix string, e.g. gold 20 gives
		// string _5, then 20, then string _7.
		goldTipView.setText(appContext.getResources().getString(R.string.main_audio_tip_todown_5)
				+ gold+ appContext.getResources().getString(R.string.main_audio_tip_todown_7));
		userGoldTipView.setText(appContext.getResources().getString(R.string.main_audio_tip_todown_6)
				+ userGold + appContext.getResources().getString(R.string.main_audio_tip_todown_7));
	}
	
	/**
	 * 显示
	 * */
	public void show(View parent,int gold,int userGold,PayCallback callback){
		this.callback = callback;
		DownloadPayPopup.gold = gold;
		DownloadPayPopup.userGold = userGold;
		// Texts are written again here because a reused popup skips the constructor and would
		// still show the amounts it was built with.
		goldTipView.setText(appContext.getResources().getString(R.string.main_audio_tip_todown_5)
				+ gold+ appContext.getResources().getString(R.string.main_audio_tip_todown_7));
		userGoldTipView.setText(appContext.getResources().getString(R.string.main_audio_tip_todown_6)
				+ userGold + appContext.getResources().getString(R.string.main_audio_tip_todown_7));
		if(payMode == 0){
			payButton.setText(appContext.getResources().getString(R.string.main_audio_tip_todown_8));
		}else{
			payButton.setText(appContext.getResources().getString(R.string.main_audio_tip_todown_9));
		}
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	 
	
	public interface PayCallback{
		
		public void onConfirm();
		
		public void onCancelPay();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_pop_pay_todown:
			if(payMode == 0){
				// In mode 0 the pay button calls onCancelPay, otherwise onConfirm; either way the
				// popup is not dismissed here.
				callback.onCancelPay();
			}else{
				callback.onConfirm();
			}
			break;
		case R.id.tv_pop_pay_cancel:
			// Cancel closes the popup without calling either callback method.
			dismiss();
			break;
		}
		
	}
	
	/**
	 * 获取对象,并传递参数
	 */
	public static DownloadPayPopup getInstance(Context context, int mode, int gold, int usergold){
		appContext = context;
		payMode = mode;
		DownloadPayPopup.gold = gold;
		DownloadPayPopup.userGold = usergold;
		
		// A popup built for another screen is not reused, so it keeps no finished screen.
		if(instance == null || instance.contentView.getContext() != context){
			instance = new DownloadPayPopup(context);
		}
		return instance;
	}
	
}
