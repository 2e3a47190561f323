/*
 * A plain name and value holder; one id may carry several pairs, and nothing here makes the names
 * unique.
 */
package cn.com.beltaren.util.data;


/**
 * A stored name and value pair, grouped by an integer id.
 */
public class RecordEntity {

	private int id;
	private String name;
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
