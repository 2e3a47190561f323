/*
 * Lists forums for the user to browse and hands the final list back to the caller. bindData
 * attaches a FindMoreLoader with a fresh ForumListAdapter, a tap on the error view resets the view
 * state and loads again, and finish returns the adapter's data.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.ForumListAdapter;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.JsonBaseActivity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

import java.io.Serializable;

public class FindMoreActivity extends JsonBaseActivity<ForumEntity> {
	private ForumListAdapter forumAdapter;

	/**
	 * Position of an item whose detail screen is open; -1 means none, and onActivityResult then
	 * ignores the result.
	 */
	int pendingPosition = -1;
	private int resultMode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postlist);
		initData();
		initHandler();
		initViews();
		initTitleBar();
		bindData();
	}

	protected void initTitleBar() {
		super.initTitleBar();
		StatusBarUtil.setTitle(activity,
				R.string.find_community);
		StatusBarUtil.showBackButton(activity);
	}

	protected void initViews() {
		listView = (BaseListView) findViewById(R.id.listview);
		super.initViews();
		reloadHint = "请轻触屏幕重新加载";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_json_error:
			setViewState(1, null, null);
			bindData();
			break;
		}

	}

	protected void bindData() {
		super.bindData();

		FindMoreLoader listload = new FindMoreLoader(this);

		// A new adapter on every call, so a reload starts from an empty list.
		forumAdapter = new ForumListAdapter(this, displayOptions, imageLoader, handler);
		listView.setLoaderWithAdapter(listload, forumAdapter);
		listView.setItemListener(new FindMoreItemListener(this));
		listView.setToastIfEmpty(false);
		listView.setPullLoadEnable(false);
		listView.startLoading();
	}

	public void finish() {
		switch (resultMode) {
		case 2:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The adapter's list is cast to Serializable and sent back under "dtos" with result
			// code 2.
			bundle.putSerializable("dtos", (Serializable) forumAdapter.getData());
			intent.putExtras(bundle);
			setResult(2, intent);
			break;
		}
		super.finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {

		case 1:
			if (pendingPosition >= 0) {
				ForumEntity forumEntity = (ForumEntity) data.getExtras()
						.getSerializable("dto");
				// The returned "dto" replaces the item one index below pendingPosition, so
				// position 3 updates index 2; the marker is then reset.
				forumAdapter.replaceItem(forumEntity, pendingPosition - 1);
				pendingPosition = -1;
			}

			break;
		}

	}

}
