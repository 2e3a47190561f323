// Stand-in for the shop, splash-ad, notice, share and QQ-upload part of the app's SOAP web service,
// kept in memory: a small goods catalogue (the monitoring devices), orders of goods, which stay
// unpaid because a payment is never confirmed, and exchanging goods for the member's gold, sent to
// an address.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method takes dataJson {app_id, member_id, client_key, …}, except GetProductByPayInfo
 * (memberId, clientKey, payJson). Result codes as in Accounts, plus 40 order not paid and 42 not
 * enough gold. An order's status is 0 waiting for payment or 4 cancelled (the app's order states:
 * 0 wait pay, 1 paid, 2 wait received, 3 finished, 4 cancelled, …).
 */
public final class Shop {

	static final int NOT_PAID = 40;
	static final int NOT_ENOUGH_GOLD = 42;
	static final int WAIT_PAY = 0;
	static final int CANCELLED = 4;

	/** id, name, price (money), gold (its price in gold), describe. */
	private static final Object[][] GOODS = {
			{ 1, "Sleep pillow", "199.00", 2000, "A pillow that records your night" },
			{ 2, "Headpad", "99.00", 1000, "A pad under the pillow" },
			{ 3, "Mattress pad", "299.00", 3000, "A pad under the sheet" },
			{ 4, "Headband", "149.00", 1500, "A band worn through the night" } };

	/** order_no → {order_no, member_id, goods_id, quantity, price, status}. */
	private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<String, JSONObject>();
	/** Every exchange for gold: {member_id, goods_id, quantity, gold, name, phone, postcode, address}. */
	private static final List<JSONObject> EXCHANGES = new CopyOnWriteArrayList<JSONObject>();

	private Shop() {
	}

	static void reset() {
		ORDERS.clear();
		EXCHANGES.clear();
	}

