/*
 * Runs the gold mall through four handlers, one per kind of server answer, all sharing resultText
 * for answers other than success. onCreate wires the buttons, then fetchGoodsList fills goodsList
 * and the adapter; tapping a row fetches that goods into goods and shows its layout. Ordering
 * needs goods; paying, refreshing and cancelling need order; exchanging needs goods plus the typed
 * address. After an order is made, paid or cancelled, the handler calls queryOrderStatus again and
 * passes itself, so the status answer comes back to the same handler.
 */
package cn.com.beltaren.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.dialog.LoadingDialog;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.webservice.AccountSync;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;
import cn.com.beltaren.vip.mall.bean.PayInfo;
import cn.com.beltaren.vip.mall.entity.MallAddress;
import cn.com.beltaren.vip.mall.entity.MallExchangeInfo;
import cn.com.beltaren.vip.mall.entity.MallOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gold mall (opened to get a monitoring device): the goods (AccountSync.fetchGoodsList), one
 * goods (fetchStore), ordering it (submitOrder, then DataSyncer.payProduct, queryOrderStatus and
 * cancelOrder) or exchanging it for gold, sent to an address (submitExchange). Every answer other
 * than success is shown above the goods as ErrorMessageUtil words it.
 */
public class GoldMallActivity extends BaseActivity {

	/** The order states by the server's status code. */
	private static final int[] ORDER_STATES = { R.string.my_order_state_wait_pay,
			R.string.my_order_state_had_pay, R.string.my_order_state_wait_received,
			R.string.my_order_state_finish, R.string.my_order_state_cancel,
			R.string.my_order_state_wait_return_goods, R.string.my_order_state_wait_return_money,
			R.string.my_order_state_return_money_finish };
	/** Alipay, the pay button's way. */
	private static final int PAY_TYPE_ALIPAY = 1;

	/**
	 * Holds the raw goods in the same order as goodsAdapter's lines, so one list position indexes
	 * both.
	 */
	private final List<JSONObject> goodsList = new ArrayList<JSONObject>();
	private ArrayAdapter<String> goodsAdapter;
	/**
	 * Set by goodsHandler; the order and exchange buttons read its id and gold.
	 */
	private JSONObject goods;
	/**
	 * Set when submitOrder answers with a MallOrder; pay, refresh and cancel all use its order
	 * number.
	 */
	private MallOrder order;

	private TextView goldText;
	private TextView resultText;
	private View goodsLayout;
	private View orderLayout;

