/*
 * Keeps GalleryActivity.currentIndex on the page the pager last selected, which deleteCurrent uses
 * to pick the photo to remove; scroll events are ignored.
 */
package cn.com.beltaren.community.pictures;

import android.support.v4.view.ViewPager;

class GalleryPageListener implements ViewPager.OnPageChangeListener{
	final GalleryActivity activity;

	GalleryPageListener(GalleryActivity galleryActivity) {
		activity = galleryActivity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;		
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
