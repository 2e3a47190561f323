/*
 * Groups one gallery bucket's id, name and pictures, with getCount derived from the list's size.
 */
package cn.com.beltaren.community.pictures.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (bucket) of the device's gallery and its pictures.
 */
public class Folder {

	public String id;
	public String name;
	public List<PhotoItem> photos = new ArrayList<PhotoItem>();

	public int getCount() {
		return photos.size();
	}
}
