/*
 * Runs on every scroll of the personal homepage list. It moves the header image, the topic count
 * label and the title bar up with the list, capped at titleOffset. It fades the title bar and
 * title in near the end of that travel while the header title fades out. It also starts loading
 * the next page of posts when the last visible row is within three rows of the end.
 */
package cn.com.beltaren.message;

import android.widget.AbsListView;

import cn.com.beltaren.message.task.LoadPrivateMessageTask;
import cn.com.beltaren.util.async.AsyncTaskType;

class PersonalHomepageScrollListener implements AbsListView.OnScrollListener {

	final PersonalHomepageActivity activity;

	PersonalHomepageScrollListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The three views share one translation. Assuming titleOffset is negative, say -300, a
		// scrollY of 100 gives -100 and a scrollY of 500 stops at -300.
		int scrollY = activity.getScrollY();
		// 图片跟随ListView滚动
		activity.headerLayout.setTranslationY(Math.max(-scrollY,
				activity.titleOffset));
		// 该位置将跟随ListView滚动，且滚动完覆盖了ListView顶部
		activity.allThreadsView.setTranslationY(Math.max(-scrollY,
				activity.titleOffset));
		// ListTitle随ListView滚动，且滚动完覆盖ListView顶部
		activity.titleBarLayout.setTranslationY(Math.max(-scrollY,
				activity.titleOffset));		
		
		// title_layout透明度渐变
		float ratio = activity.clamp(activity.headerLayout.getTranslationY() / activity.titleOffset, 0.0f, 1.0f);
		// ratio runs from 0 at rest to 1 once the header reaches titleOffset; the eased value
		// drives updateHeaderTransition.
		activity.updateHeaderTransition(activity.interpolator.getInterpolation(ratio));
		
		// The title bar stays invisible until ratio reaches 0.8 and becomes fully opaque at 1. For
		// example, a ratio of 0.9 gives 0.5 * 5 - 4 = 0.5.
		float alpha = activity.clamp((ratio * 5.0f) - 4.0f, 0.0f, 1.0f);
		activity.titleBarLayout.setAlpha(alpha);
		activity.titleView.setAlpha(alpha);
		activity.headerTitle.setAlpha(1.0f-alpha);
		
		if (activity.adapter != null) {
			// scrollOffset is the index of the last visible row.
			activity.scrollOffset = firstVisibleItem + visibleItemCount - 1;

			// For example, with 20 rows, the request starts once row 17 is visible. The isLoading
			// and hasMore flags stop duplicate or pointless requests; PersonalHomepageHandler
			// clears isLoading when the page arrives.
			if (activity.scrollOffset >= (activity.adapter.getCount() - 3)
					&& activity.hasMore && !activity.isLoading) {
				activity.isLoading = true;
				activity.footer.setState(2);// 请求数据时，页脚显示正在加载的动画
				// The page number comes from pageIndex, which PersonalHomepageHandler advances
				// only after a non-empty page.
				new LoadPrivateMessageTask(activity.context,
						activity.userId, activity.pageIndex, activity.handler).executeOnExecutor(
						AsyncTaskType.cachedExecutor, new Void[] {});
			}
		}
	}

}
