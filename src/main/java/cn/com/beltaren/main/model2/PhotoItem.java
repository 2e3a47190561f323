/*
 * Describes one image by id, width, height and path; ConsultRecord keeps a list of these. Width
 * and height stay 0 until set.
 */
package cn.com.beltaren.main.model2;

public class PhotoItem {	 
	private int photoId;
	private int width;
	private int height;
	private String path;

		
	public int getPhotoId() {
		return photoId;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
