/*
 * Carries a mix's id, name and icon, with plain getters and setters. Nothing here fills it from
 * JSON, so a caller sets each value.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;

/**
 * A mix of the member's own, to attach to a new thread.
 */
public class MixItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String icon;
	private String iconUrl;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Reads the same field as getIcon, and setImageName writes it, so the two names never
	 * disagree; iconUrl is a separate field.
	 */
	public String getImageName() {
		return icon;
	}

	public void setImageName(String icon) {
		this.icon = icon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}


}
