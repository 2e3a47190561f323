/*
 * On click, submits the personal data only when validateInput passes and the network check
 * succeeds. A second availability check then chooses between submitting and showing a toast.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class SaveClickListener
    implements View.OnClickListener
{
    final PersonalDataActivity activity;

    SaveClickListener(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Validation runs first, and && short-circuits, so the network check and its prompt are
        // skipped when the input is invalid.
        if ((this.activity.validateInput()) && (NetworkUtil.checkNetworkOrPrompt(this.activity.context)))
            if (NetworkUtil.isNetworkAvailable(this.activity.context))
                this.activity.submit();
            else
                ToastUtil.showToast(this.activity.context, R.string.userNameError);
    }
}
