package cn.com.beltaren.message.model;


import java.io.Serializable;

/**
 * A label shown on a user's homepage.
 */
public class UserLabel implements Serializable {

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
}
