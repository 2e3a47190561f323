/*
 * Base for screens that show a paged list from JSON services. It holds the list view, its adapter,
 * pageNumber and totalCount, which JsonActivityHandler reads and updates. It also keeps an overlay
 * of loading and error views that setViewState switches. Subclasses call initViews after
 * setContentView to find the overlay views and show loading, and initHandler to create the handler
 * for load results. On resume it attaches an image-loader scroll listener that pauses loading
 * during scroll or fling, according to two flags saved and restored with the instance state.
 */
package cn.com.beltaren.util.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.SharedPreferencesUtilDOJO;
import cn.com.beltaren.util.omeview.xlist.BaseListAdapter;
import cn.com.beltaren.util.omeview.xlist.BaseListView;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class JsonBaseActivity<T> extends BaseActivity implements OnClickListener {

	protected static final String KEY_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String KEY_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	protected String reloadHint = "请下拉重新加载";
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	protected BbsServiceJsonUtil bbsService = new BbsServiceJsonUtil();

	/**
	 * Static, so one preferences helper, built from the first activity to reach onCreate, is
	 * shared by all subclasses.
	 */
	public static SharedPreferencesUtilDOJO preferences;

	public BaseListView<T> listView;
	public BaseListAdapter<T> adapter;

	public int totalCount = 0;
	/**
	 * Hides BaseActivity.handler. Code reading the field through a BaseActivity reference sees the
	 * base field, not this JsonActivityHandler.
	 */
	public Handler handler;

	/**
	 * Starts at 0. JsonActivityHandler treats 0 and 1 as the first page.
	 */
	public int pageNumber = 0;

	protected TextView errorDescribe;
	protected TextView errorSubDescribe;
	protected LinearLayout emptyErrorLayout;
	protected View owlsCryView;
	protected ProgressBar loadingBar;
	public DisplayImageOptions displayOptions;
	protected String errorTitle = null;
	protected String errorDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once per process, and only when no earlier activity has already set it.
		if (preferences == null) {
			preferences = new SharedPreferencesUtilDOJO(this);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// When a key is missing, the defaults match the field initialisers.
		pauseOnScroll = savedInstanceState.getBoolean(KEY_PAUSE_ON_SCROLL,
				false);
		pauseOnFling = savedInstanceState.getBoolean(KEY_PAUSE_ON_FLING, true);
	}

	@Override
	protected void initOptions() {
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinding on each resume picks up a listView that a subclass creates after onCreate,
		// along with any restored pause flags.
		bindScrollListener();
	}

	private void bindScrollListener() {
		if (listView != null) {
			// Replaces any scroll listener already set on the list.
			listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader,
					pauseOnScroll, pauseOnFling));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(KEY_PAUSE_ON_FLING, pauseOnFling);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();
		errorDescribe = (TextView) findViewById(R.id.error_describe);
		errorSubDescribe = (TextView) findViewById(R.id.error_describe2);
		emptyErrorLayout = (LinearLayout) findViewById(R.id.empty_json_error);
		owlsCryView = findViewById(R.id.owls_cry);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		// Starts in the loading state. Callers switch to state 0 or 2 once data or an error
		// arrives.
		setViewState(1, null, null);

	}

	/**
	 * 
	 * 
	 * @param state
	 *            0 隐藏 1 加载中 2 错误状态 显示错误动画
	 * @param describe
	 */
	public void setViewState(int state, String describe, String subDescribe) {
		// Does nothing until initViews has found every overlay view. Calls made before that, or
		// from a layout without these views, are ignored.
		if (emptyErrorLayout == null || loadingBar == null
				|| errorDescribe == null || errorSubDescribe == null
				|| owlsCryView == null) {
			return;
		}
		switch (state) {
		case 0:
			emptyErrorLayout.setVisibility(View.GONE);
			break;
		case 1:

			emptyErrorLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			errorDescribe.setVisibility(View.GONE);
			errorSubDescribe.setVisibility(View.GONE);
			owlsCryView.setVisibility(View.GONE);
			break;
		case 2:
			// Makes a tap on the error overlay reach onClick, which is empty here until a subclass
			// overrides it.
			emptyErrorLayout.setOnClickListener(this);
			emptyErrorLayout.setVisibility(View.VISIBLE);
			owlsCryView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			if (describe != null) {
				errorDescribe.setText(describe);
				errorDescribe.setVisibility(View.VISIBLE);
			} else {
				errorDescribe.setVisibility(View.GONE);
			}
			if (subDescribe != null) {
				errorSubDescribe.setText(subDescribe);
				errorSubDescribe.setVisibility(View.VISIBLE);
			} else {
				errorSubDescribe.setVisibility(View.GONE);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void initHandler() {
		super.initHandler();
		// super runs first so that baseHandler is created as well.
		handler = new JsonActivityHandler(this);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns the first of two chained scales, which the caller must start on v. The first goes
	 * from 80% to 90% over 300 ms after a 100 ms delay, with a strong overshoot. When it ends, it
	 * starts the second on the same view: 90% to 100% over 200 ms. Both fill after, so the view
	 * keeps its final scale.
	 */
	protected ScaleAnimation createBounceAnimation(final TextView v) {
		ScaleAnimation scale1 = new ScaleAnimation(0.8f, 0.9f, 0.8f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale1.setDuration(300);
		scale1.setStartOffset(100);
		scale1.setFillAfter(true);
		scale1.setInterpolator(new OvershootInterpolator(20.0f));

		final ScaleAnimation scale2 = new ScaleAnimation(0.9f, 1.0f, 0.9f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale2.setDuration(200);
		scale2.setStartOffset(100);
		scale2.setFillAfter(true);
		scale2.setInterpolator(new OvershootInterpolator(4.0f));
		scale1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.startAnimation(scale2);
			}
		});
		return scale1;
	}

	/**
	 * The same two-step bounce as the TextView overload, applied to image views.
	 */
	protected ScaleAnimation createBounceAnimation(final ImageView v) {
		ScaleAnimation scale1 = new ScaleAnimation(0.8f, 0.9f, 0.8f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale1.setDuration(300);
		scale1.setStartOffset(100);
		scale1.setFillAfter(true);
		scale1.setInterpolator(new OvershootInterpolator(20.0f));

		final ScaleAnimation scale2 = new ScaleAnimation(0.9f, 1.0f, 0.9f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale2.setDuration(200);
		scale2.setStartOffset(100);
		scale2.setFillAfter(true);
		scale2.setInterpolator(new OvershootInterpolator(4.0f));
		scale1.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.startAnimation(scale2);
			}
		});
		return scale1;
	}

}
