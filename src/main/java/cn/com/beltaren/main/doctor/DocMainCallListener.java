/*
 * Dismisses the dialog and places a call to a fixed number with ACTION_CALL, which dials directly
 * and needs the CALL_PHONE permission.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DocMainCallListener implements DialogInterface.OnClickListener {

	final DocMainAcitivity activity;

	DocMainCallListener(DocMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:400-555-0100"));
		activity.startActivity(intent);
	}
}
