/*
 * A mutable row holder; provinceId ties the city to a Province by that class's id, and every field
 * keeps its default, zero or null, until its setter runs.
 */
package cn.com.beltaren.vip.mall.model;


/**
 * A city of the bundled Provinces.db, under its province.
 */
public class City {

	private int id;
	private String name;
	private int provinceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
}
