/*
 * Handles the outcome of a share started by ShareUtil.shareTo. On success it either starts a task
 * query whose reply goes to a ShareResultHandler or marks the user as having shared. Success,
 * error and cancel each show a message and close the loading dialog.
 */
package cn.com.beltaren.util.share;

import android.widget.Toast;

import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.LoadingDialog;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.AccountSync;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果监听器
 */
class ShareResultListener implements UMShareListener {

	final ShareUtil owner;

	ShareResultListener(ShareUtil owner) {
		this.owner = owner;
	}

	/**
	 * 分享结束
	 */
	@Override
	public void onResult(SHARE_MEDIA arg0) {
		// The static ShareUtil.registerFlow flag picks the branch, so it must be set before the
		// share completes; when it is true, markShared is not called here.
		if (ShareUtil.registerFlow) {
			AccountSync.fetchMxTasks(owner.context,new ShareResultHandler(this));
		} else {
			UserData.markShared(owner.context, true);
			ToastUtil.showMessage(owner.context,"",null,null);
		}
		// Exceptions from getting or dismissing the dialog are printed and swallowed, so they
		// never escape the SDK callback.
		try {
			if (LoadingDialog.getDialog(owner.context).isShowing()) {
				LoadingDialog.getDialog(owner.context).dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享出错
	 */
	@Override
	public void onError(SHARE_MEDIA arg0, Throwable arg1) {
		ToastUtil.showMessage(owner.context,"",null,null);

		try {
			if (LoadingDialog.getDialog(owner.context).isShowing()) {
				LoadingDialog.getDialog(owner.context).dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享被取消
	 */
	@Override
	public void onCancel(SHARE_MEDIA arg0) {
		Toast.makeText(owner.context, "", Toast.LENGTH_SHORT)
				.show();

		try {
			if (LoadingDialog.getDialog(owner.context).isShowing()) {
				LoadingDialog.getDialog(owner.context).dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
