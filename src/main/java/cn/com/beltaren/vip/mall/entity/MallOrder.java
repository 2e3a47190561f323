/*
 * A mutable holder whose ints start at zero and whose orderNo stays null until set; no setter
 * validates anything, so a caller reading orderNo must allow for null.
 */
package cn.com.beltaren.vip.mall.entity;

/**
 * An order of goods: what is ordered, and the order number the server gives it.
 */
public class MallOrder {
	private int goodsId;
	private int quantity;
	private String orderNo;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
