/*
 * Handles the result of a consult submission. When what is 0, it shows a success tip and resets
 * the form. For any other value, it shows a failure tip and, when msg.obj is set, shows its text
 * as a message.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.dialog.DialogUtil2;

class ConsultSubmitHandler extends Handler {
	final DoConsultAcitivity activity;
	ConsultSubmitHandler(DoConsultAcitivity acitivity){
		this.activity  = acitivity;
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 0){
			DialogUtil2.showTip(R.string.main_doctor_consult_submit_success);
			activity.resetForm();
		}else{
			DialogUtil2.showTip(R.string.main_doctor_consult_submit_faile);
			if(msg.obj != null) DialogUtil.showMessage(activity.context,  msg.obj.toString());
		}
	}
}
