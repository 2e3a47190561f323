/*
 * On save, runs validateInput, then the network prompt check, then the availability check. Only if
 * all pass does it copy the nickname field into userInfo and call saveUser. A failed availability
 * check shows checknet_login instead.
 */
package cn.com.beltaren.login;

import android.content.Context;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class UserEditSaveClickListener implements View.OnClickListener{

    final UserEditActivity activity;

    UserEditSaveClickListener(UserEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
        if(activity.validateInput()){
            if(NetworkUtil.checkNetworkOrPrompt((Context) activity.activity)){
                if (NetworkUtil.isNetworkAvailable(activity.context)) {
                    // The nickname is copied at tap time, untrimmed, so saveUser sees the field's
                    // current text.
                    activity.userInfo.setNickname(activity.nicknameEdit.getText()
                            .toString());
                    activity.saveUser();
                } else {
                    ToastUtil.show(activity.context,
                            R.string.checknet_login);
                }
            }
        }
    }

}
