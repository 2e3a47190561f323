/*
 * Dialog key listener that consumes the back key (code 4, KeyEvent.KEYCODE_BACK) by returning
 * true, so a dialog it is set on is not closed by back; other keys pass through.
 */
package cn.com.beltaren.vip;

import android.content.DialogInterface;
import android.view.KeyEvent;

//拦截返回键
class BackKeyDialogListener implements DialogInterface.OnKeyListener
{
    final ActivationActivity activity;

    BackKeyDialogListener(ActivationActivity activation)
    {
        super();
        activity = activation;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean flag = false;
        if (keyCode == 4)
        {
            flag = true;
        }
        return flag;
    }

}
