/*
 * The cancel button of the delete confirmation: it only dismisses the dialog and leaves the audio
 * list and the checked items as they were.
 */
package cn.com.beltaren.main.model;

import android.content.DialogInterface;

/**
 *  取消删除
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyAudioEditActivity activity;

    DismissDialogListener(MyAudioEditActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
