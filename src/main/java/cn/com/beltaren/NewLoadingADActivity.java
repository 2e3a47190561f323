/*
 * Splash screen that shows a cached ad image, or the default loading image, while a one-second
 * timer counts ticks. onCreate reads the screen size before initData, because the ad's height is
 * scaled from that width. CountdownTask, running on the timer thread, sends 998 on the first three
 * ticks and 999 on the fourth, about three seconds after start, to AdHandler. Taps on the ad and
 * on the skip area go to their listeners, and the two open methods show the ad address from
 * UserData in a browser or in ComWebActivity.
 */
package cn.com.beltaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.ColorArcProgressBar;
import cn.com.beltaren.vip.ComWebActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class NewLoadingADActivity extends BaseActivity {
	public static int launchFlag;
	private ImageView loadingImage;
	private ImageView adImage;
	private RelativeLayout loadingLayout;
	private RelativeLayout skipLayout;
	/**
	 * CountdownTask reads and advances this counter; startCountdown resets it to 0 before the
	 * first tick.
	 */
	int countdown = 1;
	
	private TimerTask countdownTask;
	/**
	 * Created with the activity; startCountdown cancels it and makes a new one.
	 */
	private Timer countdownTimer = new Timer();
	ColorArcProgressBar progressBar;
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.activity_theme_translucent);
		setContentView(R.layout.fragment_loading_new);
		readScreenSize(activity);
		initHandler();
		initOptions();
		initViews();
		initData();
	}

	@Override
	protected void initOptions() {
		StatusBarUtil.initStatusBar(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		loadingImage = (ImageView) findViewById(R.id.loading_iv_ll);
		adImage = (ImageView) findViewById(R.id.loading_ad_ll);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_view_ll);
		progressBar = (ColorArcProgressBar) findViewById(R.id.bar2);
		skipLayout = (RelativeLayout) findViewById(R.id.load_skip);
	}
	
	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new AdHandler(NewLoadingADActivity.this);
	}

	@Override
	protected void initData() {
		super.initData();
		
		loadAdImage();
		loadingLayout.setOnClickListener(new AdClickListener(NewLoadingADActivity.this));
		//跳过广告
		skipLayout.setOnClickListener(new AdSkipListener(NewLoadingADActivity.this));
		//启动计时任务
		startCountdown();
	}

	/**
	 * Cancels any earlier timer first, then runs the task at once and every 1000 ms after.
	 */
	private void startCountdown() {
		stopCountdown();
		countdownTimer = new Timer();
		countdown = 0;
		countdownTask = new CountdownTask(NewLoadingADActivity.this);
		countdownTimer.schedule(countdownTask, 0, 1000);
	}
	
	/**
	 * CountdownTask calls this from the timer thread; nulling both fields makes a second call do
	 * nothing.
	 */
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}
	//跳转外部页面
	final void openWebOutside() {
		// Any exception, such as no activity able to handle the VIEW intent, shows the no-browser
		// toast instead.
		try {
			Log.v("startWebOutSide", UserData.getAdUrl(context)+"");
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse(UserData.getAdUrl(context))));
			activity.overridePendingTransition(R.anim.in_righttoleft,R.anim.out_righttoleft);
		} catch (Exception e) {
			PathUtils.showToast(context, R.string.toast_msg_has_no_brower);
		}
	}
	//跳转内部页面
	final void openWebInside() {
		// The ad address goes to ComWebActivity as the "URL" extra.
		Log.v("startWebInside", UserData.getAdUrl(context)+"");
		Intent webIntent = new Intent(context,
				ComWebActivity.class);
		webIntent.putExtra("URL", UserData.getAdUrl(context));
		startActivity(webIntent);
		overridePendingTransition(
				R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}

	/**
	 * The ad is used only when a file name is stored and that file under AD_DIR on external
	 * storage exists and is not empty. Otherwise, and on any exception or OutOfMemoryError while
	 * decoding, the default loading image is shown.
	 */
	private void loadAdImage() {
		try {
			String url = UserData.getAdImageName(context);
			if (url != null) {
				String adpath = Environment.getExternalStorageDirectory() + "/" + AppConfig.AD_DIR
						+ "/" + url;
				File adFile = new File(adpath);

				if (adFile.exists() && adFile.length() != 0) {
					Log.e("getAd", "进入1");
					loadingImage.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					InputStream is = new FileInputStream(adFile);
					Bitmap adBitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
					adImage.setImageBitmap(adBitmap);
					// fitAdImage replaces these MATCH_PARENT params right after the decode.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
					lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					adImage.setLayoutParams(lp);
					adImage.setScaleType(ImageView.ScaleType.FIT_XY);
					// The decode above fills outWidth and outHeight with the image's pixel size.
					fitAdImage(options.outWidth, options.outHeight);
				} else {
					Log.e("getAd", "进入1");
					showLoadingImage();
				}

			} else {
				showLoadingImage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showLoadingImage();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			showLoadingImage();
		}
	}

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Stores the display size in the static fields that fitAdImage reads.
	 */
	private void readScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		NewLoadingADActivity.screenWidth = dm.widthPixels;
		NewLoadingADActivity.screenHeight = dm.heightPixels;
	}

	/**
	 * Keeps the image's aspect ratio at full screen width: a 1080x1920 image on a 720-pixel-wide
	 * screen gets height 720*1920/1080 = 1280. A width of 0 throws, which loadAdImage catches by
	 * showing the loading image.
	 */
	public void fitAdImage(int width, int height) {
		int adWidth = (NewLoadingADActivity.screenWidth);
		int adHeight = adWidth * height / width;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth,
				adHeight);
		adImage.setLayoutParams(layoutParams);

	}

	// 展示系统默认loading图
	private void showLoadingImage() {
		loadingImage.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back keeps the splash from being left that way.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键事件
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
