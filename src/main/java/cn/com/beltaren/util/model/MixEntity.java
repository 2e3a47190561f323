package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One mix of the "my audio" list: an official mix or a custom one, with its sync and download state.
 */
public class MixEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String icon;
	private String iconUrl;
	private String mixAudioId;
	private int status;
	private int localStatus;
	private boolean haveLocal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getMixAudioId() {
		return mixAudioId;
	}

	public void setMixAudioId(String mixAudioId) {
		this.mixAudioId = mixAudioId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLocalStatus() {
		return localStatus;
	}

	public void setLocalStatus(int localStatus) {
		this.localStatus = localStatus;
	}

	public boolean isHaveLocal() {
		return haveLocal;
	}

	public void setHaveLocal(boolean haveLocal) {
		this.haveLocal = haveLocal;
	}
}
