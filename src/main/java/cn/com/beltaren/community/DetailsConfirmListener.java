package cn.com.beltaren.community;

import android.content.DialogInterface;

import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;

/**
 * Confirming the dialog buys (or gets, when free) the post's mix and shows a loading dialog until
 * the handler replies.
 */
class DetailsConfirmListener implements DialogInterface.OnClickListener {

	final DetailsActivity activity;

	DetailsConfirmListener(DetailsActivity delete) {
		activity = delete;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		DialogUtil2.showLoading(activity.context);
		
		new BbsServiceJsonUtil().buyMixAudio(
				activity.context, activity.handler,
				activity.threadId, activity.mixEntity.getId());
	}
}
