/*
 * Shows and edits the current member's profile. initContent fills the nickname, member id and
 * avatar from UserData and the stored family list, and runs in both onCreate and onResume, so
 * edits made on the nickname screen show on return. The avatar row opens a dialog for camera or
 * album. onActivityResult then crops the picture, saves it under photoFileName in
 * AvatarCache.cacheDir and runs AvatarUploadRequest on a new thread. The other rows open the
 * nickname, password and QQ Health screens, or log out.
 */
package cn.com.beltaren.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.login.AlterPSWActivity;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.data.TextFormatUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.MyDialog;
import cn.com.beltaren.util.image.AvatarCache;
import cn.com.beltaren.util.image.ImageUtil;
import cn.com.beltaren.util.image.ScreenUtil;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * My info screen: the avatar of the family member given by the extra FamilyID (changed as the
 * first profile changes it: camera or album, crop, then AvatarUploadRequest), the nickname, the
 * member id, changing the password, QQ Health and logging out.
 */
public class MyInfoActivity extends BaseActivity {

	/**
	 * Rebuilt on every initContent call; it stays a blank FamilyInfo when no stored row matches
	 * FamilyID.
	 */
	FamilyInfo family;
	/**
	 * A fresh random name is picked on each camera or album choice, and the crop result is saved
	 * under it.
	 */
	String photoFileName = "";
	private Dialog photoDialog;
	private ImageView avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		initTitleBar();
		titleView.setText(R.string.my_info_title);
		View back = findViewById(R.id.title_ib_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		avatarView = (ImageView) findViewById(R.id.myinfo_iv_avatar);
		// Built before the avatar row's listener, which only shows it.
		photoDialog = createPhotoDialog();
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				DialogUtil2.dismissLoading();
				if (msg.what == 0) {
					// Success reloads the profile so the new avatar is read.
					initContent();
				} else {
					ToastUtil.showToast(context, ErrorMessageUtil.getMessage(context, msg.what,
							msg.obj == null ? null : msg.obj.toString()));
				}
			}
		};
		initContent();
		findViewById(R.id.myinfo_ll_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.show();
			}
		});
		findViewById(R.id.myinfo_ll_nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ChangeNicknameActivity.class));
			}
		});
		findViewById(R.id.myinfo_ll_changePSW).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AlterPSWActivity.class));
			}
		});
		findViewById(R.id.myinfo_ll_qqhealth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, BindQQHealthActivity.class));
			}
		});
		// The main screen shows the logged-out drawer when it resumes.
		findViewById(R.id.myinfo_ll_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserData.logout(context);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initContent();
	}

	@Override
	protected void initContent() {
		// A missing extra reads as 0.
		int familyId = getIntent().getIntExtra("FamilyID", 0);
		TextView nameText = (TextView) findViewById(R.id.myinfo_tv_nickname);
		nameText.setText(UserData.getNickname(context));
		((TextView) findViewById(R.id.myinfo_tv_memberid)).setText(String.valueOf(UserData.getMemberId(context)));
		family = new FamilyInfo();
		List<FamilyInfo> families = new FamilyIfcImpl(context).getFamilyList();
		if (families != null) {
			for (FamilyInfo info : families) {
				if (info.getFamilyId() == familyId) {
					family = info;
					// The matching family's nickname overrides the UserData nickname set above.
					nameText.setText(info.getNickname());
				}
			}
		}
		String avatar = family.getAvatar();
		android.graphics.Bitmap bitmap = AvatarCache.loadAvatar(context,
				avatar == null ? null : avatar.substring(avatar.lastIndexOf('/') + 1));
		// When no bitmap loads, the view keeps the image it already had.
		if (bitmap != null) {
			avatarView.setImageBitmap(bitmap);
		}
	}

	private Dialog createPhotoDialog() {
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle(getString(R.string.useredit_photo));
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_add_pic, null);
		builder.setView(layout);
		layout.findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.dismiss();
				photoFileName = "hypnotherapist_" + TextFormatUtil.getRandomString();
				// The camera writes the photo into the cache directory under photoFileName, which
				// onActivityResult then crops.
				ImageUtil.takePhotoFromCamera(photoFileName, AvatarCache.cacheDir, MyInfoActivity.this);
			}
		});
		layout.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoDialog.dismiss();
				photoFileName = "hypnotherapist_" + TextFormatUtil.getRandomString();
				// No file name is passed here; the picked picture is found from its URI when the
				// album returns.
				ImageUtil.takePhotoFromLocal(AvatarCache.cacheDir, MyInfoActivity.this);
			}
		});
		return builder.create();
	}

	/** Camera (0) or album (1) to crop (2); the cropped picture is saved and uploaded. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed camera, album or crop step leaves the screen unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == ImageUtil.REQUEST_CAMERA) {
			ImageUtil.cropImage(Uri.fromFile(new File(AvatarCache.cacheDir, photoFileName)), this);
		} else if (requestCode == ImageUtil.REQUEST_ALBUM && data != null && data.getData() != null) {
			ImageUtil.cropImage(Uri.fromFile(new File(AvatarCache.getPathFromUri(data.getData(), this))), this);
		} else if (requestCode == ImageUtil.REQUEST_CROP && data != null) {
			try {
				// The crop is scaled to the screen's maximum image size and written under
				// photoFileName in the cache directory; if it can't be written, the upload is
				// skipped.
				ImageUtil.saveCroppedImage(data, ScreenUtil.getMaxImageSize(this),
						new File(AvatarCache.cacheDir, photoFileName).getPath());
			} catch (FileNotFoundException e) {
				ToastUtil.showToast(context, R.string.error);
				return;
			}
			DialogUtil2.showLoading(context, R.string.setting_user_management_add_saving);
			new Thread(new AvatarUploadRequest(this)).start();
		}
	}

	void sendResult(int code, String msg) {
		sendMessage(code, msg);
	}
}
