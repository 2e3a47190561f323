/*
 * Runs the consult-a-doctor form: a description field, sex and birth-year pickers, and up to three
 * attached photos taken from the shared SelectedPhotos list. updateSubmitButton enables the
 * title-bar submit button only while isFormValid holds. Submitting shows a loading dialog and
 * hands the form values to DoConsultSubmitTask on a background thread, with the
 * ConsultSubmitHandler from initHandler as the reply channel. buildConsultJson uploads each
 * selected photo through uploadPhotos and joins the returned paths into the attachments field.
 * resetForm and finish both clear SelectedPhotos.
 */
package cn.com.beltaren.main.doctor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.image.ImageScaler;
import cn.com.beltaren.community.image.StreamReader;
import cn.com.beltaren.community.entity.PhotoEntity;
import cn.com.beltaren.community.pictures.AlbumActivity;
import cn.com.beltaren.community.pictures.GalleryActivity;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.myactivity.ActivityHelper;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.GenderPicker;
import cn.com.beltaren.util.omeview.OvalHollowImageView;
import cn.com.beltaren.util.omeview.ResizeLayout;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 咨询医生页面，onClick是每个按钮的监听器。
 */


public class DoConsultAcitivity extends BaseActivity implements View.OnClickListener,ResizeLayout.OnResizeListener {
	
	/**
	 * Three thumbnail views filled by index from photoIds, so photoViews[i] shows entry i of
	 * SelectedPhotos.photos.
	 */
	private ImageView[] photoViews;
	private ImageView addPhotoView;
	/**
	 * The order matters: onClick maps iv_1, iv_2 and iv_3 to viewer positions 0, 1 and 2, which
	 * match these indices.
	 */
	private int[] photoIds = { R.id.iv_1, R.id.iv_2, R.id.iv_3 };
	private OvalHollowImageView avatarView;
	ScrollView scrollView;
	EditText descriptionEdit;
	private InputMethodManager inputMethodManager;
	private Button submitButton;

	private LinearLayout photoLayout;
	private LinearLayout dateLayout;
	private LinearLayout sexLayout;
	TextView dateText;
	private TextView sexText;
	LinearLayout submitPicLayout;
	LinearLayout doctorLayout;

	/**
	 * Male is added first and female second, so index 0 is male and 1 is female, which is the
	 * index the ll_sex case hands to GenderPicker.
	 */
	private List<String> genderOptions;
	private LinearLayout descriptionLayout;
	
    int retryCount = 0;

	int pageNumber = 0;
	
