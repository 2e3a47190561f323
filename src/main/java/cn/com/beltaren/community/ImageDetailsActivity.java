/*
 * Shows a swipeable full-screen gallery of image URLs passed in the intent, starting at a given
 * index. initData must run first, because it sizes photoViews and builds the pager adapter from
 * imgUrls. bindData then attaches the adapter, jumps to the start page and shows a 1-based counter
 * that onPageSelected keeps current. Each page shows a rotating loading view while imageLoader
 * fetches its image.
 */
package cn.com.beltaren.community;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.omeview.zoom.PhotoView;
import cn.com.beltaren.util.omeview.zoom.ViewPagerFixed;

public class ImageDetailsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPagerFixed viewPager;
	private TextView pageText;
	private ImagePagerAdapter pagerAdapter;

	private int startPosition;
	private String[] imageUrls;
	private PhotoView[] photoViews;
	private Animation rotateAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
		initData();
		initViews();
		bindData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
		// image_position defaults to 0; imgUrls must be present, since its length sizes photoViews
		// and sets the page count.
		startPosition = getIntent().getIntExtra("image_position", 0);
		imageUrls = getIntent().getStringArrayExtra("imgUrls");
		photoViews = new PhotoView[imageUrls.length];
		pagerAdapter = new ImagePagerAdapter();
		rotateAnimation = AnimationUtils
				.loadAnimation(context, R.anim.view_rotate);
		rotateAnimation.setInterpolator(new LinearInterpolator());

	}

	@Override
	protected void initViews() {
		super.initViews();
		pageText = (TextView) findViewById(R.id.page_text);
		viewPager = (ViewPagerFixed) findViewById(R.id.view_pager);
	}

	@Override
	protected void bindData() {
		super.bindData();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startPosition);
		viewPager.setOnPageChangeListener(this);
		viewPager.setEnabled(false);
		// The counter is 1-based: start index 0 with five URLs shows 1/5.
		pageText.setText(new StringBuilder().append(startPosition + 1)
				.append("/").append(imageUrls.length).toString());
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so comparing identities is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(ImageDetailsActivity.this)
					.inflate(R.layout.zoom_image_layout, null);
			final View loadingView = view
					.findViewById(R.id.image_detail_loading);
			// Every page shares this one rotation animation instance.
			loadingView.setAnimation(rotateAnimation);
			loadingView.setVisibility(View.VISIBLE);
			PhotoView photoView = (PhotoView) view
					.findViewById(R.id.zoom_image_view);
			imageLoader
					.loadImage(imageUrls[position], new ImageDetailsLoadingListener(this,loadingView,photoView));
			// Each newly built page overwrites its slot, so photoViews holds the latest view for
			// every position built so far.
			photoViews[position] = photoView;
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; its photoViews entry stays.
			container.removeView((View) object);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		pageText.setText(new StringBuilder().append(arg0 + 1).append("/")
				.append(imageUrls.length).toString());
	}
}
