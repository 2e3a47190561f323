/*
 * The screen loads the current member from FamilyIfcImpl, fills the fields, and then attaches
 * watchers that call enableSave or disableSave as edits happen. Saving first checks the input and
 * copies it into family, then runs the photo upload and the save, one after the other on a
 * background thread. Outcomes come back as code/msg messages through postResult to
 * PersonalDataHandler.
 */
package cn.com.beltaren.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.image.AvatarCache;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thread.BackgroundExecutor;

/**
 * 个人资料：修改当前家庭成员的昵称、性别、生日和头像，并提交到服务器（SetFamily）
 */
public class PersonalDataActivity extends BaseActivity {

	/** 正在编辑的成员 */
	FamilyInfo family;
	/** 进入界面时保存的资料，用来判断是否有修改 */
	FamilyInfo savedInfo;

	EditText nameEdit;
	TextView genderText;
	TextView birthdayText;
	View clearNameButton;
	View clearValueButton;

	Dialog dialog;
	Dialog photoDialog;
	String photoDir;
	String photoFileName = "";

	boolean isModified;

	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useredit);

		// initData must run before initViews, because the views are filled from savedInfo.
		// initTitle must run before the watchers, because they use saveButton.
		initData();
		initTitle();
		initViews();
		initHandler();
		initListeners();
	}

	@Override
	protected void initData() {
		int familyId = UserData.getFamilyId(context);
		FamilyIfcImpl dao = new FamilyIfcImpl(context);
		// The loop does not stop at a match, so with duplicate ids the last one wins.
		for (FamilyInfo info : dao.getFamilyList()) {
			if (info.getFamilyId() == familyId) {
				family = info;
			}
		}
		// An unknown id gets a blank member carrying only that id, so the fields start empty.
		if (family == null) {
			family = new FamilyInfo();
			family.setFamilyId(familyId);
		}
		// Holds the same object as family, not a copy, so what validateInput writes into family
		// shows through savedInfo too.
		savedInfo = family;
		photoDir = AvatarCache.cacheDir;
		isModified = false;
	}

	@Override
	protected void initTitle() {
		StatusBarUtil.setTitle(this, R.string.info_title);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new PersonalDataBackClickListener(this));
		saveButton = StatusBarUtil.getRightButton(this, R.string.btn_save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		// Stays disabled until a watcher calls enableSave.
		saveButton.setEnabled(false);
	}

	@Override
	protected void initViews() {
		nameEdit = (EditText) findViewById(R.id.useredit_nickname);
		genderText = (TextView) findViewById(R.id.useredit_sex);
		birthdayText = (TextView) findViewById(R.id.useredit_birthday);

		nameEdit.setText(savedInfo.getName());
		// Gender 0 shows as female and any other value as male.
		genderText.setText(savedInfo.getGender() == 0 ? R.string.genderFemale : R.string.genderMale);
		birthdayText.setText(savedInfo.getBirthday());

		// Built once here and reused on every tap.
		photoDialog = createPhotoDialog();
		findViewById(R.id.useredit_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.show();
			}
		});
	}

	@Override
	protected void initHandler() {
		messageHandler = new PersonalDataHandler(this);
	}

	@Override
	protected void initListeners() {
		// Attached after initViews has filled the fields, so the initial setText calls do not
		// count as edits.
		nameEdit.addTextChangedListener(new NameChangeWatcher(this));
		genderText.addTextChangedListener(new GenderChangeWatcher(this));
	}

	private Dialog createPhotoDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.useredit_photo));
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_add_pic, null);
		builder.setView(layout);
		layout.findViewById(R.id.takePhoto).setOnClickListener(new PhotoCameraClickListener(this));
		layout.findViewById(R.id.album).setOnClickListener(new PhotoGalleryClickListener(this));
		return builder.create();
	}

	final void enableSave() {
		// isModified and the button state always change together, here and in disableSave.
		isModified = true;
		saveButton.setTextColor(getResources().getColor(R.color.white));
		saveButton.setEnabled(true);
	}

	final void disableSave() {
		isModified = false;
		saveButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
		saveButton.setEnabled(false);
	}

	/**
	 * 昵称不能为空
	 */
	final boolean validateInput() {
		// Trimmed first, so a name of only spaces is rejected and family is left untouched.
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			showToast(R.string.userNameError);
			return false;
		}
		family.setName(name);
		// Gender is read back from the shown text: the male string gives 1, and anything else
		// gives 0.
		family.setGender(genderText.getText().toString().equals(getString(R.string.genderMale)) ? 1 : 0);
		family.setBirthday(birthdayText.getText().toString());
		return true;
	}

	/**
	 * 先上传头像，再提交资料
	 */
	final void submit() {
		// Both tasks share one background thread, so the save always starts only after the
		// upload's run() returns.
		try {
			final UploadPhotoTask uploadTask = new UploadPhotoTask(this);
			final SaveFamilyTask saveTask = new SaveFamilyTask(this);
			BackgroundExecutor.startThread(new Runnable() {
				@Override
				public void run() {
					uploadTask.run();
					saveTask.run();
				}
			});
		} catch (Exception e) {
			// Only failures while creating the tasks or starting the thread land here and are
			// reported as 2000; exceptions inside run() are not caught by this block.
			postResult(2000, null);
			e.printStackTrace();
		}
	}

	final void showProgress() {
		DialogUtil2.showLoadingDialog(this, R.string.saving);
	}

	final void hideProgress() {
		DialogUtil2.dismiss();
	}

	final void postResult(int code, String msg) {
		sendMessage(code, msg);
	}

	final long generatePhotoId() {
		// Millisecond time, so two calls within the same millisecond return the same id.
		return System.currentTimeMillis();
	}

	/**
	 * 有未保存的修改时确认是否放弃
	 */
	final void showSaveDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_newpswout);
		builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener(this));
		builder.setPositiveButton(R.string.btn_ok, new ExitOnConfirmListener(this));
		// Kept in the dialog field so the button listeners can reach the open dialog.
		dialog = builder.create();
		dialog.show();
	}
}
