/*
 * Runs the gold mall against the stub server with a logged-in member. The device choice screen's
 * link opens GoldMallActivity, where the goods list and one goods' details are checked. An order
 * is placed, refused payment and then cancelled. The goods are then exchanged for gold and sent to
 * an address, and a second exchange is refused. Featured and Shop read the server's gold balances
 * and exchanges, so screen results are checked against the server's record as well. Answers arrive
 * asynchronously, so each step waits on a condition through waitFor.
 */
package cn.com.beltaren.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.main.model.Member;
import cn.com.beltaren.monitoring.ChooseMonitorActivity;
import cn.com.beltaren.util.data.UserData;
import server.Featured;
import server.Shop;
import server.StubServer;

/** The gold mall from the device choice: the goods, one goods, an order that stays unpaid, an exchange for gold. */
@RunWith(RobolectricTestRunner.class)
public class GoldMallTest {

	/**
	 * Each test gets a fresh server, and its address becomes the service URL before any screen is
	 * built.
	 */
	@Before
	public void start() throws Exception {
		AppConfig.serviceUrl = StubServer.start();
	}

	/**
	 * Logging out and stopping the server after each test keeps the member and the server state
	 * from reaching other tests.
	 */
	@After
	public void stop() throws Exception {
		UserData.logout(RuntimeEnvironment.getApplication());
		StubServer.stop();
	}

	/**
	 * Polls up to 50 times, sleeping 100 ms and advancing the main looper's clock by 100 ms so
	 * delayed posts run as well; it never fails on timeout and leaves that to the assert that
	 * follows.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static String text(GoldMallActivity mall, int id) {
		return ((TextView) mall.findViewById(id)).getText().toString();
	}

	@Test
	public void orderStaysUnpaidAndGoldBuysTheGoods() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Member m = Member.logIn(context, "mall@example.com", "Mall");
		// The server balance and the locally stored gold both start at 2500, so screen and server
		// agree before any exchange.
		Featured.setGold(m.id, 2500);
		UserData.setGold(context, 2500);
		ChooseMonitorActivity choose = Robolectric.buildActivity(ChooseMonitorActivity.class).setup().get();
		TextView about = (TextView) choose.findViewById(R.id.choose_monitor_text_about);
		assertEquals("Get a device in the gold mall", about.getText().toString()); // the link's word
		about.performClick();
		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(GoldMallActivity.class.getName(), next.getComponent().getClassName());
		GoldMallActivity mall = Robolectric.buildActivity(GoldMallActivity.class, next).setup().get();
		ListView list = (ListView) mall.findViewById(R.id.gold_mall_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(4, list.getAdapter().getCount());
		// Each list item is a string joining the goods name, price and gold cost.
		assertEquals("Sleep pillow  199.00 / 2000 gold", list.getAdapter().getItem(0));

		// One goods, ordered: the order waits for payment, paying is refused, then it is cancelled.
		list.performItemClick(null, 0, 0);
		waitFor(() -> text(mall, R.id.gold_mall_tv_name).length() > 0);
		assertEquals("Sleep pillow", text(mall, R.id.gold_mall_tv_name));
		mall.findViewById(R.id.gold_mall_btn_order).performClick();
		waitFor(() -> text(mall, R.id.order_state).length() > 0);
		assertEquals("Order state: Waiting for payment", text(mall, R.id.order_state));
		mall.findViewById(R.id.btn_order_pay).performClick();
		waitFor(() -> text(mall, R.id.gold_mall_tv_result).length() > 0);
		assertEquals("not paid", text(mall, R.id.gold_mall_tv_result));
		mall.findViewById(R.id.gold_mall_btn_cancel).performClick();
		waitFor(() -> text(mall, R.id.order_state).endsWith("Cancelled"));
		assertEquals("Order state: Cancelled", text(mall, R.id.order_state));

		// The same goods for 2000 gold, sent to an address.
		((EditText) mall.findViewById(R.id.receiving_people)).setText("Mall Lee");
		((EditText) mall.findViewById(R.id.phone)).setText("5550100");
		((EditText) mall.findViewById(R.id.postcode)).setText("10001");
		((EditText) mall.findViewById(R.id.address)).setText("1 Quiet Road");
		// 2500 - 2000 leaves 500, which must show on screen and on the server; the recorded
		// exchange must keep goods id 1 and the entered address.
		mall.findViewById(R.id.sure_order_gold_exchange).performClick();
		waitFor(() -> text(mall, R.id.sureOrder_tv_ownCoins).equals("Your gold: 500"));
		assertEquals("Your gold: 500", text(mall, R.id.sureOrder_tv_ownCoins));
		assertEquals(500, Featured.goldOf(m.id));
		JSONObject exchange = Shop.exchangesOf(m.id).get(0);
		assertEquals(1, exchange.getInt("goods_id"));
		assertEquals("1 Quiet Road", exchange.getString("address"));

		// Not enough gold left for a second one: refused, the gold stays.
		mall.findViewById(R.id.sure_order_gold_exchange).performClick();
		waitFor(() -> text(mall, R.id.gold_mall_tv_result).equals(mall.getString(R.string.error_42)));
		assertEquals(mall.getString(R.string.error_42), text(mall, R.id.gold_mall_tv_result));
		assertEquals(500, Featured.goldOf(m.id));
	}
}
