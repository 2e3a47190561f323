/*
 * Builds a blurred background for the details screen's resizable layout, once, just before its
 * first draw. The listener removes itself first. It then draws the first bitmap of the shared
 * array onto a canvas one tenth the layout's size, blurs that small bitmap and sets it as the
 * layout's background. Returning true lets the pending draw go ahead.
 */
package cn.com.beltaren.main.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.com.beltaren.main.util.ImageBlur;

/**
 * 得到想要的 高斯模糊 叠加层
 */
class BlurBackgroundListener implements ViewTreeObserver.OnPreDrawListener {
    final MyAudioDetailsActivity.PreDrawTask owner;  // 任务的引用
    private final Bitmap[] mBitmapToBlur;

    BlurBackgroundListener(MyAudioDetailsActivity.PreDrawTask preDrawTask, Bitmap[] bitmaps) {
        super();
        owner = preDrawTask;
        mBitmapToBlur = bitmaps;
    } // 设置任务的引用

    @Override
    public boolean onPreDraw() {
        // 只执行一次，移除监听
        owner.detailsActivity.resizeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        long startMs = System.currentTimeMillis(); // 开始时间
        WindowManager wm = owner.detailsActivity.activity.getWindowManager(); // 窗口管理者 可以得到 宽和高度
        int width = wm.getDefaultDisplay().getWidth(); // 宽度
        int height = wm.getDefaultDisplay().getHeight(); // 高度
        Log.e("xx",  "宽度 1  " + width);
        Log.e("xx",  "高度 1  " + height);
        Log.e("xx",  "宽度 2  " + owner.detailsActivity.resizeLayout.getWidth());
        Log.e("xx",  "高度 2  " + owner.detailsActivity.resizeLayout.getHeight());
        // 声明一个位图
        Bitmap mBitmap = Bitmap.createBitmap(owner.detailsActivity.resizeLayout.getWidth() / 10, owner.detailsActivity.resizeLayout.getHeight() / 10, Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(mBitmap);// 声明一个画板
        // The offset is the layout's own position, so content drawn in window coordinates lines up
        // with the layout's top-left corner.
        mCanvas.translate(-owner.detailsActivity.resizeLayout.getLeft(),
                -owner.detailsActivity.resizeLayout.getTop());// 声明画板的平移属性
        // The 1/10 scale matches the bitmap created one line up at layout width/10 by height/10
        // with integer division: a 1080x1920 layout gives a 108x192 bitmap, and a side under 10
        // pixels gives 0, which createBitmap rejects.
        mCanvas.scale(1f / 10, 1f / 10);// 声明画板的缩放属性
        Paint paint = new Paint(); // 新画笔
        // Bitmap filtering smooths the source while it is shrunk tenfold.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG); // 画笔的参数
        // The destination uses the display's size, not the layout's, so the source bitmap is
        // stretched over the whole screen before the scale applies.
        RectF r = new RectF(0, 0, width, height);// 声明一个矩形
        mCanvas.drawBitmap(mBitmapToBlur[0], null, r, paint);// 画位图

        // Blurring the small bitmap with radius 10 is far cheaper than blurring at full size; the
        // BitmapDrawable background is then stretched back over the layout's bounds.
        mBitmap = ImageBlur.blur(mBitmap, (int) (10f), true);// 根据位图设置高斯模糊特效
        owner.detailsActivity.resizeLayout.setBackground(new BitmapDrawable(owner.detailsActivity.getResources(), mBitmap));
        return true;  // 返回真
    }
}
