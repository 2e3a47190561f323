/*
 * Dialog button handler that dismisses its dialog and opens DocActivationTipAcitivity with the
 * right-to-left slide.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.beltaren.R;

class DocMainActivationDialogListener implements
		DialogInterface.OnClickListener {

	final DocMainAcitivity activity;

	DocMainActivationDialogListener(DocMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		activity.startActivity(new Intent(activity.context,
				DocActivationTipAcitivity.class));
		// Called right after startActivity so the slide replaces the default animation for this
		// transition.
		activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}
}
