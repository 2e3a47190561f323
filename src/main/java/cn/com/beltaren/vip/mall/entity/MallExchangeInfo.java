/*
 * A plain mutable holder: the three int fields stay zero until set, and no setter checks its
 * value, so zero or negative counts and prices pass through unchanged.
 */
package cn.com.beltaren.vip.mall.entity;

/**
 * Goods exchanged for gold: which goods, how many, and the gold each costs.
 */
public class MallExchangeInfo {
	private int goodsId;
	private int quantity;
	private int gold;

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

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
}
