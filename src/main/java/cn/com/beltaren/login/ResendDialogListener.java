/*
 * Dialog button handler that asks the activity to send a new SMS code to the stored number and IP.
 * It then greys out and disables the send-code button so it cannot be tapped again, and closes the
 * dialog.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

import cn.com.beltaren.R;

class ResendDialogListener implements DialogInterface.OnClickListener
{
    final RegistActivity activity;
    private final String phoneNumber;
    private final String ip;

    ResendDialogListener(RegistActivity activity, String phoneNumber, String ip)
    {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.ip = ip;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        this.activity.sendVerifyCode(this.phoneNumber, this.ip);
        this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.hint_foreground_holo_light));
        this.activity.sendCodeButton.setEnabled(false);
        dialoginterface.dismiss();
    }
}
