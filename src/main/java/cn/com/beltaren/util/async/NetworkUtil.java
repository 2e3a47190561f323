/*
 * Checks for an active network through ConnectivityManager and, in the prompting variants, shows
 * an AlertDialog offering the system settings. checkNetworkOrPrompt and checkNetworkWithDialog
 * return the availability they test and differ in what Cancel does; isNetworkAvailable checks
 * silently, and the short methods below forward to one of these two. checkConnectionWithDialog
 * only picks which dialog to show.
 */
package cn.com.beltaren.util.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.beltaren.R;
import cn.com.beltaren.util.toast.ToastUtil;

public class NetworkUtil {
	
	/**
	 * 检查网络状态
	 * 
	 * @return true 可获取网络状态 false 无法获取网络状态
	 */
	public static boolean checkNetworkOrPrompt(Context context) {

		// 定义连接管理器
		ConnectivityManager connManager;

		connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean networkavailable = false;

		// 获得网络连接信息
		if (connManager.getActiveNetworkInfo() != null) {

			networkavailable = connManager.getActiveNetworkInfo().isAvailable();
		}

		// Showing the dialog needs a context that can display windows; if building or showing it
		// throws, a toast with the same message appears instead.
		if ( !networkavailable) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setMessage(R.string.checknet_nonet_to_link);

				builder.setPositiveButton(R.string.btn_ok,
						new NoNetSettingsListener(context))

				.setNeutralButton(R.string.btn_cancel, new NoNetCancelListener())

				.create();
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context, R.string.checknet_nonet_to_link);
			}
		}

		return networkavailable;
	}

	public static boolean isNetworkAvailable(Context context) {
		// Any exception during the lookup is printed and treated as no network.
		try {
			// 定义连接管理器
			ConnectivityManager connManager;
			connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获得网络连接信息
			if (connManager.getActiveNetworkInfo() != null) {
				return connManager.getActiveNetworkInfo().isAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The names other callers use: checkNetwork prompts like checkNetworkOrPrompt, the others
	 * check silently like isNetworkAvailable.
	 */
	public static boolean checkNetwork(Context context) {
		return checkNetworkOrPrompt(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkEnabled(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * Same check as checkNetworkOrPrompt, but it requires an Activity and has no toast fallback if
	 * showing the dialog fails.
	 */
	public static boolean checkNetworkWithDialog(final Activity activity) {
		ConnectivityManager connManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkavailable = false;
		// 获得网络连接信息
		if (connManager.getActiveNetworkInfo() != null) {
			networkavailable = connManager.getActiveNetworkInfo().isAvailable();
		}

		// Here Cancel finishes the Activity, so the screen closes when the user declines to open
		// settings.
		if (!networkavailable) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setMessage(R.string.checknet_nonet_to_link);
			builder.setPositiveButton(R.string.btn_ok,
					new NoNetActivitySettingsListener(activity))

					.setNeutralButton(R.string.btn_cancel,
							new FinishOnCancelListener(activity)).create();
			builder.show();
		}

		return networkavailable;
	}

	public static boolean checkConnectionWithDialog(final Activity activity) {
		ConnectivityManager connManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getActiveNetworkInfo();
		// With a network present, the timeout message is shown with Retry and Cancel; otherwise
		// the no-connection dialog offers settings.
		if (info != null && info.isAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setMessage(R.string.checknet_connection_timeout);

			builder.setPositiveButton(R.string.btn_retry, new RetryListener())

			.setNeutralButton(R.string.btn_cancel, new TimeoutCancelListener())

			.create();
			builder.show();
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle(R.string.checknet_no_connection).setMessage(
							R.string.checknet_nonet_to_link);

			builder.setPositiveButton(R.string.btn_ok,
					new NoConnectionSettingsListener(activity))

					.setNeutralButton(R.string.btn_cancel,
							new NoConnectionCancelListener()).create();
			builder.show();
		}
		// Returns false in both cases, so callers cannot use the result to tell them apart.
		return false;

	}

}
