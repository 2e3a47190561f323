/*
 * A mutable row holder that carries both cityId and provinceId, so a caller can filter by either
 * one without looking up the city first; nothing here checks that the two agree.
 */
package cn.com.beltaren.vip.mall.model;


/**
 * A district of the bundled Provinces.db, under its city and province.
 */
public class District {

	private int id;
	private String name;
	private int cityId;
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

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}
}
