/*
 * Turns load results for a JsonBaseActivity into view-state changes. Code 0 hides the overlay.
 * Code 11 shows the stored error when the adapter is empty. Code 10102 stores the total count, and
 * 3000 handles a missing network. Any other code shows an error: full-screen on the first page, as
 * a toast on later pages. Error text comes from msg.obj when present, otherwise from
 * ErrorMessageUtil by code.
 */
package cn.com.beltaren.util.myactivity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class JsonActivityHandler extends Handler {
	final JsonBaseActivity activity;

	JsonActivityHandler(final JsonBaseActivity base) {

		this.activity = base;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 10001:

			break;

		case 11: {

			// 第一页获取为空时 ，contentView设置为空提示

			if (activity.adapter != null
					&& activity.adapter.getDataList().size() <= 0) {
				activity.setViewState(2, activity.errorTitle,
						activity.errorDetail);

			}

		}
			break;

		// 从网络获取到总数
		case 10102:
			String total = String.valueOf(msg.obj);
			// String.valueOf gives "null" for a null obj. Integer.parseInt then throws
			// NumberFormatException, as it does for any non-numeric text.
			activity.totalCount = Integer.parseInt(total);
			Log.v("", "获取到总的条数：：" + activity.totalCount);

			break;

		default:

			Log.e("", "msg.what:::" + msg.what);
			String message = null;

			// A pageNumber of 0 or 1 means the first page. No list exists there to keep, so the
			// error state replaces the content.
			if (activity.pageNumber <= 1) {

				if (msg.obj != null) {
					message = String.valueOf(msg.obj);
				} else {
					message = ErrorMessageUtil.getErrorMessage(
							activity.context, msg.what, null);
				}
				if (message == null) {
					activity.setViewState(2, "网络君出了点问题",
							activity.reloadHint);
				} else {
					activity.setViewState(2, message, activity.reloadHint);
				}

			} else {
				if (msg.obj != null) {
					message = String.valueOf(msg.obj);
				} else {
					message = ErrorMessageUtil.getErrorMessage(
							activity.context, msg.what, null);
				}

				if (message != null) {

					ToastUtil.show(activity.context, message);
				}
			}

			break;

		case 3000: {
			Log.v("", "没有网络：：：");
			activity.setViewState(0, null, null);

			if (activity.pageNumber <= 1) {
				// 第一页获取为空时 ，contentView设置为空提示

				if (activity.adapter == null
						|| (activity.adapter != null && activity.adapter
								.getCount() <= 0)) {
					activity.setViewState(2, "网络君出了点问题",
							activity.reloadHint);

				}

			} else {
				ToastUtil.show(activity.context, R.string.webview_error2);
			}

		}
			break;
		case 0:

			activity.setViewState(0, null, null);
			break;
		}
	}
}
