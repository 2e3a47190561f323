/*
 * Carries one payment request (order number, goods id, quantity and pay type), all set by the
 * caller before it is handed to payProduct.
 */
package cn.com.beltaren.vip.mall.bean;

/**
 * 支付信息：订单号、商品、数量、支付方式
 */
public class PayInfo {
	private String orderNo;
	private int productId;
	private int quantity;
	/**
	 * GoldMallActivity always sets 1 here from its pay button.
	 */
	private int payType;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
