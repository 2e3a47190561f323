/*
 * Forwards gestures from a GestureDetector to HorizontalListView. Down and fling go straight to
 * the view's own handlers, scrolls shift its nextX offset and request layout, and taps or long
 * presses are matched to the child under the finger and reported to the item listeners. Item
 * positions are the adapter position of the first visible child, leftViewIndex + 1, plus the
 * child's index among the view's children.
 */
package cn.com.beltaren.main.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 *手势监听器
 */
class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        synchronized (listView) {
            // distanceX is the previous x minus the current x, so a finger moving 30 px left adds
            // 30 to nextX; the cast drops the fraction, so 2.7 adds 2.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = 0; i < listView.getChildCount(); i++) {

            View child = listView.getChildAt(i);
            if (isTouchInView(e, child)) {
                if (listView.onItemClickListener != null) {
                    // With leftViewIndex 4, the third child (i = 2) is reported as position 7, and
                    // its id is read from the adapter at that same position.
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1
                                    + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i)
                    );
                }
                // Only the first child that contains the touch is reported, and the tap is
                // consumed even when no child matches.
                break;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childcount = listView.getChildCount();
        for (int i = 0; i < childcount; i++) {

            View child = listView.getChildAt(i);
            if (isTouchInView(e, child)) {
                if (listView.onItemLongClickListener != null) {
                    listView.onItemLongClickListener.onItemLongClick(listView, child,
                            listView.leftViewIndex + 1 + i,
                            listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
                }
                break;
            }
        }

    }

    /**
     * 判断触摸（或点击）到内容区域
     *
     * @param e    事件监听
     * @param view 触摸到的内容视图
     * @return true：触摸到； false：没有触摸到
     */
    private boolean isTouchInView(MotionEvent e, View view) {
        boolean inview = false;

        Rect rect = new Rect();
        int[] posXY = new int[2];

        // Child bounds and event both use screen coordinates (getLocationOnScreen and
        // getRawX/getRawY), so the test works wherever the list sits; Rect.contains includes the
        // left and top edges but not the right and bottom ones.
        view.getLocationOnScreen(posXY);
        rect.left = posXY[0];
        rect.right = rect.left + view.getWidth();
        rect.top = posXY[1];
        rect.bottom = rect.top + view.getHeight();

        if (rect.contains((int) e.getRawX(), (int) e.getRawY())) {
            inview = true;
        }

        return inview;
    }
}
