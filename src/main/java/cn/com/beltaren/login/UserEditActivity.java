/*
 * Edits a profile's nickname, birthday and sex, plus an optional photo, and saves it on a
 * background thread. onCreate runs in a fixed order: initData creates the DAO, photo dialog and
 * lineViews array, and initTitleBar adds a disabled Save button. Next, findViews fills lineViews,
 * and bindListeners attaches watchers that flip three Ok flags and call enableSave or disableSave.
 * Save runs validateInput and then saveUser, which updates an existing profile or hands off to
 * UploadPhotoTask2. Result codes reach messageHandler, which closes the loading dialog and
 * finishes on 0 or 2000.
 */
package cn.com.beltaren.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyDao;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.data.DensityUtil;
import cn.com.beltaren.util.data.TextFormatUtil;
import cn.com.beltaren.util.dialog.DatePickerDialog;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.image.AvatarCache;
import cn.com.beltaren.util.image.FileUtil;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.image.ScreenUtil;
import cn.com.beltaren.util.thread.BackgroundExecutor;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.OptionPopup;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserEditActivity extends BaseActivity implements OnClickListener {
	private OvalHollowImageView photoView; 

	/**
	 * Name of the cache file for the current photo. Both photo buttons set it through
	 * createRandomName, and fillUserInfo clears it when no bitmap was loaded.
	 */
	String photoFileName = "";
	/**
	 * Decoded thumbnail set by loadPhoto. It stays null until a crop is loaded and is reset to
	 * null when the camera is cancelled.
	 */
	Bitmap photoBitmap = null;
	Dialog photoDialog;
	FamilyDao familyDao;
	FamilyInfo userInfo;

	/**
	 * Each flag is true while its field holds non-empty text. enableSave needs all three to be
	 * true, and disableSave acts as soon as any one is false.
	 */
	boolean nicknameOk, birthdayOk, sexOk;
	boolean heightOk, weightOk;
	
	EditText nicknameEdit;
	TextView birthdayText;
	private TextView sexText, heightText, weightText, heightUnitText, weightUnitText;
	private ScrollView scrollView;
	private Button saveButton;
	private InputMethodManager inputManager;
	private RelativeLayout birthdayLayout, sexLayout, heightLayout, weightLayout;
	private View nicknameLine, birthdayLine, sexLine, heightLine, weightLine;
	/**
	 * Underline views in tab order, as indexed by highlightTab: 0 nickname, 1 birthday, 2 sex, 3
	 * height, 4 weight.
	 */
	private View[] lineViews;
	/**
	 * Holds two entries, male at index 0 and female at 1, which matches the flag passed to
	 * OptionPopup.
	 */
	private List<String> genderOptions;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useredit);		
		// initData must run first, because findViews writes into lineViews and bindListeners ends
		// with highlightTab, which reads it. A null array there would throw.
		initData();
		initTitleBar();
		findViews();
		initHandlers();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes any dialog left shown through DialogUtil2 whenever the activity returns to the
		// front, for example after the camera, album or cropper activity returns.
		DialogUtil2.dismissDialog();
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		familyDao =  new FamilyIfcImpl(context);
		userInfo = new FamilyInfo();
		inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		// The photo dialog is built once here and reused on every photo click.
		photoDialog = createPhotoDialog();
		lineViews = new View[5];
		genderOptions = new ArrayList<String>();
		genderOptions.add(getResources().getString(R.string.genderMale));
		genderOptions.add(getResources().getString(R.string.genderFemale));
		// Save starts blocked, with all three flags false until their watchers see text.
		nicknameOk = false;
		birthdayOk = false;
		sexOk = false;
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		StatusBarUtil.setTitle(this, R.string.info_title);
		saveButton = StatusBarUtil.addRightButton(this, R.string.btn_save);
		saveButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (validateInput()) {
					saveUser();
				}
			}
		});
		// Save stays disabled until enableSave finds all three Ok flags true. Even then
		// validateInput runs again on click, which also rejects illegal nickname characters.
		saveButton.setEnabled(false);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		scrollView = (ScrollView) findViewById(R.id.useredit_scrollview);
		nicknameEdit = (EditText) findViewById(R.id.useredit_nickname);
		nicknameLine = findViewById(R.id.useredit_nickname_line);
		
		birthdayLayout = (RelativeLayout) findViewById(R.id.useredit_birthday_layout);
		birthdayText = (TextView) findViewById(R.id.useredit_birthday);
		birthdayLine = findViewById(R.id.useredit_birthday_line);
		
		sexLayout = (RelativeLayout) findViewById(R.id.useredit_sex_layout);
		sexText = (TextView) findViewById(R.id.useredit_sex);
		sexLine = findViewById(R.id.useredit_sex_line);
		
		heightLayout = (RelativeLayout) findViewById(R.id.useredit_height_layout);
		heightText = (TextView) findViewById(R.id.useredit_height);
		heightLine =  findViewById(R.id.useredit_height_line);
		heightUnitText = (TextView) findViewById(R.id.useredit_height_unit);
		
		weightLayout = (RelativeLayout) findViewById(R.id.useredit_weight_layout);
		weightText = (TextView) findViewById(R.id.useredit_weight);
		weightLine = findViewById(R.id.useredit_weight_line);
		weightUnitText = (TextView) findViewById(R.id.useredit_weight_unit);
		
		photoView = (OvalHollowImageView) findViewById(R.id.useredit_photo);
		
		lineViews[0] = nicknameLine;
		lineViews[1] = birthdayLine;
		lineViews[2] = sexLine;
		lineViews[3] = heightLine;
		lineViews[4] = weightLine;
		
	}
	
	@Override
	protected void bindListeners() {	
		super.bindListeners();

		// A click on the nickname field only moves the highlight to tab 0, and focus is handled by
		// the field itself.
		nicknameEdit.setOnClickListener(this);
		photoView.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);

		
		nicknameEdit.addTextChangedListener(new TextWatcher(){
			
			public void onTextChanged(CharSequence s, int start, int before, int count){}

		    public void beforeTextChanged(CharSequence s, int start, int count,int after){}

		    // Empty text clears nicknameOk and greys Save. Any other text sets it, but Save is
		    // enabled only if birthday and sex are also set.
		    public void afterTextChanged(Editable s){
				String nickname = s.toString();
		    	if (nickname == null || nickname.length() == 0 || nickname.equals("")) {
		    		nicknameOk = false;
		    		disableSave();
				} else {
					nicknameOk = true;
					enableSave();
				}
		    }
		});
		
		
		
		birthdayText.addTextChangedListener(new TextWatcher(){
			
			public void onTextChanged(CharSequence s, int start, int before, int count){}

		    public void beforeTextChanged(CharSequence s, int start, int count,int after){}

		    // Fires when onDateSet writes a date, so picking a birthday can unlock Save.
		    public void afterTextChanged(Editable s){
		    	String birth = s.toString();
		    	if (birth == null || birth.length() == 0 || birth.equals("")) {
		    		birthdayOk = false;
		    		disableSave();
				} else {
					birthdayOk = true;
					enableSave();
				}
		    }
		});
		
		
		
		sexText.addTextChangedListener(new TextWatcher(){
			
			public void onTextChanged(CharSequence s, int start, int before, int count){}

		    public void beforeTextChanged(CharSequence s, int start, int count,int after){}

		    // Applies the same rule as the nickname watcher to the sex text.
		    public void afterTextChanged(Editable s){
		    	String sex = s.toString();
		    	if (sex == null || sex.length() == 0 || sex.equals("")) {
		    		sexOk = false;
		    		disableSave();
				} else {
					sexOk = true;
					enableSave();
				}
		    }
		});
		
		
		// The screen opens with the nickname underline white and the other four dimmed.
		highlightTab(0);
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initHandlers() {
		super.initHandlers();
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Codes 0 and 2000 are the two that saveUser's worker sends. Both close the
				// loading dialog and finish the screen.
				switch (msg.what) {
				// The message code 0 is success: AddFamilyTask sends it once the server added the
				// family.
				case 0:
					DialogUtil2.dismissLoading();
					finish();
					ToastUtil.showToast(context, R.string.user_new_save_tip);
					break;
				// Code 2000 still finishes the screen, but with a generic error toast.
				case 2000:
					DialogUtil2.dismissLoading();
					finish();
					ToastUtil.showToast(context, R.string.error);
					break;
				// Any other code keeps the screen open, so Save can be tried again.
				default:
					DialogUtil2.dismissLoading();
					ToastUtil.showToast(context,
							ErrorMessageUtil.getMessage(context, msg.what));
					break;
				}
			}
		};
	}
	
	
	@SuppressLint("NewApi")
	private void highlightTab(int position) {
		nicknameEdit.clearFocus();
		for (int i = 0; i < lineViews.length; i++) {
			setLineBackground(lineViews[i], R.color.transparent_white10);
		}
		setLineBackground(lineViews[position], R.color.white);
	}

	@Override
	public void onClick(View v) {
		Calendar cal;
		
		// flag is the initial selection handed to a picker: the option index for sex, or an offset
		// from a base value for height and weight.
		int flag = 0;
		switch (v.getId()) {
		case R.id.useredit_photo:
			photoDialog.show();
			break;
		case R.id.useredit_nickname:
			highlightTab(0);
			break;
		case R.id.useredit_birthday_layout:
			highlightTab(1);
			cal = Calendar.getInstance();
			new DatePickerDialog(this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// DatePicker months are 0-based, so 1 is added, and month and day are
					// zero-padded. For example, year 1990, month 2, day 5 gives 1990-03-05.
					birthdayText.setText(year
							+ "-"
							+ (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1)
									: (monthOfYear + 1))
							+ "-"
							+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
					.show();
			break;
		case R.id.useredit_sex_layout:
			highlightTab(2);
			
			String current_sex = sexText.getText().toString();
			// Any text other than the male string, empty text included, preselects female at index
			// 1.
			if (current_sex.equals(getResources().getString(R.string.genderMale))) {
				flag = 0;
			} else {
				flag = 1;
			}
			// highlightTab has just cleared the nickname's focus, so the keyboard is hidden by way of
			// the nickname's window.
			inputManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
			// The popup is anchored on sexText and shows genderOptions with flag preselected.
			new OptionPopup(UserEditActivity.this, sexText, genderOptions, flag, null, scrollView,
					getResources().getString(R.string.useredit_sex_hint));
			break;
		case R.id.useredit_height_layout:
			highlightTab(3);
			
			String initHeight = heightText.getText().toString();
			// Blank text or -1 means unset and starts at offset 0. Otherwise the offset is the
			// value minus 30, so 170 gives 140. Non-numeric text makes Integer.valueOf throw.
			if (initHeight.equals("") || initHeight == null || initHeight.equals("-1")) {
				initHeight = "";
				flag = 0;
			} else {
				flag = Integer.valueOf(initHeight) - 30;
			}
			inputManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
			
			break;
		case R.id.useredit_weight_layout:
			highlightTab(4);
			
			String initWeight = weightText.getText().toString();
			if (initWeight.equals("") || initWeight == null || initWeight.equals("-1")) {
				initWeight = "";
				flag = 0;
			} else {
				// Weight offsets count from 15, so 60 gives 45.
				flag = Integer.valueOf(initWeight) - 15;
			}
			inputManager.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// uri is computed for every result, but only the album request, code 1, reads it.
		Uri uri = AvatarCache.getResultUri(requestCode, resultCode, data);
		String path;
		File file;
		switch (requestCode) {
		// Request 0 is the camera. On OK, the file named photoFileName in AvatarCache.cacheDir
		// goes to cropping, and on cancel the bitmap is dropped.
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (!DataCheckUtil.isEmpty(photoFileName)) {
					ImageUtil.cropImage(Uri.fromFile(new File(AvatarCache.cacheDir, 
							photoFileName)), this);
				}
				break;
			case Activity.RESULT_CANCELED:
				photoBitmap = null;
				break;
			default:
				break;
			}
			break;
		case 1:
			// Request 1 is the album. The chosen file is cropped only if FileUtil accepts it
			// against the six listed extensions; otherwise a toast is shown.
			if (uri != null) {
				path = AvatarCache.getPathFromUri(uri, this);
				file = new File(path);
				String[] imageFormatArray = { "jpg", "png", "gif", "tif", "bmp", "jpeg" };
				boolean respond = FileUtil.isImageFile(imageFormatArray, file);
				if (respond) {
					ImageUtil.cropImage(Uri.fromFile(file), this);
				} else {
					showToast(R.string.more_user_management_no_show_drawable);
				}
			}
			break;

		case 2:
			System.out.println("requestCode::BitmapUtil.PIC_FROM_CUTPHOTO");
			// Request 2 is the crop result. Without data or extras nothing is saved.
			if (data != null) {
				if (data.getExtras() == null) {
					break;
				}
				int max_size = ScreenUtil.getMaxImageSize(this);
				System.out.println(photoFileName);
				File file2 = new File(AvatarCache.cacheDir, photoFileName);
				try {
					// The limit is picked from the target file's size before saving: over 512 KB
					// gets ten times the screen's max image size. A 600 KB file, 614400 bytes /
					// 1024 = 600, gets max_size * 10. A fresh album name points to a missing file
					// of length 0, so it gets max_size.
					ImageUtil.saveCroppedImage(data,
							(file2.length() / 1024 > 512) ? max_size * 10
									: max_size, file2.getPath());
					// Loading the saved file both shows it and sets photoBitmap, which
					// fillUserInfo checks later.
					loadPhoto(file2);
				} catch (FileNotFoundException e) {
					ToastUtil.showToast(context, R.string.error);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns whether the file exists, and leaves the view untouched when it does not.
	 */
	private boolean loadPhoto(File file) {
		boolean result = file.exists();
		if (result) {
			// The sample size targets the 73 dp photo view on both axes, so a large image is
			// decoded shrunk rather than at full size.
			int sampleSize = ImageUtil.calculateSampleSize(file.getPath(),
					DensityUtil.dip2px(this, 73.0F), DensityUtil.dip2px(this, 73.0F));
			try {
				photoBitmap = ImageUtil
						.decodeSampledBitmap(file.getPath(), sampleSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If decoding throws, photoBitmap keeps its earlier value, and that earlier bitmap is
			// set on the view again.
			photoView.setImageBitmap(photoBitmap);
		}
		return result;
	}

	/**
	 * Builds the non-cancelable photo-source dialog. Each of its two buttons dismisses it and
	 * picks a fresh photoFileName before launching. The camera call receives that name, while the
	 * album call gets only the cache directory.
	 */
	private Dialog createPhotoDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle(context.getResources().getString(
				R.string.useredit_photo));
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_add_pic, null);
		builder.setView(layout);
		Button take_photo = (Button) layout.findViewById(R.id.takePhoto);
		take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.dismiss();
				ImageUtil.takePhotoFromCamera(photoFileName=createRandomName(),
						AvatarCache.cacheDir, UserEditActivity.this);
			}
		});
		Button local = (Button) layout.findViewById(R.id.album);
		local.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photoDialog.dismiss();
				photoFileName = createRandomName();
				ImageUtil.takePhotoFromLocal(AvatarCache.cacheDir,
						UserEditActivity.this);
			}
		});
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		return dialog;
	}
	
	/**
	 * The capture, crop and load steps all reach this name through photoFileName.
	 */
	final String createRandomName() {
		String str = "hypnotherapist_" + TextFormatUtil.getRandomString();
		return str;
	}

	/**
	 * Shows the loading dialog, then branches on the profile's family id on a worker thread. A
	 * positive id fills userInfo from the fields, updates it through the DAO and sends 0.
	 * Otherwise the upload task runs inline on the same thread. Any exception there sends 2000
	 * together with the exception.
	 */
	final void saveUser() {
		try {
			Log.v("addFamily", "SetFamily is called");
			DialogUtil2.showLoading(context, R.string.setting_user_management_add_saving);
			BackgroundExecutor.startThread(new Runnable() {
				public void run() {
					try {
						// The id is parsed with Integer.valueOf: "12" takes the update path, "0"
						// or "-1" take the upload path, and non-numeric text throws into the 2000
						// branch.
						int ret = Integer.valueOf(userInfo.getFamilyID()).intValue();
						if (ret > 0) {
							fillUserInfo();
							familyDao.updateNewProfile(userInfo);
							sendMessage(0, null);
						} else {
							// The photo goes up first (UploadPhoto), then addFamily schedules
							// AddFamily as a second background task.
							new UploadPhotoTask2(UserEditActivity.this).run();
						}

					} catch (Exception e) {
						sendMessage(2000, e);
					}
				}
			});
		} catch (Exception e) {
			// This outer catch is reached only if showing the dialog or starting the thread
			// throws. Failures on the worker thread are handled inside run.
			Log.e("SetMember", "e.getMessagexx():" + e.getMessage());
			sendMessage(2000, null);
			e.printStackTrace();
		}
	}

	/**
	 * Serializes name, avatar, gender, birthday and phone from the given profile into a JSON
	 * object string under those keys, logging it before returning.
	 */
	public String userToJson(Context context, FamilyInfo user) {
		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("name", user.getName());
		infoMap.put("avatar", user.getAvatar());
		infoMap.put("gender", user.getGender());
		infoMap.put("birthday", user.getBirthday());
		infoMap.put("phone", user.getPhone());

		JSONObject jsonObject = new JSONObject(infoMap);
		String infoJson = jsonObject.toString();
		Log.v("user2String", "infoJson=" + infoJson);
		return infoJson;
	}

	/**
	 * A failure to start the task sends 2000, which closes the screen with an error toast.
	 */
	final void addFamily() {
		try {
			// AddFamily at the server, then the family row and the stored family id (AddFamilyTask).
			BackgroundExecutor.startThread(new AddFamilyTask(UserEditActivity.this));
		} catch (Exception e) {
			Log.e("addFamily", "e.getMessagexx():" + e.getMessage());
			sendMessage(2000, null);
			e.printStackTrace();
		}
	}

	/**
	 * Copies the nickname and birthday text into userInfo. Gender becomes 1 when the sex text
	 * equals the more_user_management_add_user_gender_male string, and 0 for anything else.
	 * photoFileName is cleared when no bitmap was loaded, so a name picked for a cancelled capture
	 * is not kept.
	 */
	final void fillUserInfo() {
		Log.v("initFamily", "family=" + this.userInfo);
		userInfo.setName(nicknameEdit.getText().toString());
		userInfo.setBirthday(birthdayText.getText().toString());
		if (sexText.getText().toString().equals(getResources().getString(R.string.more_user_management_add_user_gender_male))) {
			userInfo.setGender(1);
		} else {
			userInfo.setGender(0);
		}
		if (photoBitmap == null) {
			photoFileName = "";
		}
	}

	/**
	 * Checks the nickname, sex and birthday for text in that order, then checks the nickname for
	 * illegal characters. It toasts only the first failure and returns true only when every check
	 * passes.
	 */
	final boolean validateInput() {
		boolean result = false;

		if (nicknameEdit.getText().toString() == null
				|| nicknameEdit.getText().toString().length() == 0
				|| nicknameEdit.getText().toString().equals("")) {			
			ToastUtil.showToast(context, R.string.more_user_management_add_tip_1);
		} else if (sexText.getText().toString() == null
				|| sexText.getText().toString().length() == 0
				|| sexText.getText().toString().equals("")) {
			ToastUtil.showToast(context, R.string.more_user_management_add_tip_2);
		} else if (birthdayText.getText().toString() == null
				|| birthdayText.getText().toString().length() == 0
				|| birthdayText.getText().toString().equals("")) {
			ToastUtil.showToast(context, R.string.more_user_management_add_tip_3);
		} else if (DataCheckUtil.hasIllegalChars(nicknameEdit.getText().toString())) {
			ToastUtil.showToast(context, R.string.more_user_management_add_tip_8);
		} else {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Returning true without calling super consumes every key, Back included. The tip toast
	 * appears only when the input is valid.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("UserEditActivity", "onKeyDown");
		if (validateInput()) {
			ToastUtil.showToast(context, R.string.more_user_management_add_tip_10);
		}
		return true;
	}
	
	
	/**
	 * Turns Save white and enables it only when all three flags hold.
	 */
	final void enableSave() {
		if (nicknameOk && birthdayOk && sexOk) {
			saveButton.setTextColor(getResources().getColor(R.color.white));
			saveButton.setEnabled(true);
		}
	}
	
	/**
	 * Greys out and disables Save when any flag is false. Each watcher calls one of this pair,
	 * depending on its own field.
	 */
	final void disableSave() {
		if (!nicknameOk || !birthdayOk || !sexOk) {
			saveButton.setTextColor(getResources().getColor(R.color.hint_foreground_dark));
			saveButton.setEnabled(false);
		}
	}
	
	@SuppressLint("NewApi")
	private void setLineBackground(View background, int colorId) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			background.setBackground(getResources().getDrawable(colorId));
		}
		else {
			background.setBackgroundDrawable(getResources().getDrawable(colorId));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
