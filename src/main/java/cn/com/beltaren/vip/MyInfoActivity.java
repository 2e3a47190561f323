package cn.com.beltaren.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.login.AlterPSWActivity;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.myactivity.BaseActivity;

import java.util.List;

/**
 * My info screen: shows the nickname of the family member given by the extra FamilyID and leads
 * to changing the nickname and the password.
 */
public class MyInfoActivity extends BaseActivity {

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
		initContent();
		findViewById(R.id.my_info_nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ChangeNicknameActivity.class));
			}
		});
		findViewById(R.id.my_info_alterpsw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AlterPSWActivity.class));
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
		int familyId = getIntent().getIntExtra("FamilyID", 0);
		TextView nameText = (TextView) findViewById(R.id.my_info_name_tv);
		nameText.setText(UserData.getNickname(context));
		List<FamilyInfo> families = new FamilyIfcImpl(context).getFamilyList();
		if (families != null) {
			for (FamilyInfo family : families) {
				if (family.getFamilyId() == familyId) {
					nameText.setText(family.getNickname());
				}
			}
		}
	}
}
