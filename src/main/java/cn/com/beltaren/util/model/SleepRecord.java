/*
 * Plain mutable holder for one record: a code, an integer level, a label, three float
 * measurements, a double scale and two free-text fields, with getters and setters only and no
 * validation.
 */
package cn.com.beltaren.util.model;

public class SleepRecord {

	private String code;
	private int level;
	private String label;
	private float weight;
	private float height;
	private float width;
	private double scale;
	private String note;
	private String summary;
	
	
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public double getScale() {
		return scale;
	}
	public void setScale(double scale) {
		this.scale = scale;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * The count accessors read and write the level field; there is no separate count field, so
	 * setCount overwrites the level.
	 */
	public int getCount() {
		return level;
	}
	public void setCount(int count) {
		this.level = count;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
}
