/*
 * Builds the left panel's background once, just before it first draws. The listener unregisters
 * itself on its first call. If the first slot of the shared bitmap array holds an image, it draws
 * that image into a bitmap one tenth the size of the left view, passes it to ImageBlur, stores the
 * result on the fragment and sets a screen-cropped copy as the background. If the slot is null, it
 * uses a drawable resource found by name instead. Both paths then give the status bar view and the
 * right panel the same fixed color.
 */
package cn.com.beltaren.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.ImageBlur;

/*package*/ class BlurBackgroundListener implements ViewTreeObserver.OnPreDrawListener {

		final MainFragment.BlurTask holder;
		private final Bitmap[] bitmaps;

		BlurBackgroundListener(MainFragment.BlurTask holder, Bitmap[] bitmaps) {
			this.holder = holder;
			this.bitmaps = bitmaps;
		}

		@Override
		public boolean onPreDraw() {
			// Removing itself first makes the work run once per registration, not on every frame.
			holder.fragment.leftBackground.getViewTreeObserver()
					.removeOnPreDrawListener(this);
			// return true to draw, and blur.
			long s1 = System.currentTimeMillis();
			WindowManager wm = holder.fragment.hostActivity
					.getWindowManager();
			// The default display size is the destination rectangle, so the source image is
			// stretched to the full display before the one-tenth scale.
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();

			// 按 1/10 缩小后再模糊
			Bitmap blurBitmap = Bitmap.createBitmap(
					(int) (holder.fragment.leftBackground.getWidth() / 10.0F),
					(int) (holder.fragment.leftBackground.getHeight() / 10.0F),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(blurBitmap);
			canvas.translate(-holder.fragment.leftBackground.getLeft(),
					-holder.fragment.leftBackground.getTop());
			// Example: a 720x1280 view at 0,0 gives a 72x128 bitmap, and the 1080x1920 display
			// rectangle shrinks to 108x192, so only its top-left part is kept.
			canvas.scale(1f / 10.0F, 1f / 10.0F);
			Paint paint = new Paint();
			// Bitmap filtering smooths the image while it is scaled down.
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			RectF rect = new RectF(0, 0, width, height);

			// The fallback branch leaves backgroundBitmap unchanged.
			if (bitmaps[0] == null) {
				int resId = holder.fragment.appContext.getResources()
						.getIdentifier("main_leftbg", "drawable",
								holder.fragment.appContext.getPackageName());
				holder.fragment.leftBackground.setBackgroundDrawable(holder.fragment.appContext
						.getResources().getDrawable(resId));
			} else {

				canvas.drawBitmap(bitmaps[0], null, rect, paint);
				Bitmap blurred = ImageBlur.blur(blurBitmap,
						(int) 10.0F, true);
				// The fragment keeps the uncropped bitmap, while the view shows the cropped copy.
				holder.fragment.backgroundBitmap = blurred;
				holder.fragment.leftBackground.setBackgroundDrawable(new BitmapDrawable(
						holder.fragment.cropToScreen(blurred)));

			}

			holder.fragment.rootView.findViewById(R.id.fragment_main_state_bar_view)
					.setBackgroundColor(
							holder.fragment.appContext.getResources().getColor(
									R.color.main_bg_40));
			holder.fragment.rightBackground.setBackgroundColor(holder.fragment.appContext
					.getResources().getColor(R.color.main_bg_40));

			// Returning true lets the current frame draw with the new backgrounds.
			return true;
		}

	}
