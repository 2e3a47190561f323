/*
 * Describes one gallery picture found by AlbumManager and decodes a small bitmap of it when asked.
 * getBitmap reads the file's size first, then decodes it sampled down and caches the result for
 * later calls.
 */
package cn.com.beltaren.community.pictures.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * A picture of the device's gallery: its MediaStore id, its file and its thumbnail. getBitmap
 * decodes a small copy of the file once and keeps it.
 */
public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Longest side of the bitmap getBitmap gives, in pixels. */
	private static final int MAX_SIDE = 480;

	private String imageId;
	private String thumbnailPath;
	private String imagePath;
	/**
	 * Transient, so it is not serialized; after deserialization getBitmap decodes the file again.
	 */
	private transient Bitmap bitmap;
	private boolean selected;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Another name for getImagePath.
	 */
	public String getPath() {
		return imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		// While decoding fails, bitmap stays null and the next call tries again.
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int sample = 1;
			// The sample doubles until both sides fit; for 4000x3000, sample 8 still gives 500 >
			// 480, so 16 is used and yields 250x187.
			while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}
}
