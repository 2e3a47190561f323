/*
 * Non-interactive tip strip shown under a view for three seconds, sometimes followed by queuing an
 * audio download. showTip fills the texts by flag and posts a delayed task on the given handler;
 * two of those tasks call downloadTrack before dismissing.
 */
package cn.com.beltaren.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.main.model2.ConsultRecord;
import cn.com.beltaren.main.model2.PhotoItem;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.model.AudioItem;

/*
 * 提示信息，不是Dialog
 */
public class DownloadTipPopup extends PopupWindow {
	
	 private RelativeLayout tipLayout;
	 private TextView addTipText;
	 private TextView buyTipText;
	 private RelativeLayout layout;
	 private Activity activity;
	 private View contentView;
	 private Context context;
	 
	 public DownloadTipPopup(Activity activity,Context context) {
		 this.contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.dialog_down_tip, null);
	     this.activity = activity;
	     this.context = context;
	     // Width is the full width of the activity's default display.
	     int width = activity.getWindowManager().getDefaultDisplay().getWidth();
	     this.setContentView(contentView);
	     this.setWidth(width);
	     this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT); 
	     // Not focusable or touchable, so touches reach the screen beneath while the tip is up.
	     this.setFocusable(false);
	     this.setTouchable(false);
	     this.setOutsideTouchable(false);
	     this.update();
	     this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	 }
	 
	/*
	 * 下载音频资源
	 */
	final void downloadTrack(PhotoItem item) {
		// Without a download service the request is dropped with no feedback.
		if (AppMusicState.downService != null){
			AudioItem audio = new AudioItem();
			// The item's width value serves as both id and audio id of the download.
			audio.setId(item.getWidth());
			audio.setAudioId(item.getWidth());
			audio.setUrl(item.getPath());
			audio.setType(4); 
			// The flag is raised before the download is queued.
			AppMusicState.downloadRequested = true;
			Log.e("xx", "帖子里面，下载。。。");
			AppMusicState.downService.addDownload(audio, 1);
		}
	}
	
	public void showTip(View view,PhotoItem item,int flag,Handler handler,ConsultRecord record){
		tipLayout = (RelativeLayout) contentView.findViewById(R.id.audio_down_tip);
		addTipText = (TextView) contentView.findViewById(R.id.audio_down_add_tip);
		buyTipText = (TextView) contentView.findViewById(R.id.audio_down_buy_tip);
		tipLayout.setVisibility(View.VISIBLE);
		
		// Flags 1 and 3 queue a download after 3000 ms and close the tip, flag 2 only closes it;
		// any other flag posts nothing, so the tip stays until dismissed elsewhere.
		switch(flag){
		case 1:
			addTipText.setVisibility(View.VISIBLE);
			buyTipText.setVisibility(View.GONE);
			addTipText.setText(context.getResources().getString(R.string.main_audio_tip_todown_10));
			handler.postDelayed(new DownloadAndDismissTask(this,item), 3000);
			break;
		case 2:
			addTipText.setVisibility(View.VISIBLE);
			buyTipText.setVisibility(View.GONE);
			addTipText.setText(context.getResources().getString(R.string.main_audio_tip_todown_11));
			handler.postDelayed(new DismissTipTask(this), 3000);
			break;
		case 3:
			addTipText.setVisibility(View.GONE);
			buyTipText.setVisibility(View.VISIBLE);
			// record is read only for flag 3, so it may be null for the other flags.
			buyTipText.setText(context.getResources().getString(R.string.main_audio_tip_todown_7)+" -"+ record.getViewCount());
			handler.postDelayed(new PurchaseAndDismissTask(this,item), 3000);
			break;
		}
		
		// The x offset is the anchor's layout width.
		showAsDropDown(view, view.getLayoutParams().width, 0);
	}
}
