/*
 * Groups the three lists the community home needs into one serializable object. The lists are
 * stored as given and stay null until they are set.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What the community home shows: the banners and the two lists of forums.
 */
public class HomeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reached both as adItems and as ads, and the two accessor pairs share this field.
	 */
	private List<AdItem> adItems;
	private List<ForumEntity> recommendForums;
	private List<ForumEntity> myForums;

	public List<AdItem> getAdItems() {
		return adItems;
	}

	public void setAdItems(List<AdItem> adItems) {
		this.adItems = adItems;
	}

	public List<AdItem> getAds() {
		return adItems;
	}

	public void setAds(List<AdItem> adItems) {
		this.adItems = adItems;
	}

	public List<ForumEntity> getRecommendForums() {
		return recommendForums;
	}

	public void setRecommendForums(List<ForumEntity> recommendForums) {
		this.recommendForums = recommendForums;
	}

	public List<ForumEntity> getMyForums() {
		return myForums;
	}

	public void setMyForums(List<ForumEntity> myForums) {
		this.myForums = myForums;
	}


}
