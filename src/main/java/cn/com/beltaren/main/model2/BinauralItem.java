/*
 * Holds one audio entry: an id, a display name with an English variant, a file path and a volume
 * level, set and read through plain accessors.
 */
package cn.com.beltaren.main.model2;

public class BinauralItem {
	 
	private int _audioId;
	private String _name;
	private String _path;
	private String _nameEn;
	private float _volume;
	
	
	
	public String getNameEn() {
		return _nameEn;
	}
	public void setNameEn(String _nameEn) {
		this._nameEn = _nameEn;
	}
	public int getAudioId() {
		return _audioId;
	}
	public void setAudioId(int _audioId) {
		this._audioId = _audioId;
	}
	public String getName() {
		return _name;
	}
	public void setName(String _name) {
		this._name = _name;
	}
	public String getPath() {
		return _path;
	}
	public void setPath(String _path) {
		this._path = _path;
	}
	public float getVolume() {
		return _volume;
	}
	public void setVolume(float _volume) {
		this._volume = _volume;
	}
	@Override
	public String toString() {
		// Prints every field on one bracketed line, with the English name last under the label
		// name_en.
		return "[_audioId  : " + _audioId + ", _name :  " + _name + ", _path : "
				+ _path + "  ,_volume : " + _volume +" ,name_en : " + _nameEn  
				+ "]";
	}
	
	
	
	
	
}
