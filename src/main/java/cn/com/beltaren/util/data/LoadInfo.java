/*
 * A mutable holder of a download's progress; size and completed bytes are ints, so sizes above
 * Integer.MAX_VALUE bytes do not fit.
 */
package cn.com.beltaren.util.data;


/**
 * What a download has: the file size, the bytes done and the URL.
 */
public class LoadInfo {

	private int fileSize;
	private int complete;
	private String url;

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public LoadInfo() {
	}

	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.url = url;
	}
}
