/*
 * A mutable holder for one sync entry, with a getter and setter per field and no logic. Every
 * field stays at 0 or null until it is set.
 */
package cn.com.beltaren.util.data;


/**
 * A sync entry kept by id or mix id and name, with its status, counts, path and URL.
 */
public class SyncEntity {

	private int id;
	private int mixId;
	private String name;
	/**
	 * min, count and duration are plain ints; no unit or range is enforced here.
	 */
	private int min;
	private int count;
	private int duration;
	/**
	 * status, type, group and category are raw int codes with no constants or checks in this
	 * class.
	 */
	private int status;
	private int type;
	private int group;
	private int category;
	/**
	 * path and url are stored as given, with no format check.
	 */
	private String path;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMixId() {
		return mixId;
	}

	public void setMixId(int mixId) {
		this.mixId = mixId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