	private final Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				showAnswer(msg);
				return;
			}
			// Both collections are cleared and refilled together so row positions stay aligned; a
			// missing goods array leaves the list empty.
			JSONArray array = ((JSONObject) msg.obj).optJSONArray("goods");
			goodsList.clear();
			goodsAdapter.clear();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				goodsList.add(item);
				goodsAdapter.add(item.optString("name") + "  " + priceOf(item));
			}
		}
	};

	private final Handler goodsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				showAnswer(msg);
				return;
			}
			goods = (JSONObject) msg.obj;
			((TextView) findViewById(R.id.gold_mall_tv_name)).setText(goods.optString("name"));
			((TextView) findViewById(R.id.price_sum_text)).setText(priceOf(goods));
			((TextView) findViewById(R.id.gold_mall_tv_describe)).setText(goods.optString("describe"));
			goodsLayout.setVisibility(View.VISIBLE);
		}
	};

	/** submitOrder (0 with the order), queryOrderStatus (0 with its data), payProduct, cancelOrder. */
	private final Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both kinds of dialog are dismissed on every answer, whatever its code.
			DialogUtil2.dismiss();
			LoadingDialog.getDialog(context).dismiss();
			switch (msg.what) {
			case 0:
				// Code 0 carries either a new MallOrder from submitOrder or a JSONObject from
				// queryOrderStatus; the object's type tells them apart.
				if (msg.obj instanceof MallOrder) {
					order = (MallOrder) msg.obj;
					((TextView) findViewById(R.id.order_number_id)).setText(
							getString(R.string.order_number_id_tv) + order.getOrderNo());
					orderLayout.setVisibility(View.VISIBLE);
					// Passing this handler means the status answer lands in the else branch below.
					helper.queryOrderStatus(context, this, order.getOrderNo());
				} else {
					// Example: status 2 picks the third entry, waiting to be received; a missing
					// status (-1), or any status of 8 or more, shows the unknown state.
					int status = ((JSONObject) msg.obj).optInt("status", -1);
					((TextView) findViewById(R.id.order_state)).setText(getString(R.string.order_state_tv)
							+ getString(status >= 0 && status < ORDER_STATES.length ? ORDER_STATES[status]
									: R.string.my_order_state_unknown));
				}
				break;
			case 4011: // paid
				helper.queryOrderStatus(context, this, order.getOrderNo());
				break;
			case 10040: // cancelled
				resultText.setText(R.string.vip_nounce_order_cancel_success);
				helper.queryOrderStatus(context, this, order.getOrderNo());
				break;
			default:
				showAnswer(msg);
				break;
			}
		}
	};

	private final Handler exchangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				showAnswer(msg);
				return;
			}
			MallExchangeInfo info = (MallExchangeInfo) msg.obj;
			// The balance is lowered locally by gold times quantity, e.g. 2000 for one item of
			// 2000 gold, then initContent redraws it.
			UserData.setGold(context, UserData.getGold(context) - info.getGold() * info.getQuantity());
			resultText.setText(R.string.vip_nounce_order_success);
			initContent();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_mall);
		initTitleBar();
		titleView.setText(R.string.gold_mall_shop);
		View back = findViewById(R.id.title_ib_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goldText = (TextView) findViewById(R.id.sureOrder_tv_ownCoins);
		resultText = (TextView) findViewById(R.id.gold_mall_tv_result);
		goodsLayout = findViewById(R.id.gold_mall_ll_goods);
		orderLayout = findViewById(R.id.gold_mall_ll_order);
		goodsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.gold_mall_list);
		list.setAdapter(goodsAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing the last answer and hiding the order layout keeps an earlier goods's
				// order from showing beside the new goods.
				resultText.setText("");
				orderLayout.setVisibility(View.GONE);
				AccountSync.fetchStore(goodsList.get(position).optString("id"), context, goodsHandler);
			}
		});
		findViewById(R.id.gold_mall_btn_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultText.setText("");
				// Each order is for one item, and the goods id comes from the goods last fetched.
				MallOrder newOrder = new MallOrder();
				newOrder.setGoodsId(goods.optInt("id"));
				newOrder.setQuantity(1);
				AccountSync.submitOrder(context, orderHandler, newOrder);
			}
		});
		findViewById(R.id.btn_order_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultText.setText("");
				// The pay request copies the order number, goods id and quantity from the order
				// the server returned.
				PayInfo payInfo = new PayInfo();
				payInfo.setOrderNo(order.getOrderNo());
				payInfo.setProductId(order.getGoodsId());
				payInfo.setQuantity(order.getQuantity());
				payInfo.setPayType(PAY_TYPE_ALIPAY);
				helper.payProduct(payInfo, context, orderHandler);
			}
		});
		findViewById(R.id.refresh_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.queryOrderStatus(context, orderHandler, order.getOrderNo());
			}
		});
		findViewById(R.id.gold_mall_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultText.setText("");
				helper.cancelOrder(context, orderHandler, order.getOrderNo());
			}
		});
		findViewById(R.id.sure_order_gold_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultText.setText("");
				// All four address fields are trimmed text; the exchange records the goods's gold
				// price per item and a quantity of 1.
				MallAddress address = new MallAddress();
				address.setName(text(R.id.receiving_people));
				address.setPhone(text(R.id.phone));
				address.setPostcode(text(R.id.postcode));
				address.setAddress(text(R.id.address));
				MallExchangeInfo info = new MallExchangeInfo();
				info.setGoodsId(goods.optInt("id"));
				info.setQuantity(1);
				info.setGold(goods.optInt("gold"));
				AccountSync.submitExchange(context, exchangeHandler, address, info);
			}
		});
		// Shows the stored balance before the goods list arrives.
		initContent();
		AccountSync.fetchGoodsList(0, context, listHandler);
	}

	@Override
	protected void initContent() {
		goldText.setText(getString(R.string.vip_nounce_now_you_have_gold) + UserData.getGold(context));
	}

	/** The price in money and in gold, e.g. "199.00 / 2000 gold". */
	private String priceOf(JSONObject item) {
		return item.optString("price") + " / " + item.optInt("gold") + getString(R.string.main_audio_tip_todown_7);
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	private void showAnswer(Message msg) {
		// The code and any server text go through ErrorMessageUtil; a null obj passes null.
		resultText.setText(ErrorMessageUtil.getMessage(context, msg.what,
				msg.obj == null ? null : msg.obj.toString()));
	}
}
