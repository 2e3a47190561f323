/*
 * Mutable holder for live download figures: a speed kept as text, bytes per second and total file
 * size. They start at "0", 0 and 0, so a fresh instance prints zeros rather than null.
 */
package cn.com.beltaren.main.util.downMusic;

public class DownloadingInfo {
	private String kbps = "0";
	private int secondSize =0;//每秒 下载的字节
	private int fileSize =0;//文件  的总大小
	public String getKbps() {
		return kbps;
	}
	public void setKbps(String kbps) {
		this.kbps = kbps;
	}
	public int getSecondSize() {
		return secondSize;
	}
	public void setSecondSize(int secondSize) {
		this.secondSize = secondSize;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	@Override
	public String toString() {
		return "DownloadingInfo [kbps=" + kbps + ", secondSize=" + secondSize
				+ ", fileSize=" + fileSize + "]";
	}
	
	
	
	
	
	
	
}
