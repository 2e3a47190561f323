/*
 * Plain holder pairing a url and a state string with the DownloadHttpTool working on it.
 */
package cn.com.beltaren.main.util.downMusic;

public class DownloadTask {
	private String url;
	private String state;
	private DownloadHttpTool tool;

	public DownloadHttpTool getTool() {
		return tool;
	}

	public void setTool(DownloadHttpTool tool) {
		this.tool = tool;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "[_url " + url + " _state " + state + " ]";
	}
}
