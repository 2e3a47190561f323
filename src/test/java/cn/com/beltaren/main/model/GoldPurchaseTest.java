/*
 * Robolectric tests of buying with gold against the stub server: through the web-service helpers
 * called directly, and through the details and recharge screens. Each helper reports its result as
 * a message code on a main-looper Handler, which appends the code to codes. next() waits for a new
 * code, so every call must be followed by next() before the next call is made. Gold is checked
 * both at the stub through Featured.goldOf and on the device through UserData.getGold. Each test
 * logs out and stops the stub afterwards.
 */
package cn.com.beltaren.main.model;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;
import cn.com.beltaren.vip.GoldRechargeActivity;
import server.Featured;
import server.StubServer;

/** Buying a priced mix with gold (the details screen's calls), a gold card, a device card; the recharge screen. */
@RunWith(RobolectricTestRunner.class)
public class GoldPurchaseTest {

	/**
	 * Every message code received, in arrival order; only the handler below adds to it, on the
	 * main looper.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Bound to the main looper, so handleMessage runs only while a test idles that looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			codes.add(msg.what);
		}
	};

	@Before
	public void start() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
	}

	@After
	public void stop() {
		UserData.logout(RuntimeEnvironment.getApplication());
		StubServer.stop();
	}

	/**
	 * Polls up to 50 times, each a 100 ms sleep plus a looper idle, about 5 s of real time, and
	 * returns the newest code. If no new code arrives it returns the last old one, and on an empty
	 * list it throws IndexOutOfBoundsException.
	 */
	private int next() throws InterruptedException {
		int before = codes.size();
		for (int i = 0; i < 50 && codes.size() == before; i++) {
			FeaturedCatalogueTest.waitAndIdle(100);
		}
		return codes.get(codes.size() - 1);
	}

	@Test
	public void priceNeedsGoldAndCardsAreRefused() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Member m = Member.logIn(context, "gold@example.com", "Gold");

		// Mix 2 costs 20 gold: refused with 5 gold, bought with 25 (5 left), a second buy is free.
		Featured.setGold(m.id, 5);
		new BbsServiceJsonUtil().buyFeaturedAudio(context, handler, 2);
		// With 5 gold the 20-gold mix is refused with code 42, and the stub's gold stays at 5.
		assertEquals(42, next());
		assertEquals(5, Featured.goldOf(m.id));
		Featured.setGold(m.id, 25);
		// With 25 gold the purchase goes through (6014) and 20 is taken: 25 - 20 = 5.
		new BbsServiceJsonUtil().buyMixAudio(context, handler, 502, 2);
		assertEquals(6014, next());
		assertEquals(5, Featured.goldOf(m.id));
		// Buying the same mix again returns the purchase code without charging, so gold is still
		// 5.
		new BbsServiceJsonUtil().buyFeaturedAudio(context, handler, 2);
		assertEquals(6014, next());
		assertEquals(5, Featured.goldOf(m.id));

		// A gold card and a device activation card are refused; no gold is added.
		UserData.setGold(context, 5);
		AccountSync.fetchPlayList(context, handler, "1234", "5678");
		assertEquals(43, next());
		assertEquals(5, UserData.getGold(context));
		AccountSync.activate(context, handler, "1234", "5678", "4");
		int activation = next();
		// Any code other than 0 and 10037 counts as a refusal here.
		assertEquals(false, activation == 0 || activation == 10037);
	}

	@Test
	public void notEnoughGoldOpensRechargeWhereTheCardIsRefused() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Member m = Member.logIn(context, "card@example.com", "Card");
		Featured.setGold(m.id, 5);
		UserData.setGold(context, 5);
		// The details screen loads images with the universal image loader, which has to be
		// initialised before the screen is built.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).build());
		// "Deep forest" (20 gold) from the catalogue: download, the popup's button is Recharge.
		Intent open = new Intent(context, MyAudioDetailsActivity.class).putExtra("id", 2).putExtra("thread_id", 502);
		// Built straight from an intent with mix id 2 and its thread 502, as the catalogue would
		// open it.
		MyAudioDetailsActivity details = Robolectric.buildActivity(MyAudioDetailsActivity.class, open).setup().get();
		FeaturedCatalogueTest.waitAndIdle(1500);
		details.findViewById(R.id.thread_download).performClick();
		PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// With too little gold, the popup's button leads to the recharge screen instead of buying.
		pay.getContentView().findViewById(R.id.tv_pop_pay_todown).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(GoldRechargeActivity.class.getName(), next.getComponent().getClassName());

		GoldRechargeActivity recharge = Robolectric.buildActivity(GoldRechargeActivity.class, next).setup().get();
		((EditText) recharge.findViewById(R.id.gold_recharge_et_card)).setText("8800123");
		((EditText) recharge.findViewById(R.id.gold_recharge_et_psw)).setText("4321");
		recharge.findViewById(R.id.recharge).performClick();
		TextView result = (TextView) recharge.findViewById(R.id.gold_recharge_tv_result);
		// Waits up to 50 rounds until the recharge call fills in the result text.
		for (int i = 0; i < 50 && result.getText().length() == 0; i++) {
			FeaturedCatalogueTest.waitAndIdle(100);
		}
		assertEquals("The card number or password is wrong.", result.getText().toString()); // 43: the stub's card refusal
		// Gold stays at 5 both on the screen and at the stub.
		assertEquals("Your gold: 5", ((TextView) recharge.findViewById(R.id.gold_recharge_tv_gold)).getText().toString());
		assertEquals(5, Featured.goldOf(m.id));
	}
}
