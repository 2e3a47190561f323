/*
 * Recharges gold with a card number and password. The recharge button shows a progress dialog and
 * calls AccountSync.fetchPlayList with the trimmed inputs and messageHandler. That handler closes
 * the dialog and, on 0, finishes the screen; otherwise it shows the worded error and redraws the
 * balance from UserData.
 */
package cn.com.beltaren.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

/**
 * Gold recharge with a gold card (opened from the "not enough gold" dialog): the card number and
 * password go to RechargeableGoldWithCard (AccountSync.fetchPlayList), which adds the gold and
 * shows gold_recharge_success on 0. Any other answer is shown under the button.
 */
public class GoldRechargeActivity extends BaseActivity {

	private EditText cardEdit;
	private EditText passwordEdit;
	private TextView goldText;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_recharge);
		initTitleBar();
		titleView.setText(R.string.gold_recharge);
		View back = findViewById(R.id.title_ib_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cardEdit = (EditText) findViewById(R.id.gold_recharge_et_card);
		passwordEdit = (EditText) findViewById(R.id.gold_recharge_et_psw);
		goldText = (TextView) findViewById(R.id.gold_recharge_tv_gold);
		resultText = (TextView) findViewById(R.id.gold_recharge_tv_result);
		// Replaces the base class's messageHandler, so the recharge answer comes to this handler.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				DialogUtil2.dismiss();
				if (msg.what == 0) {
					// On success the screen closes at once; the balance text here is not redrawn.
					finish();
					return;
				}
				resultText.setText(ErrorMessageUtil.getMessage(context, msg.what,
						msg.obj == null ? null : msg.obj.toString()));
				// After every failed answer the balance text is read again from UserData.
				initContent();
			}
		};
		findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The previous answer is cleared so only the new one shows.
				resultText.setText("");
				DialogUtil2.showProgress(context, R.string.gold_rechargeing);
				AccountSync.fetchPlayList(context, messageHandler, cardEdit.getText().toString().trim(),
						passwordEdit.getText().toString().trim());
			}
		});
		initContent();
	}

	@Override
	protected void initContent() {
		goldText.setText(getString(R.string.vip_nounce_now_you_have_gold) + UserData.getGold(context));
	}
}
