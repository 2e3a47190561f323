/*
 * A plain holder that links a named playlist entry to a mix through mixId; nothing checks that the
 * mix exists.
 */
package cn.com.beltaren.util.data;


/**
 * A playlist entry: the playlist name and the mix it holds.
 */
public class PlaylistEntity {

	private int id;
	private int mixId;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMixId() {
		return mixId;
	}

	public void setMixId(int mixId) {
		this.mixId = mixId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
