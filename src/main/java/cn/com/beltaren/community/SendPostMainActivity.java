/*
 * Composes a forum post whose type (sound, monitor, sleep or talk) comes from the "type" extra;
 * the type decides which selection row is shown, the screen title and the forum_id that is sent.
 * Text watchers on the title, the content and both selection labels re-run the readiness check
 * after each change, so the post button is clickable only when the required fields are filled. A
 * sound comes from the "abc" extra or from SelectMixActivity (request 1), and a sleep record from
 * the "MNT" extra or from request 2. submitPost runs SendPostMainRunnable on a background thread,
 * and handleResult and showError post results to SendPostMainHandler.
 */
package cn.com.beltaren.community;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.model.MixEntity;
import cn.com.beltaren.community.entity.MixItem;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.tool.ActionLogger;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.SDKUtil;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.model.SleepSummary;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.thread.BackgroundExecutor;

import com.garberia.util.emojicon.EmojiconEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPostMainActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	static String TAG = "aTest::SendPostMainActivity";
	
	private EmojiconEditText titleEdit, contentEdit;
	/**
	 * The most recently read texts: checkPostReady stores them trimmed, handleBackPress stores
	 * them untrimmed.
	 */
	String titleText, contentText;
	private Button postButton;
	Dialog confirmDialog;
	private ImageView monitorIcon,soundIcon;
	private LinearLayout soundLayout, monitorLayout;
	private TextView soundNameView, monitorNameView;

	/**
	 * Filled in by buildPostParams, which only writes to it, so it must be non-null before that
	 * call.
	 */
	PostEntity postEntity;
	
	private MixItem selectedSound, initialSound;

	/**
	 * The type doubles as forum_id in buildPostParams, so a monitor post goes to forum 2.
	 */
	public static final int TYPE_SOUND = 1, TYPE_MONITOR = 2, TYPE_SLEEP = 3,
			TYPE_TALK = 4;
	
	/**
	 * Reused by refreshPostButton to resolve theme colour attributes; it is created in initData,
	 * which must run before bindData.
	 */
	private TypedValue typedValue;

	/**
	 * Read by hasRequiredMedia for types other than sound and monitor; it starts at 0.
	 */
	private int mixState = 0;

	private int postType;

	private SleepSummary sleepData = null;

	public static final String USER_DIR_PATH = "garberia/zzzsleep/user/";

	public static final File USER_DIR = new File(Environment
			.getExternalStorageDirectory()
			+ "/garberia/zzzsleep/user/");
	
	Boolean isFirstLoad = true;

	/** Id of the thread the server made for the post; 0 until it answers. */
	int threadId = 0;

	/** Posts from this screen are never anonymous (buildPostParams sends is_anonymity false). */
	boolean isAnonymous = false;
	
	private String platformName = "";

	/**
	 * Order matters here. initData sets postType, sleepData and initialSound, which bindData
	 * reads. initTitleBar replaces the postButton found in initViews. bindData's refreshPostButton
	 * needs typedValue and the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendpost_main_layout);
		// The keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initData();
		initViews();
		initTitleBar();
		bindData();
		initHandler();
	}

	@Override
	protected void initData() {
		super.initData();
		typedValue =  new TypedValue();
		Intent intent = getIntent();
		if (getIntent() != null) {
			// A missing extra falls back to a sound post.
			postType = intent.getIntExtra("type", TYPE_SOUND);
			if (postType == TYPE_MONITOR) {
				// If "MNT" is absent, the toString call throws, the exception is caught and
				// sleepData stays null.
				try {
					sleepData = (SleepSummary) intent
							.getSerializableExtra("MNT");
					Log.v("SendPost", "mSleep::" + sleepData.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Sound posts get one title and every other type gets the second; initTitleBar shows it.
		if(postType == TYPE_SOUND){
			platformName = "混音岛";
		}else{
			platformName = "华山论眠";
		}

		initialSound = null;
		// A preselected sound, which bindData applies through setSelectedSound.
		initialSound = (MixItem) intent.getSerializableExtra("abc");

		titleText = null;
		contentText = null;
		
		
		//友盟
		HashMap<String, String> data = new HashMap<String, String>();
		// The post type is sent as text, e.g. type 2 becomes "2".
		data.put("FOURM_POST_ENTER", String.valueOf(postType));
		MobclickAgent.onEvent(context, "FOURM_POST_ENTER", data);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		StatusBarUtil.initTitle(titleView);
		StatusBarUtil.setTitleText(titleView, platformName);
		// postButton now refers to this title-bar button, which is the one that gets the send
		// click listener.
		postButton = StatusBarUtil.addRightButton(this,
				R.string.post_to_send);
		postButton.setOnClickListener(new SendPostMainClickListener(this));

	}

	@Override
	protected void initViews() {
		super.initViews();
		soundLayout = (LinearLayout) findViewById(R.id.ll_select_sound);
		monitorLayout = (LinearLayout) findViewById(R.id.ll_select_monitor);
		soundNameView = (TextView) findViewById(R.id.tv_select_sound_name);
		monitorNameView = (TextView) findViewById(R.id.tv_select_monitor_name);
		monitorIcon = (ImageView) findViewById(R.id.iv_select_monitor_icon);
		titleEdit = (EmojiconEditText) findViewById(R.id.et_post_main_title);
		contentEdit = (EmojiconEditText) findViewById(R.id.et_post_main_content);
		postButton = (Button) findViewById(R.id.title_btn_right);
		soundIcon = (ImageView) findViewById(R.id.iv_select_sound_icon);

		titleEdit.addTextChangedListener(this);
		contentEdit.addTextChangedListener(this);
		// The labels are watched too, so showing a selection's name re-checks the post button.
		soundNameView.addTextChangedListener(this);
		monitorNameView.addTextChangedListener(this);
		
		soundLayout.setOnClickListener(this);
		monitorLayout.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
		super.bindData();
		// Types 1 to 3 go through updateLayoutVisibility, which acts only on 1 and 2, so type 3
		// keeps the visibility from the layout; type 4 hides both rows.
		if (postType <= TYPE_SLEEP) {
			updateLayoutVisibility(postType);
		} else {
			soundLayout.setVisibility(View.GONE);
			monitorLayout.setVisibility(View.GONE);
		}
		// Setting the preselected name below triggers afterTextChanged, so the button is checked
		// again once selectedSound is set.
		refreshPostButton();
		if (initialSound != null) {
			setSelectedSound(initialSound);
		}
		
		// The record's start date is shown only when the record has a data path; that label change
		// re-runs the button check through the watcher.
		if (postType == TYPE_MONITOR && sleepData != null && sleepData.getDataPath() != null
				&& !sleepData.getDataPath().equals("")) {
			monitorNameView.setText(ActionLogger.formatDate(sleepData.getStartTime(), "yyyy年MM月dd日"));
			monitorIcon.setImageResource(R.drawable.btn_jiance_selected);
		}
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new SendPostMainHandler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 1 is the SelectMixActivity result started from onClick.
		case 1:
			Bundle extras;
			if (data != null) {
				extras = data.getExtras();
				if (extras.get("SoundFile") != null) {
					
					// Assigned before the label text changes, so the watcher's check already sees
					// the new sound.
					selectedSound = (MixItem) extras.get("SoundFile");
					loadMixImage(selectedSound, soundIcon);
					soundNameView.setText(selectedSound.getName());
					
				} else {
					extras.getString("SoundName");
				}
			}
			break;
		// Request 2 returns a SleepSummary under "Medix_Pub_Sync_Sleep"; it is shown only when its
		// data path is non-empty.
		case 2:
			Bundle sBundle;
			if (data != null) {
				sBundle = data.getExtras();
				sleepData = (SleepSummary) sBundle
						.getSerializable("Medix_Pub_Sync_Sleep");
				if (sleepData.getDataPath() != null
						&& !sleepData.getDataPath().equals("")) {
					monitorNameView.setText(ActionLogger.formatDate(sleepData.getStartTime(), "yyyy年MM月dd日"));
					monitorIcon.setImageResource(R.drawable.btn_jiance_selected);
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	/**
	 * Only the sound row is handled, starting SelectMixActivity as request 1; any other id, the
	 * monitor row included, does nothing here.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.ll_select_sound:
			intent.setClass(SendPostMainActivity.this,
					SelectMixActivity.class);
			startActivityForResult(intent, 1);
			break;
		
		}

	}

	/**
	 * Types other than 1 and 2 leave both rows as they are.
	 */
	private void updateLayoutVisibility(int type) {

		switch (type) {
		case TYPE_SOUND:
			soundLayout.setVisibility(View.VISIBLE);
			monitorLayout.setVisibility(View.GONE);
			break;
		
		case TYPE_MONITOR:
			soundLayout.setVisibility(View.GONE);
			monitorLayout.setVisibility(View.VISIBLE);
			break;
		
		default:
			break;
		}

	}

	/**
	 * Both trimmed texts must be non-empty, so e.g. a title of only spaces fails. After that,
	 * sound posts need the sound label changed from its main_select_sound placeholder, monitor
	 * posts need the monitor label changed from main_select_monitor, and other types pass.
	 */
	final Boolean checkPostReady() {
		titleText = titleEdit.getText().toString().trim();
		contentText = contentEdit.getText().toString().trim();
		if (titleText != null && !titleText.equals("") && contentText != null
				&& !contentText.equals("")) {
			if (postType == TYPE_SOUND) {
				return soundNameView.getText().toString() != null
						&& !soundNameView
								.getText()
								.toString()
								.equals(getResources().getString(
										R.string.main_select_sound)) ? Boolean
						.valueOf(true) : Boolean.valueOf(false);
			} else if (postType == TYPE_MONITOR) {
				return monitorNameView.getText().toString() != null
						&& !monitorNameView
								.getText()
								.toString()
								.equals(getResources()
										.getString(
												R.string.main_select_monitor)) ? Boolean
						.valueOf(true) : Boolean.valueOf(false);
			} else {
				return Boolean.valueOf(true);
			}
		} else {
			return Boolean.valueOf(false);
		}

	}

	/**
	 * Leaves at once with transitionType 2 when nothing has been entered; otherwise asks the user to
	 * confirm losing the draft.
	 */
	private void handleBackPress() {
		titleText = titleEdit.getText().toString();
		contentText = contentEdit.getText().toString();
		if (titleText != null && contentText != null) {
			// True means something would be lost, so the user is asked to confirm first.
			if(hasRequiredMedia(titleText, contentText)){
				showQuitDialog();
			}else{
				transitionType = 2;
				finish();
			}
			
		} else {
			transitionType = 2;
			finish();
		}
	}
	
	/**
	 * Any title or content text returns true, and the texts are not trimmed, so a lone space
	 * counts. With both empty, sound and monitor posts return whether their label has left its
	 * placeholder, and other types return whether mixState is non-zero. E.g. empty texts with the
	 * sound label still on its placeholder give false, and the screen closes at once.
	 */
	private Boolean hasRequiredMedia(String title, String content) {
		if(title.equals("") && content.equals("")){
			if (postType == TYPE_SOUND) {
				return soundNameView.getText().toString() != null
						&& !soundNameView
								.getText()
								.toString()
								.equals(getResources().getString(
										R.string.main_select_sound)) ? Boolean
						.valueOf(true) : Boolean.valueOf(false);
			} else if (postType == TYPE_MONITOR) {
				return monitorNameView.getText().toString() != null
						&& !monitorNameView
								.getText()
								.toString()
								.equals(getResources()
										.getString(
												R.string.main_select_monitor)) ? Boolean
						.valueOf(true) : Boolean.valueOf(false);
			} else {
				if (mixState != 0) {
					return Boolean.valueOf(true);
				} else {
					return Boolean.valueOf(false);
				}
			}
		}else{
			return Boolean.valueOf(true);
		}
		
		
	}

	private void showQuitDialog() {
		MyDialog.Builder b = new MyDialog.Builder(this);
		b.setTitle(getString(R.string.dialog_title_if_quit_send_post));
		b.setPositiveButton(getString(R.string.btn_ok), new ExitConfirmListener(this));
		b.setNegativeButton(getString(R.string.btn_cancel),
				new DismissDialogListener(this));
		confirmDialog = b.create();
		confirmDialog.show();
	}

	/**
	 * The button is turned off by making it unclickable and gray, not through setEnabled; both
	 * colours come from theme attributes, so they follow the current theme.
	 */
	private void refreshPostButton() {
		// Sound posts also need selectedSound; posts of other types need no sound.
		if (checkPostReady() && (postType != TYPE_SOUND || selectedSound != null)) {
			postButton.setClickable(true);
			getTheme().resolveAttribute( R.attr.title_tv_comm_black2,  typedValue, true);	
			postButton.setTextColor(getResources().getColor(typedValue.resourceId));
		} else {
			postButton.setClickable(false);
			getTheme().resolveAttribute( R.attr.common_text_gray6,  typedValue, true);
			postButton.setTextColor(getResources().getColor(typedValue.resourceId));
		}
	}

	/**
	 * true does not force the button on; it re-runs the full check. false uses the fixed textGray
	 * colour instead of the theme attribute.
	 */
	void setPostButtonEnabled(Boolean enabled) {
		if (enabled) {
			refreshPostButton();
		} else {
			postButton.setClickable(false);
			postButton.setTextColor(getResources().getColor(R.color.textGray));
		}
	}

	/**
	 * 讀取輸入流
	 * 
	 * @param inStream
	 * @return 字節數組
	 * @throws Exception
	 */

	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies 1024 bytes at a time until read returns -1, closes both streams and returns the
		// bytes; a null stream gives null.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		if (inStream != null) {
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outSteam.write(buffer, 0, len);
			}
			outSteam.close();
			inStream.close();
			return outSteam.toByteArray();
		} else
			return null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Every edit of a watched field or label re-evaluates the post button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		refreshPostButton();
	}

	/**
	 * Builds the request JSON and mirrors the same values into postEntity. The title is trimmed
	 * but the content is sent as typed. member_id in the JSON comes from config, while
	 * postEntity's member id and nickname are then replaced by those of the first family row.
	 */
	final String buildPostParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", SDKUtil.APP_WB_ID);
		params.put("client_key", config.getClientKey());
		params.put("forum_id", postType);
		params.put("member_id", config.getUserId());
		params.put("title", titleEdit.getText().toString().trim());
		params.put("content", contentEdit.getText().toString());
		params.put("is_anonymity", false);
		JSONObject objectMain = new JSONObject(params);

		postEntity.setForumId(postType);
		postEntity.setMemberId(config.getUserId());
		postEntity.setTitle(titleEdit.getText().toString().trim());
		postEntity.setContent(contentEdit.getText().toString());
		postEntity.setCreateTime(TimeUtil.format(null));
		postEntity.setAnonymous(false);

		FamilyInfo familyInfo = null;
		try {
			//获取当前家庭信息
			new FamilyIfcImpl(context);
			List<FamilyInfo> families = new FamilyIfcImpl(context).queryAll();
			if (families != null && families.size() > 0) {
				familyInfo = families.get(0);
			}

			// With no family row, familyInfo stays null; the exception is caught, and memberId
			// keeps the value from config.
			postEntity.setMemberId(familyInfo.getMemberId());
			postEntity.setNickName(familyInfo.getNickName());

		} catch (Exception e) {

			e.printStackTrace();
		}

		//判断帖子类型
		switch (postType) {
		case TYPE_SOUND:
			// Without a selected sound, no mix_audios key is added.
			if (selectedSound != null) {

				JSONObject jsObject;
				JSONArray jsArray = new JSONArray();
				jsObject = new JSONObject();
				try {
					// The id sent is the one the mix_audio_sync table holds for the local mix id.
					// When no row matches it is null, and org.json's put then leaves the key out.
					jsObject.put("id", queryMixAudioId((selectedSound.getId())));
					jsObject.put("pay_type", 1);
					jsObject.put("price", 0);
					jsArray.put(jsObject);

					objectMain.put("mix_audios", jsArray);

					//填充帖子实体类
					List<MixEntity> listf = new ArrayList<MixEntity>();
					MixEntity mixaudioEntity = new MixEntity();
					// The entity keeps the local mix id, unlike the JSON.
					mixaudioEntity.setId(selectedSound.getId());
					mixaudioEntity.setPrice(0);
					mixaudioEntity.setPayType(1);
					mixaudioEntity.setTitle(mixaudioEntity.getTitle());
					mixaudioEntity.setCoverUrl(mixaudioEntity.getCoverUrl());
					mixaudioEntity.setDescription(mixaudioEntity.getDescription());
					mixaudioEntity.setSelected(true);

					listf.add(mixaudioEntity);

					postEntity.setMixAudios(listf);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case TYPE_MONITOR:
			// A monitor post sends the record id as a one-element "sleeps" array; with no record
			// there is no "sleeps" key.
			if (sleepData != null) {

				JSONObject jsObject;
				JSONArray jsArray = new JSONArray();
				jsObject = new JSONObject();
				try {
					jsObject.put("id", sleepData.getId());
					jsArray.put(jsObject);

					objectMain.put("sleeps", jsArray);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

		// E.g. a sound post yields forum_id 1 and a mix_audios array of one object with pay_type 1
		// and price 0.
		return objectMain.toString();
	}

	/**
	 * Called from the sending thread; the result code and message go to the handler.
	 */
	final void handleResult(int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	final void showError(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * The loading dialog is shown on the calling thread before the request runs in
	 * SendPostMainRunnable on a background thread.
	 */
	final void submitPost() {
		DialogUtil2.showLoadingWithText(context,
				R.string.dialog_post_main);
		BackgroundExecutor
				.startThread(new SendPostMainRunnable(this));

	}

	/**
	 * A name with a dot is a file in the mixpic folder on external storage, e.g. sea.png; a name
	 * without one is looked up as a drawable of that name. A missing file leaves the icon
	 * unchanged, and decode errors, out-of-memory included, are logged.
	 */
	private void loadMixImage(MixItem mixSound, ImageView img) {
		Log.e("listview", "mixSound:::" + mixSound.toString());
		String imgName = mixSound.getImageName();
		if (imgName.contains(".")) {
			Log.e(TAG, "111有点");
			File picFile = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ "garberia/zzzsleep/user/mixpic" + "/" + imgName);
			if (picFile.exists()) {
				Log.e(TAG, "111有点存在");
				try {
					Bitmap bitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;

					InputStream is = new FileInputStream(picFile);
					bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
					img.setImageBitmap(bitmap);
				} catch (Exception e1) {
					e1.printStackTrace();
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				}
			} else {
				Log.e(TAG, "111有点不存在");
			}
		} else {
			Log.e(TAG, "111没有点");
			img.setImageResource(context.getResources().getIdentifier(context.getPackageName()
					+ ":drawable/" + imgName, null, null));
		}

	}

	/**
	 * Works like loadMixImage, except that a dotted name is used directly as the file path.
	 */
	private void loadLocalMixImage(MixItem mixSound, ImageView img) {
		String imgName = mixSound.getImageName();
		if (imgName.contains(".")) {
			Log.e(TAG, "111有点");
			File picFile = new File(imgName);
			if (picFile.exists()) {
				Log.e(TAG, "111有点存在");
				try {
					Bitmap bitmap = null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;

					InputStream is = new FileInputStream(picFile);
					bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
					img.setImageBitmap(bitmap);
				} catch (Exception e1) {
					e1.printStackTrace();
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				}
			} else {
				Log.e(TAG, "111有点不存在");
			}
		} else {
			Log.e(TAG, "111没有点");
			img.setImageResource(context.getResources().getIdentifier(context.getPackageName()
					+ ":drawable/" + imgName, null, null));
		}

	}

	/**
	 * Reads mix_audio_id for the given mix_id; with several rows the last one wins, and with none
	 * the result is null.
	 */
	private String queryMixAudioId(int mixId) {
		String result = null;
		Log.e(TAG, "id==" + mixId);
		DBHelper helper = new DBHelper(context);
		Cursor cursor = helper.queryByFieldEquals("mix_audio_sync",
				"mix_id", mixId);
		while (cursor.moveToNext()) {
			result = cursor.getString(cursor
					.getColumnIndexOrThrow("mix_audio_id"));
		}
		if (cursor != null) {
			cursor.close();
		}
		if (result != null) {
			Log.e(TAG, "result==" + result);
		} else {
			Log.e(TAG, "result==null");
		}
		return result;
	}

	/**
	 * Uses the path-based loader, unlike request-1 results; the field is set before the label, so
	 * the watcher sees it.
	 */
	private void setSelectedSound(MixItem selected) {
		selectedSound = selected;
		loadLocalMixImage(selectedSound, soundIcon);
		soundNameView.setText(selectedSound.getName());
	}
}
