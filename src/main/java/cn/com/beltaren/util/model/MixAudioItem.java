/*
 * A serializable entry of a mix giving which audio, how loud and its type, with a toString that
 * prints all three.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One audio of a custom mix: its id, volume in percent and type.
 */
public class MixAudioItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String audioId;
	private int volume;
	private int type;

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// A null audio id prints as "null"; volume and type print as plain integers.
		return "MixAudioItem [audioId=" + audioId + ", volume=" + volume + ", type=" + type + "]";
	}
}
