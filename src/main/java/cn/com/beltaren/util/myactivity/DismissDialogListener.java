/*
 * Dialog button listener that only dismisses its own dialog. The stored activity is not used when
 * a click arrives.
 */
package cn.com.beltaren.util.myactivity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogListener implements OnClickListener {
		final BaseActivity activity;

		DismissDialogListener(BaseActivity base) {
			this.activity = base;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

	}
