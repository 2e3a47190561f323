/*
 * Serialises a PayInfo into the payJson string: app id, order number, product id, quantity and pay
 * type as one flat JSON object. No network call is made, and each call builds a new string.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.vip.mall.bean.PayInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 构建 GetProductByPayInfo 的 payJson 参数
 */
class PayJsonBuilder {

	/**
	 * payInfo must be non-null, since each of its getters is called directly.
	 */
	static String build(Context context, PayInfo payInfo) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("app_id", AppConfig.appId);
		map.put("order_no", payInfo.getOrderNo());
		map.put("product_id", payInfo.getProductId());
		map.put("quantity", payInfo.getQuantity());
		map.put("pay_type", payInfo.getPayType());
		return new JSONObject(map).toString();
	}
}