	private int lastPosition = 0;
	int tapCount = 0;
	/**
	 * resetForm and refreshPhotoViews restore this as the description field's minimum line count,
	 * truncating the float to int.
	 */
	float minLines = 0;
	/**
	 * The scroll view's size and the doctor row's height, measured before the first draw.
	 */
	float viewWidth, viewHeight, lineHeight;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_consultation);
		ActivityHelper.attach(this);
		// Keeps the soft keyboard closed when the page opens, even though the description field
		// can take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The order is required: initListeners creates submitButton, and initData attaches
		// listeners to views that initViews looks up, so running initData earlier would hit null
		// fields.
		initOptions();
		initHandler();
		initListeners();
		initViews();
		initData();
	}

	/**
	 * 初始化所有视图
	 */
	@Override
	protected void initViews() {
		avatarView = (OvalHollowImageView) findViewById(R.id.send_doc_avatar);
		avatarView.setImageResource(R.drawable.send_doc_avatar);
		descriptionEdit = (EditText) findViewById(R.id.ed_description);
		((ResizeLayout)findViewById(R.id.parat)).setOnResizeListener(this);
		descriptionLayout = (LinearLayout) findViewById(R.id.ll_ed_description);
		doctorLayout =(LinearLayout)findViewById(R.id.doc_ll);
		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		dateLayout = (LinearLayout) findViewById(R.id.ll_date);
		submitPicLayout =(LinearLayout)findViewById(R.id.ll_submit_pic);
		
		dateText = (TextView) findViewById(R.id.tv_consult_date);
		sexText = (TextView) findViewById(R.id.tv_consult_sex);
		

		addPhotoView = (ImageView) findViewById(R.id.iv_add);
		
		photoViews = new ImageView[photoIds.length];
		for (int i = 0; i < photoIds.length; i++) {
			photoViews[i] = (ImageView) findViewById(photoIds[i]);
			photoViews[i].setOnClickListener(this);
		}

		scrollView =(ScrollView)findViewById(R.id.my_sc);
		addPhotoView.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
	}

	@Override
	protected void initOptions() {
		Log.e("xx", "init  "+AppMusicState.refreshPhotos);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		genderOptions = new ArrayList<String>();
		genderOptions.add(getResources().getString(R.string.genderMale));
		genderOptions.add(getResources().getString(R.string.genderFemale));
	}

	@Override
	public void onClick(View view) {
		// Every click first takes focus from the description field and closes the keyboard, so
		// pickers and other pages open with the keyboard shut.
		hideKeyboard();

		switch (view.getId()) {

		case R.id.title_btn_right2:
			this.submit();
			break;
			
		case R.id.iv_1:
			this.openPhotoViewer(0);
			break;

		case R.id.iv_2:
			this.openPhotoViewer(1);
			break;

		case R.id.iv_3:
			this.openPhotoViewer(2);
			break;

		case R.id.iv_add:
			// The add button and the photo row both open the album with the same extras.
			Intent intent_con = new Intent(context, AlbumActivity.class);
			intent_con.putExtra("Leaflets", false);
			intent_con.putExtra("consultdoc", true);
			startActivity(intent_con);
			break;

		case R.id.ll_photo:
			Intent intent = new Intent(context, AlbumActivity.class);
			intent.putExtra("Leaflets", false);
			intent.putExtra("consultdoc", true);
			startActivity(intent);
			break;

		case R.id.ll_sex:
			// Maps the current sex text to the picker's starting index: the placeholder or male
			// gives 0 and any other text gives 1, following the genderOptions order.
			int sex = 0;
				if(sexText.getText().toString().equals(
						getResources().getString(R.string.main_doctor_consult_sex)))
				{
					sex = 0;
				}else if(sexText.getText().toString().equals(
						getResources().getString(R.string.genderMale)))
				{
					sex = 0;
				}else 
					sex = 1;
			// hideKeyboard has just cleared the focus, so the window token comes from the field.
			inputMethodManager.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
			new GenderPicker(context, sexText, genderOptions, sex,
					getResources().getString(
							R.string.useredit_sex_hint));
			break;

		case R.id.ll_date:
			// The picker opens on today's date; Calendar.MONTH is zero-based, for example 0 for
			// January, and the chosen value goes to DoConsultDateListener.
			Calendar c = Calendar.getInstance();
			new cn.com.beltaren.util.dialog.DatePickerDialog(context,
					new DoConsultDateListener(this), c.get(Calendar.YEAR), c
							.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
			break;
		}
	}


	/**
	 * Uploads each path in order and returns one PhotoEntity per accepted upload. A null reply or
	 * a ret other than 0 stops the loop and returns what was collected so far. An exception on one
	 * photo, such as a missing file or bad JSON, is printed and the loop moves on to the next
	 * path. Empty input returns an empty list.
	 */
	private List<PhotoEntity> uploadPhotos(List<String> photoPath) {
		ArrayList<PhotoEntity> list = new ArrayList<PhotoEntity>();
		int i = 0;
		for (i = 0; i < photoPath.size(); i++) {
			InputStream inputStream;
			try {
				FileInputStream photoStream = new FileInputStream(photoPath
						.get(i));
				// 按文件大小选择缩放参数
				int j = 11;
				byte[] b = null;
				int size = 30000;
				while (j > 0) {
					if ((photoStream.available() / 100) > size) {
						inputStream = ImageScaler.scale(
								photoStream, j);
						b = StreamReader.toBytes(inputStream);
						break;
					} else {
						size = (j - 2) * (300) * (j - 2);
						if (j == 2) {
							b = StreamReader.toBytes(photoStream);

							break;
						}
					}
					j--;
				}
				// Flag 0 is Base64.DEFAULT, so the text is standard Base64 with line breaks, sent
				// as the photoStream argument.
				byte[] bytes =Base64.encode(b, 0);
				Map<String, String> args = new HashMap<String, String>();
				args.put("memberId", String.valueOf(UserData.getMemberId(context)));
				args.put("clientKey", UserData.getClientKey(context));
				args.put("photoStream", new String(bytes));
				String json = new String();
				json = ApiClient.request("UploadPhoto", args);
				if (json != null) {
					JSONObject jsonObject;
					jsonObject = new JSONObject(json);
					// Only a ret of 0 adds an entry; the returned url fills both url and path, and
					// path is what buildConsultJson joins into attachments.
					if (jsonObject.getInt("ret") == 0) {
						jsonObject = jsonObject.getJSONObject("data");
						PhotoEntity pic = new PhotoEntity();
						pic.setUrl(jsonObject.getString("url"));
						pic.setName(jsonObject.getString("name"));
						pic.setPath(jsonObject.getString("url"));
						list.add(pic);
					}
					else
					{
						return list;
					}
				}
				else
				{
					return list;
				}
				photoStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * 打包Json data
	 * @param title
	 * @param content
	 * @param gender
	 * @param birdate
	 * @return
	 */
	String buildConsultJson(String title, String content, int gender,
			String birdate) {
		// Builds the consult request as a JSON object; every photo in SelectedPhotos is uploaded
		// synchronously before the string is returned, so the call lasts as long as all the
		// uploads.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("app_id", AppConfig.appId);
		data.put("member_id", UserData.getMemberId(context));
		data.put("client_key", UserData.getClientKey(context));
		data.put("title", title);
		data.put("description", content);
		data.put("gender", gender);
		data.put("birthday", birdate);
		// attachments holds the comma-joined upload paths, for example "p1,p2" for two uploads,
		// and stays an empty string when no photo is selected or none uploads.
		String ids = "";
		if (SelectedPhotos.photos.size() > 0) {
			int size = SelectedPhotos.photos.size();
			List<String> p = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				p.add(SelectedPhotos.photos.get(i).getPath());
				Log.v("lgc", "这个path是什么：："+SelectedPhotos.photos.get(i).getPath());
				Log.v("lgc", "这个uri是什么：："+Uri.fromFile(new File(SelectedPhotos.photos.get(i).getPath())));
			}
			List<PhotoEntity> pics = uploadPhotos(p);
			Log.e("lgc", "photoList::"+pics.size());
			if (pics.size() > 0) {
				for (int j = 0; j < pics.size(); j++) {
					String path = pics.get(j).getPath();
					if (j == 0) {
						ids = path;
					} else {
						ids += "," + path;
					}
				}
			}
		}
		data.put("attachments", ids);

		JSONObject jsonObject = new JSONObject(data);
		return jsonObject.toString();
	}

	/**
	 * 发起咨询请求
	 * 检查网络，准备参数，发起请求
	 */
	private void submit() {

		// When checkNetworkOrPrompt returns false nothing else happens, not even the loading
		// dialog.
		if (NetworkUtil.checkNetworkOrPrompt(context)) {
			// fetch data from EditText
			DialogUtil2.showLoading(context,
					R.string.main_doctor_consult_submiting);
			String description = descriptionEdit.getText().toString();

			// The title is the first 10 characters of the description, so a 23-character text
			// keeps only its first 10; shorter text is used whole.
			String title = "";
			if (description.length() > 10) {
				title = description.substring(0, 10);
			} else {
				title = description;
			}
			String sexex = sexText.getText().toString();
			// Male text gives 0 and any other text gives 1; updateSubmitButton keeps the button
			// disabled while the sex still shows its placeholder.
			int gender = 0;
			if (sexex.equals(getResources().getString(R.string.genderMale))) {
				gender = 0;
			} else {
				gender = 1;
			}

			// 获取生日－－－年份
			String birdate = dateText.getText().toString();
			// The birthday is sent as the date text exactly as displayed, without parsing.
			sendConsult(context, messageHandler, title, description, gender,
					birdate);
		}
	}
	static void postMessage(int what, Handler messageHandler, Object obj) {
		// Wraps what and obj in a new Message and sends it to the given handler.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		messageHandler.sendMessage(msg);
	}
	/**
	 * 在后台线程中访问网络。
	 * @param context
	 * @param messageHandler
	 * @param title
	 * @param description
	 * @param gender
	 * @param birdate
	 */
	public void sendConsult(Context context, Handler messageHandler,
			final String title, final String description, final int gender,
			final String birdate) {
			// If starting the task throws, code 2000 is posted with a null obj so the handler
			// still gets a reply.
			try {
				BackgroundExecutor.startThread(new DoConsultSubmitTask(this,title, description, gender, birdate, messageHandler));
			} catch (Exception e) {
				DoConsultAcitivity.postMessage(2000, messageHandler, null);
				e.printStackTrace();
			}
		
	}

	
	
	
	
	
	
	private void openPhotoViewer(int position) {
		// A position equal to the photo count is the first empty slot and opens the album to add a
		// photo; any smaller position opens the gallery at that index, passed as ID.
		if (position == SelectedPhotos.photos.size()) {
			Intent intent = new Intent(context, AlbumActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, GalleryActivity.class);
			intent.putExtra("position", "1");
			intent.putExtra("ID", position);
			context.startActivity(intent);
		}
	}

	@Override
	protected void initHandler() {
		// The handler must exist before submit, since sendConsult hands it to the background task.
		messageHandler = new ConsultSubmitHandler(this);
	}

	final void resetForm() {
		// Returns the page to its empty state: clears the shared photo selection, restores the
		// placeholder texts that isFormValid checks against and disables submit. It needs
		// submitButton, which initListeners creates.
		SelectedPhotos.photos.clear();
		SelectedPhotos.count = 0;
		descriptionEdit.setText("");
		sexText.setText(getResources().getString(R.string.main_doctor_consult_sex));
		dateText.setText(getResources().getString(R.string.main_doctor_consult_year));
		submitButton.setTextColor(getResources().getColor(
				R.color.transparent_white40));
		submitButton.setEnabled(false);
		submitPicLayout.setVisibility(View.GONE);
		descriptionEdit.setMinLines((int)minLines);
	}
	/**
	 * 初始化标题栏及其按钮
	 */
	@Override
	protected void initListeners() {
		// Runs before initViews and touches only the title bar; it creates submitButton disabled
		// until updateSubmitButton finds the form valid.
		StatusBarUtil.setTitle(this,R.string.main_doctor_vip_2);
		StatusBarUtil.getLeftButton(this,R.drawable.title_back).setOnClickListener(new ConsultBackListener(this)); 
		submitButton=StatusBarUtil.getRightButton(this,R.string.main_doctor_consult_submit);
		submitButton.setTextColor(getResources().getColor(
				R.color.transparent_white40));
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		}
	

	private void hideKeyboard() {
		descriptionEdit.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(
				descriptionEdit.getWindowToken(), 0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Thumbnails are redrawn only when AppMusicState.refreshPhotos is set; otherwise they keep
		// their last state.
		if(AppMusicState.refreshPhotos)
		{
			refreshPhotoViews();
		}
	}

	private void refreshPhotoViews() {
		
		// Assumes at most three selected photos, one per entry in photoViews. All three are hidden
		// first so removed photos disappear, then the first photoCount views are filled with the
		// photos' bitmaps.
		photoViews[0].setVisibility(View.GONE);
		photoViews[1].setVisibility(View.GONE);
		photoViews[2].setVisibility(View.GONE);
		 
		if(SelectedPhotos.photos.size()>0)
		{
			submitPicLayout.setVisibility(View.VISIBLE);
			int photoCount = SelectedPhotos.photos.size();
			for (int i = 0; i < photoCount; i++) {	
					photoViews[i].setImageBitmap(SelectedPhotos.photos.get(i).getBitmap());
					photoViews[i].setVisibility(View.VISIBLE);
			}
		
		ViewTreeObserver vtoo = submitPicLayout.getViewTreeObserver();
		// Each refresh registers a new InputLineCountListener to run on the picture row before its
		// next draw.
		vtoo.addOnPreDrawListener(new InputLineCountListener(this));
		// With fewer than three photos the add button stays visible so another can be picked; at
		// three it is hidden and the description's minimum lines are reset.
		if(photoCount<3)
		{
			addPhotoView.setVisibility(View.VISIBLE);
		}else {
			descriptionEdit.setMinLines((int)minLines);
			addPhotoView.setVisibility(View.GONE);
		}
		}else {
			descriptionEdit.setMinLines((int)minLines);
			submitPicLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		descriptionEdit.setOnClickListener(new NoOpClickListener(this));
		scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewSizeListener(this));
		doctorLayout.getViewTreeObserver().addOnPreDrawListener(new ViewLineCountListener(this));
		
		// Watchers go on the description, date and sex texts, the three values that isFormValid
		// checks.
		descriptionEdit.addTextChangedListener(new ConsultInputWatcher(this));
		dateText.addTextChangedListener(new DoConsultFirstTextWatcher(this));
		sexText.addTextChangedListener(new DoConsultSecondTextWatcher(this));
	}
	
	final void updateSubmitButton() {
		// Greys the button to transparent_white40 and disables it unless the form is valid, in
		// which case it turns bgWhite and accepts clicks.
		if (isFormValid()) {
			
			submitButton.setTextColor(getResources().getColor(
					R.color.bgWhite));
			submitButton.setEnabled(true);
		} else {
			submitButton.setTextColor(getResources().getColor(
					R.color.transparent_white40));
			submitButton.setEnabled(false);
		}
	}

	private boolean isFormValid() {
		// The form is valid only when the description is non-empty and both the sex and date texts
		// differ from their placeholder strings; a description with the year still on its
		// placeholder fails.
		return descriptionEdit.getText().toString().length() > 0
				&&!sexText.getText().toString().equals(
						getResources().getString(
								R.string.main_doctor_consult_sex))
				&&!dateText.getText().toString().equals(
								getResources().getString(
										R.string.main_doctor_consult_year));
	}
	
	@Override
	public void finish() {
		super.finish();
		// SelectedPhotos is static state shared across pages, so it is cleared on every exit to
		// keep the next consult page from showing these photos.
		SelectedPhotos.photos.clear();
		SelectedPhotos.count = 0;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// A shorter layout, for example a drop from 1200 to 700, hides the doctor and picture
		// rows; a taller or equal one restores the doctor row and shows the picture row only when
		// photos are selected.
		if(h<oldh)
		{
			//隐藏显示的项目
			submitPicLayout.setVisibility(View.GONE);
			doctorLayout.setVisibility(View.GONE);
		}else 
		{
			doctorLayout.setVisibility(View.VISIBLE);
			if(SelectedPhotos.photos.size()>0)
			{
				submitPicLayout.setVisibility(View.VISIBLE);
			}else {
				submitPicLayout.setVisibility(View.GONE);
			}
		}
	}
	
}
