/*
 * A plain holder for one saved search keyword and its row id.
 */
package cn.com.beltaren.util.data;


/**
 * A stored search keyword.
 */
public class SearchRecord {

	private int id;
	private String keyword;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
