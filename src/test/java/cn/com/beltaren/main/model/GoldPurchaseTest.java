package cn.com.beltaren.main.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;
import server.Featured;
import server.StubServer;

/** Buying a priced mix with gold (the details screen's calls), a gold card, a device card. */
@RunWith(RobolectricTestRunner.class)
public class GoldPurchaseTest {

	private final List<Integer> codes = new ArrayList<Integer>();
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
		assertEquals(42, next());
		assertEquals(5, Featured.goldOf(m.id));
		Featured.setGold(m.id, 25);
		new BbsServiceJsonUtil().buyMixAudio(context, handler, 502, 2);
		assertEquals(6014, next());
		assertEquals(5, Featured.goldOf(m.id));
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
		assertEquals(false, activation == 0 || activation == 10037);
	}
}
