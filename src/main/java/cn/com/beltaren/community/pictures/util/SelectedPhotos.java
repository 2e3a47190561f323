package cn.com.beltaren.community.pictures.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen in the picker, shared by the picker screens and the screens that send them.
 * count follows the size of photos for the screens that show a grid of them.
 */
public class SelectedPhotos {

	/**
	 * Static and changed in place, so every screen sees the same list until one assigns a new
	 * list.
	 */
	public static List<PhotoItem> photos = new ArrayList<PhotoItem>();

	public static int count = 0;
}
