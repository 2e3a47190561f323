/*
 * Dismisses the call dialog, then starts ACTION_CALL with a number chosen by activity.linkType.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * @Description: 根据页面链接类型 (a1 / a2) 拨打对应电话
 */

class DocViewCallDialogListener implements DialogInterface.OnClickListener {

	final DocViewActivity activity;

	DocViewCallDialogListener(DocViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if ("a1".equals(activity.linkType)) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + "4000000001"));
			activity.startActivity(intent);
		} else if ("a2".equals(activity.linkType)) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + "860000000002"));
			activity.startActivity(intent);
		}
	}
}
