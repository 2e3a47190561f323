/*
 * Edits the current family member's nickname. onCreate resolves the family row with findFamily and
 * fills the field with the stored nickname. The title bar's right button stays enabled only while
 * the trimmed text is non-empty and differs from that nickname. On save, validateAndSave writes
 * the new text into the family object and runs SetFamilyRequest on a new thread; the result
 * returns via sendResult to ChangeNicknameHandler.
 */
package cn.com.beltaren.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.toast.ToastUtil;

import java.util.List;

/**
 * Changes the nickname of the current family member: SetFamily on the server, then the local
 * family row and UserData (SetFamilyRequest); the result comes back to ChangeNicknameHandler.
 */
public class ChangeNicknameActivity extends BaseActivity {

	/**
	 * Set once in onCreate, then changed in place by validateAndSave before the request thread is
	 * given this activity.
	 */
	FamilyInfo family;
	Config user;
	Handler handler;
	private EditText nicknameEdit;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_nickname);
		user = config;
		handler = new ChangeNicknameHandler(this);
		messageHandler = handler;
		family = findFamily();

		initTitleBar();
		titleView.setText(R.string.change_nickname_title);
		findViewById(R.id.title_ib_left).setVisibility(android.view.View.VISIBLE);
		findViewById(R.id.title_ib_left).setOnClickListener(new ChangeNicknameFinishClickListener(this));
		saveButton = (Button) findViewById(R.id.title_btn_right);
		saveButton.setVisibility(android.view.View.VISIBLE);
		saveButton.setText(R.string.btn_ok);
		saveButton.setOnClickListener(new ChangeNicknameSaveClickListener(this));

		nicknameEdit = (EditText) findViewById(R.id.change_nickname_et);
		nicknameEdit.setText(UserData.getNickname(context));
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
		// Sets the initial button state, because the text watcher only reacts to later edits.
		updateSaveButton();
	}

	/**
	 * The family row of the selected family member, else the first one stored.
	 */
	private FamilyInfo findFamily() {
		List<FamilyInfo> families = new FamilyIfcImpl(context).getFamilyList();
		FamilyInfo found = null;
		if (families != null) {
			int familyId = UserData.getFamilyId(context);
			for (FamilyInfo info : families) {
				// The first row is kept as a fallback and a matching id replaces it. Example: ids
				// 3, 5, 7 with selected id 5 gives 5; selected id 9 gives 3.
				if (found == null || info.getFamilyId() == familyId) {
					found = info;
				}
			}
		}
		// Never returns null: a null or empty list yields a blank FamilyInfo.
		return found != null ? found : new FamilyInfo();
	}

	void updateSaveButton() {
		String nickname = nicknameEdit.getText().toString().trim();
		// Example: a stored "Tom" with typed " Tom " trims to "Tom" and leaves the button
		// disabled.
		saveButton.setEnabled(nickname.length() > 0 && !nickname.equals(UserData.getNickname(context)));
	}

	void validateAndSave() {
		String nickname = nicknameEdit.getText().toString().trim();
		if (nickname.length() == 0) {
			ToastUtil.show(context, R.string.change_nickname_empty);
			return;
		}
		// Checked after the empty check and before the family object is changed, so a failed check
		// leaves it untouched.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.show(context, R.string.checknet_login);
			return;
		}
		// Both name and nickname take the same trimmed text.
		family.setName(nickname);
		family.setNickname(nickname);
		DialogUtil2.showProgress(context, R.string.processing);
		new Thread(new SetFamilyRequest(this)).start();
	}

	void sendResult(int code, String msg) {
		Message message = Message.obtain();
		message.what = code;
		message.obj = msg;
		handler.sendMessage(message);
	}
}
