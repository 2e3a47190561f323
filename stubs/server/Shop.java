// Stand-in for the shop, splash-ad, notice, share and QQ-upload part of the app's SOAP web service,
// kept in memory. There is no goods catalogue: goods look-ups and purchases of goods are refused,
// orders stay unpaid, and a payment is never confirmed.
package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method takes dataJson {app_id, member_id, client_key, …}, except GetProductByPayInfo
 * (memberId, clientKey, payJson). Result codes as in Accounts, plus 40 order not paid.
 */
final class Shop {

	static final int NOT_PAID = 40;

	/** order_no → status: "unpaid" or "cancelled", per member id. */
	private static final Map<String, String> ORDERS = new ConcurrentHashMap<String, String>();
	private static final Map<String, Integer> ORDER_OWNER = new ConcurrentHashMap<String, Integer>();

	private Shop() {
	}

	static void reset() {
		ORDERS.clear();
		ORDER_OWNER.clear();
	}

	static void register() {
		// No splash ad is configured: an empty img tells the app to clear any saved ad.
		StubServer.register("GetStartupAd", p -> Accounts.answer(Accounts.OK, "ok")
				.put("data", new JSONObject().put("img", "").put("name", "").put("url", "").put("type", 0)));
		// Activation cards are never valid here: the card check always refuses.
		StubServer.register("ActivateDeviceWithCard", p -> member(p) == null
				? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
				: Accounts.answer(Accounts.BAD_PARAMS, "card number or password not valid"));
		StubServer.register("GetAppConfig", p -> Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject()));
		StubServer.register("GetMemberAccount", p -> {
			Accounts.Member m = member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			return Accounts.answer(Accounts.OK, "ok")
					.put("data", new JSONObject().put("gold", m.gold).put("exp", m.exp));
		});
		StubServer.register("GetNotices", p -> Accounts.answer(Accounts.OK, "ok")
				.put("data", new JSONObject().put("list", new JSONArray())));
		StubServer.register("GetGoodsList", p -> Accounts.answer(Accounts.OK, "ok")
				.put("data", new JSONObject().put("goods", new JSONArray())));
		StubServer.register("GetGoodsInfo", p -> Accounts.answer(Accounts.BAD_PARAMS, "no such goods"));
		StubServer.register("SearchFeaturedAudios", p -> Accounts.answer(Accounts.OK, "ok")
				.put("data", new JSONObject().put("audios", new JSONArray())));
		StubServer.register("GetAudioDownloadURL", p -> Accounts.answer(Accounts.BAD_PARAMS, "no such audio"));
		StubServer.register("GetShareContent", p -> {
			JSONObject d = new JSONObject(p.get("dataJson"));
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject()
					.put("url", StubServer.baseUrl() + "/share/" + d.optString("member_id")));
		});
		StubServer.register("SubmitOrder", p -> {
			Accounts.Member m = member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			String orderNo = UUID.randomUUID().toString().replace("-", "");
			ORDERS.put(orderNo, "unpaid");
			ORDER_OWNER.put(orderNo, m.id);
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject().put("order_no", orderNo));
		});
		StubServer.register("SubmitExchange", p -> member(p) == null
				? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
				: Accounts.answer(Accounts.BAD_PARAMS, "no such goods"));
		StubServer.register("CancelOrder", p -> {
			Accounts.Member m = member(p);
			String orderNo = new JSONObject(p.get("dataJson")).optString("order_no");
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			if (!Integer.valueOf(m.id).equals(ORDER_OWNER.get(orderNo))) {
				return Accounts.answer(Accounts.BAD_PARAMS, "no such order");
			}
			ORDERS.put(orderNo, "cancelled");
			return Accounts.answer(Accounts.OK, "ok");
		});
		StubServer.register("QueryOrderStatus", p -> {
			Accounts.Member m = member(p);
			String orderNo = new JSONObject(p.get("dataJson")).optString("order_no");
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			if (!Integer.valueOf(m.id).equals(ORDER_OWNER.get(orderNo))) {
				return Accounts.answer(Accounts.BAD_PARAMS, "no such order");
			}
			return Accounts.answer(Accounts.OK, "ok").put("data", new JSONObject()
					.put("order_no", orderNo).put("status", ORDERS.get(orderNo)).put("is_paid", false));
		});
		// Purchases with gold: no goods exist, so there is nothing to buy.
		StubServer.register("PurchaseItem", Shop::purchase);
		StubServer.register("PurchaseItemByIds", Shop::purchase);
		// A product payment is never confirmed.
		StubServer.register("GetProductByPayInfo", p -> Accounts.signedIn(p.get("memberId"), p.get("clientKey")) == null
				? Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in")
				: Accounts.answer(NOT_PAID, "not paid"));
		// Uploads are taken only from a member who bound QQ Health.
		StubServer.register("UploadSleepDataToQQ", p -> {
			Accounts.Member m = member(p);
			if (m == null) {
				return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
			}
			return Profile.qqHealth(m.id).optBoolean("is_qq_health_accredit")
					? Accounts.answer(Accounts.OK, "ok")
					: Accounts.answer(Accounts.BAD_PARAMS, "qq health not authorised");
		});
	}

	private static JSONObject purchase(Map<String, String> p) throws Exception {
		if (member(p) == null) {
			return Accounts.answer(Accounts.NOT_SIGNED_IN, "not signed in");
		}
		return Accounts.answer(Accounts.BAD_PARAMS, "no such goods");
	}

	private static Accounts.Member member(Map<String, String> p) throws Exception {
		String json = p.get("dataJson");
		if (json == null) {
			return null;
		}
		JSONObject d = new JSONObject(json);
		return Accounts.signedIn(d.optString("member_id"), d.optString("client_key"));
	}
}
