/*
 * Plain mutable record for one thread's share of a download. It holds a thread id, start and end
 * positions, how much is complete, the source url and the file size, with no checks on any value.
 */
package cn.com.beltaren.main.util.downMusic;

/**
 * 用于保存每个下载进度的信息
 *
 */
public class DownloadInfo {
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	private int threadId;
	private int startPos;
	private int endPos;
	private int compeleteSize;
	private String url;
	private int fileSize;
	
	/**
	 * Leaves every int at 0 and url null until the setters fill them in.
	 */
	public DownloadInfo(){
		
	}
	/**
	 * Stores all six values exactly as given, so positions that are negative or out of order are
	 * kept as they are.
	 */
	public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url,int fileSize){
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.fileSize = fileSize;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getThreadId() {
		return threadId;
	}
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}
	public int getStartPos() {
		return startPos;
	}
	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}
	public int getEndPos() {
		return endPos;
	}
	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}
	public int getCompeleteSize() {
		return compeleteSize;
	}
	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}
	
	@Override
	public String toString() {
		// The text shows threadId, the two positions and the completed size; url and fileSize are
		// not included.
		return "DownloadInfo [threadId=" + threadId + ", startPos=" + startPos
				+ ", endPos=" + endPos + ", compeleteSize=" + compeleteSize
				+"threadId "+threadId
				+ "]";
	}
	
	
	
}
