/*
 * Holds the consignee's delivery details for a gold exchange; each field is a plain string with no
 * checks, and GoldMallActivity fills all four from trimmed text fields.
 */
package cn.com.beltaren.vip.mall.entity;

/**
 * Where exchanged goods are sent: the consignee, a phone number, the postcode and the address.
 */
public class MallAddress {
	private String name;
	private String phone;
	private String postcode;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
