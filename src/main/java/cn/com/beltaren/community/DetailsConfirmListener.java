package cn.com.beltaren.community;

import android.content.DialogInterface;

import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.DetailsRequest;

/**
 * Confirming the dialog sends a delete for the selected item of the post and shows a loading
 * dialog until the handler replies.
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
		
		new DetailsRequest().send(
				activity.context, activity.handler,
				activity.postId, activity.selectedItem.getId());
	}
}
