/*
 * Dialog button listener that closes the dialog whose button was pressed, holding the fragment
 * that created it.
 */
package cn.com.beltaren.main;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener{
	final MonitoringFragment owner;
	
	DismissListener(MonitoringFragment fragment){
		owner = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int pos) {
		dialog.dismiss();
	}
}
