/*
 * Wraps a single name read from the "name" key of a JSON object. fromJson returns null for a null
 * object and gives an empty name when the key is missing.
 */
package cn.com.beltaren.message.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UserName implements Serializable{

	private static final long serialVersionUID = -7126160519216315728L;
	/**
	 * "name"
	 */
	private String name;


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public static UserName fromJson(JSONObject o) {
		if (o == null)
			return null;
		UserName e = new UserName();
		e.setName(o.optString("name", ""));
		
		return e;
	}
	

}
