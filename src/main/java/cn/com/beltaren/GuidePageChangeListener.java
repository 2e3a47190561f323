/*
 * Page-change listener for the guide pager; all three callbacks are empty, so scrolling or
 * selecting a page triggers nothing beyond the pager's own behaviour.
 */
package cn.com.beltaren;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideFragment guideFragment;

    GuidePageChangeListener(GuideFragment guideFragment) {
        this.guideFragment = guideFragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int arg0) {
    }
}
