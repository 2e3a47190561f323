/*
 * A mutable holder of an id and a name; both keep their defaults, zero and null, until they are
 * set.
 */
package cn.com.beltaren.vip.mall.model;


/**
 * A province of the bundled Provinces.db.
 */
public class Province {

	private int id;
	private String name;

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
}
