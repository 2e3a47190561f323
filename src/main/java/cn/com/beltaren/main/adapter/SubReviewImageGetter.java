/*
 * Supplies drawables for img tags in reply HTML: the source name is mapped to a drawable id
 * through the adapter's reflection lookup, then given bounds of textSizeMedium_lou wide by
 * textSizeMedium_lou4 high.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.com.beltaren.R;

class SubReviewImageGetter implements Html.ImageGetter {
	final SubReviewAdapter adapter;
	SubReviewImageGetter(SubReviewAdapter adapter) {
		this.adapter=adapter;
	}
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		// An unknown name yields id 0, and getDrawable throws for it.
		drawable = adapter.context.getResources().getDrawable(adapter.getResourceIdByName(source));
		drawable.setBounds(0, 0, adapter.context.getResources().getDimensionPixelSize(R.dimen.textSizeMedium_lou),
				adapter.context.getResources().getDimensionPixelSize(R.dimen.textSizeMedium_lou4));

		return drawable;
	}
}