	/** The exchanges the member made, oldest first (the stub's own call, for tests). */
	public static List<JSONObject> exchangesOf(int memberId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject e : EXCHANGES) {
			if (e.optInt("member_id") == memberId) {
				list.add(e);
			}
		}
		return list;
	}

	static void register() {
		// No splash ad is configured: an empty img tells the app to clear any saved ad.
		StubServer.register("GetStartupAd", p -> Accounts.answer(Accounts.OK, "ok")
				.put("data", new JSONObject().put("img", "").put("name", "").put("url", "").put("type", 0)));
		// Activation cards are never valid here: the card check always refuses.
		StubServer.register("ActivateDeviceWithCard", p -> Accounts.member(p) == null
				? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
				: Accounts.answer(Accounts.BAD_PARAMS, "card number or password not valid"));
		StubServer.register("GetAppConfig", p -> Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject()));
		StubServer.register("GetMemberAccount", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			return Accounts.answer(Accounts.OK, "ok")
					.put("data", new JSONObject().put("gold", m.gold).put("exp", m.exp));
		});
		StubServer.register("GetNotices", p -> Accounts.answer(Accounts.OK, "ok")
				.put("data", new JSONObject().put("list", new JSONArray())));
		StubServer.register("GetGoodsList", p -> {
			JSONArray goods = new JSONArray();
			for (Object[] g : GOODS) {
				JSONObject row = goods(g);
				row.remove("describe");
				goods.put(row);
			}
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("goods", goods));
		});
		StubServer.register("GetGoodsInfo", p -> {
			Object[] g = goodsOf(new JSONObject(p.get("dataJson")).optInt("id"));
			return g == null ? Accounts.answer(Accounts.BAD_PARAMS, "no such goods")
					: Accounts.answer(Accounts.OK, "ok").put("data", goods(g));
		});
		StubServer.register("SearchFeaturedAudios", p -> Accounts.answer(Accounts.OK, "ok")
				.put("data", new JSONObject().put("audios", new JSONArray())));
		StubServer.register("GetAudioDownloadURL", p -> Accounts.answer(Accounts.BAD_PARAMS, "no such audio"));
		StubServer.register("GetShareContent", p -> {
			JSONObject d = new JSONObject(p.get("dataJson"));
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject()
					.put("url", StubServer.baseUrl() + "/share/" + d.optString("member_id")));
		});
		StubServer.register("SubmitOrder", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			JSONObject d = new JSONObject(p.get("dataJson"));
			Object[] g = goodsOf(d.optInt("goods_id"));
			int quantity = d.optInt("quantity");
			if (g == null || quantity < 1) {
				return Accounts.answer(Accounts.BAD_PARAMS, "no such goods");
			}
			String orderNo = UUID.randomUUID().toString().replace("-", "");
			String price = new java.math.BigDecimal((String) g[2]).multiply(new java.math.BigDecimal(quantity)).toString();
			ORDERS.put(orderNo, new JSONObject().put("order_no", orderNo).put("member_id", m.id)
					.put("goods_id", g[0]).put("quantity", quantity).put("price", price).put("status", WAIT_PAY));
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("order_no", orderNo).put("price", price));
		});
		// Exchanging goods for gold: the gold is taken when the member has enough.
		StubServer.register("SubmitExchange", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			JSONObject d = new JSONObject(p.get("dataJson"));
			Object[] g = goodsOf(d.optInt("goods_id"));
			int quantity = d.optInt("quantity");
			if (g == null || quantity < 1) {
				return Accounts.answer(Accounts.BAD_PARAMS, "no such goods");
			}
			for (String key : new String[] { "name", "phone", "address" }) {
				if (d.optString(key, "").trim().isEmpty()) {
					return Accounts.answer(Accounts.BAD_PARAMS, key + " missing");
				}
			}
			int gold = (Integer) g[3] * quantity;
			synchronized (m) {
				if (m.gold < gold) {
					return Accounts.answer(NOT_ENOUGH_GOLD, "not enough gold");
				}
				m.gold -= gold;
			}
			EXCHANGES.add(new JSONObject().put("member_id", m.id).put("goods_id", g[0]).put("quantity", quantity)
					.put("gold", gold).put("name", d.optString("name")).put("phone", d.optString("phone"))
					.put("postcode", d.optString("postcode")).put("address", d.optString("address")));
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("gold", m.gold));
		});
		StubServer.register("CancelOrder", p -> {
			JSONObject order = order(p);
			if (order == null) {
				return Accounts.member(p) == null ? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
						: Accounts.answer(Accounts.BAD_PARAMS, "no such order");
			}
			order.put("status", CANCELLED);
			return Accounts.answer(Accounts.OK, "ok");
		});
		StubServer.register("QueryOrderStatus", p -> {
			JSONObject order = order(p);
			if (order == null) {
				return Accounts.member(p) == null ? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
						: Accounts.answer(Accounts.BAD_PARAMS, "no such order");
			}
			JSONObject data = new JSONObject(order.toString());
			data.remove("member_id");
			return Accounts.answer(Accounts.OK, "ok").put("data", data.put("is_paid", false));
		});
		// Purchases of items with gold (PurchaseItem*): no items are sold that way.
		StubServer.register("PurchaseItem", Shop::purchase);
		StubServer.register("PurchaseItemByIds", Shop::purchase);
		// A product payment is never confirmed.
		StubServer.register("GetProductByPayInfo", p -> Accounts.signedIn(p.get("memberId"), p.get("clientKey")) == null
				? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
				: Accounts.answer(NOT_PAID, "not paid"));
		// Uploads are taken only from a member who bound QQ Health.
		StubServer.register("UploadSleepDataToQQ", p -> {
			Accounts.Member m = Accounts.member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			return Profile.qqHealth(m.id).optBoolean("is_qq_health_accredit")
					? Accounts.answer(Accounts.OK, "ok")
					: Accounts.answer(Accounts.BAD_PARAMS, "qq health not authorised");
		});
	}

	private static JSONObject purchase(Map<String, String> p) throws Exception {
		if (Accounts.member(p) == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		return Accounts.answer(Accounts.BAD_PARAMS, "no such goods");
	}

	/** The member's order named by order_no in dataJson, or null. */
	private static JSONObject order(Map<String, String> p) throws Exception {
		Accounts.Member m = Accounts.member(p);
		JSONObject order = ORDERS.get(new JSONObject(p.get("dataJson")).optString("order_no"));
		return m != null && order != null && order.optInt("member_id") == m.id ? order : null;
	}

	private static Object[] goodsOf(int id) {
		for (Object[] g : GOODS) {
			if ((Integer) g[0] == id) {
				return g;
			}
		}
		return null;
	}

	private static JSONObject goods(Object[] g) throws Exception {
		return new JSONObject().put("id", g[0]).put("name", g[1]).put("price", g[2]).put("gold", g[3])
				.put("describe", g[4]);
	}

}
