/*
 * A navigation tab with an id and a name, read from JSON by fromJson.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A tab of the community home (a navigation bar).
 */
public class ConditionItem implements Serializable {

	private static final long serialVersionUID = 1L;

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

	public static ConditionItem fromJson(JSONObject o) {
		ConditionItem e = new ConditionItem();
		// A missing id gives -1 and a missing name an empty string, so the name is never null
		// after fromJson.
		e.setId(o.optInt("id", -1));
		e.setName(o.optString("name", ""));
		return e;
	}

}
