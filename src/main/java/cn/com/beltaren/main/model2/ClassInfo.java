/*
 * Carries one named entry with an id, a file path, a tag and a sort key. SequenceComparator orders
 * these by the absolute value of sortKey, so the key's sign does not affect order.
 */
package cn.com.beltaren.main.model2;

public class ClassInfo {
private int itemId;
private String name;
private String filePath;
private int sortKey;
private String tag;
public int getItemId() {
	return itemId;
}
public void setItemId(int itemId) {
	this.itemId = itemId;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getFilePath() {
	return filePath;
}
public void setFilePath(String filePath) {
	this.filePath = filePath;
}
public int getSortKey() {
	return sortKey;
}
public void setSortKey(int sortKey) {
	this.sortKey = sortKey;
}
public String getTag() {
	return tag;
}
public void setTag(String tag) {
	this.tag = tag;
}

    
}
