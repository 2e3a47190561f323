/*
 * Holds the state most of the app's fragments share, plus a set of empty lifecycle hooks that
 * subclasses override as they need. The base calls none of those hooks itself.
 */
package cn.com.beltaren.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import cn.com.beltaren.util.config.Config;

/**
 * Base of the app's fragments: the hosting context, the application (whose handler the guide and
 * loading pages report to) and the hooks its subclasses fill in.
 */
public class BaseFragment extends Fragment {
	public Context context;
	public Config appState;
	/**
	 * Neither handler is set here, so a subclass that uses one has to create it first.
	 */
	public Handler handler;
	public Handler musicHandler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity serves as context. appState comes from its application, which must
		// be a Config or the cast throws ClassCastException.
		context = activity;
		appState = (Config) activity.getApplicationContext();
	}

	protected void setStatusBar() {
	}

	protected void initView() {
	}

	protected void initViews() {
	}

	protected void initPages() {
	}

	protected void initData() {
	}

	protected void setListeners() {
	}

	protected void setupMusicHandler() {
	}

	protected void loadSettings() {
	}

	protected void findViews() {
	}

	protected void setupViews() {
	}

	protected void createHandler() {
	}
}
