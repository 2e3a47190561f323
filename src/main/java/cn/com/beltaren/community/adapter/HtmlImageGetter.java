/*
 * Resolves each image source in HTML text to a drawable through the owning SubReviewAdapter, sized
 * textSizeMedium_lou wide and textSizeMedium_lou4 high.
 */
package cn.com.beltaren.community.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.com.beltaren.R;

class HtmlImageGetter implements Html.ImageGetter {

	final SubReviewAdapter adapter;

	HtmlImageGetter(SubReviewAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		drawable = adapter.context.getResources().getDrawable(
				adapter.getDrawableId(source));
		// Bounds are set here because the image span draws the drawable within them.
		drawable.setBounds(0, 0, adapter.context.getResources()
				.getDimensionPixelSize(R.dimen.textSizeMedium_lou),
				adapter.context.getResources().getDimensionPixelSize(
						R.dimen.textSizeMedium_lou4));
		return drawable;
	}
}
