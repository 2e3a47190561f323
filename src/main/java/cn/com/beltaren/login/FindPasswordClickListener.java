/*
 * On click, validates the phone and code fields. If both pass, it stores the parsed code on the
 * activity and asks the activity to verify the SMS code.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class FindPasswordClickListener
    implements View.OnClickListener
{
    final RegistActivity activity;

    FindPasswordClickListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        String phone = this.activity.phoneInput.getText().toString();
        String idenCode = this.activity.codeInput.getText().toString();
        this.activity.phoneNumber = phone;

        // The checks run in order and only the first failure is shown: an empty phone, then a
        // phone that is not exactly 11 characters long, then an empty code.
        if ((phone.length() == 0) || (phone.equals("")))
            this.activity.showError(R.string.findpsw_error_empty_phone);
        else if (phone.length() != 11)
            this.activity.showError(R.string.findpsw_error_length_phone);
        else if ((idenCode.length() == 0) || (idenCode.equals("")))
            this.activity.showError(R.string.findpsw_error_empty_identify);
        else
            try
            {
                // A non-numeric code such as "12a4", or one beyond int range, throws here and is
                // reported as an unknown code.
                this.activity.verifyCode = Integer.valueOf(this.activity.codeInput.getText().toString()).intValue();
                this.activity.verifySmsCode(this.activity.phoneNumber, this.activity.verifyCode);
            }
            catch (Exception e)
            {
                this.activity.showError(R.string.findpsw_error_unknow_identify);
                e.printStackTrace();
            }
    }
}
