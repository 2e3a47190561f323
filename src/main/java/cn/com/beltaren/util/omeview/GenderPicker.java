/*
 * Builds and shows the dialog in the constructor. The field is kept only so dismiss can close it
 * from outside. A tap writes the chosen option into the target and closes the dialog.
 */
package cn.com.beltaren.util.omeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

/**
 * 性别选择: opens at once a one-choice list (the hint as its title, the current choice checked);
 * the choice is written into the target TextView.
 */
public class GenderPicker {
	private final AlertDialog dialog;

	public GenderPicker(Context context, final TextView target, final List<String> options,
			int selected, String hint) {
		dialog = new AlertDialog.Builder(context)
				.setTitle(hint)
				.setSingleChoiceItems(options.toArray(new String[options.size()]), selected,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								target.setText(options.get(which));
								d.dismiss();
							}
						})
				.create();
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
