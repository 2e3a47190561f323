/*
 * Shows FAQ articles from the local database as an expandable list with every group held open, and
 * opens an article when a child row is tapped. onCreate runs initTitle, initData and then
 * initView, so groups is loaded before the adapter is built from it. The groups field is
 * package-visible because ChildClickListener reads the tapped item from it by group and child
 * position.
 */
package cn.com.beltaren.more;

import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.com.beltaren.R;
import cn.com.beltaren.adapter.FaqExpandableAdapter;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.dbhelp.DatabaseConfig;
import cn.com.beltaren.util.model.ArticleItem;
import cn.com.beltaren.util.myactivity.BaseActivity;

import java.util.ArrayList;

public class AboutFAQActivity extends BaseActivity {

	private ExpandableListView expandableListView;
	private FaqExpandableAdapter adapter;
	ArrayList<ArrayList<ArticleItem>> groups;

	private DBHelper dbHelper;
	private String[] columns = new String[] { "_id", "pid", "title", "content" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_faq_activity);

		initTitle();
		initData();
		initView();
		initListener();
	}

	@Override
	protected void initTitle() {
		StatusBarUtil.setTitleText(this, R.string.more_FAQ_title);
		ImageView backView = StatusBarUtil.setLeftButton(this,R.drawable.title_back);

		backView.setOnClickListener(new AboutFAQBackListener(this));
	}

	@Override
	protected void initData() {
		dbHelper = new DBHelper(this);
		loadFaqGroups();
	}

	// 重新装载数据
	private void loadFaqGroups() {
		String[] faqGroup = new String[] { "0", "1" };
		// Selects rows whose pid column is "0" or "1" and replaces groups with the result: the
		// outer list holds the groups and each inner list holds their children.
		groups = dbHelper.queryNoticeLists(DatabaseConfig.getFaqTableName(), columns, "pid", faqGroup);
	}

	@Override
	protected void initView() {
		expandableListView = (ExpandableListView) findViewById(R.id.message_faq_exlv);
		adapter = new FaqExpandableAdapter(this, groups);
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null);

		// The count is read right after setAdapter, while every group is still collapsed, so it
		// equals the number of groups. expandGroup takes group positions, so opening an earlier
		// group does not shift the later indices.
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}

		// The blocker consumes every group click, so the user cannot collapse the groups expanded
		// above.
		expandableListView
				.setOnGroupClickListener(new GroupClickBlocker(this));

		expandableListView
				.setOnChildClickListener(new ChildClickListener(this));
	}

	@Override
	protected void initListener() {
	}
}
