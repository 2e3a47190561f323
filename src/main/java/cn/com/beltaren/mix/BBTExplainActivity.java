/*
 * Shows a fixed explanation screen as a list of seven rows, each with a background drawable, a
 * sample image, a title and a text. onCreate loads the title and text string arrays, sets the
 * title bar and back button, finds the ListView, then attaches ExplainAdapter. The adapter reads
 * the four parallel arrays by row position.
 */
package cn.com.beltaren.mix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

public class BBTExplainActivity extends BaseActivity {
	
	/**
	 * Row backgrounds. The length of this array sets the row count, so sampleImages and both
	 * string arrays need at least as many entries, or getView throws an index error.
	 */
	int[] images = {R.drawable.explain_1, R.drawable.explain_2, R.drawable.explain_3, R.drawable.explain_4, R.drawable.explain_6, R.drawable.explain_7, R.drawable.explain_8};
	/**
	 * Sample image for each row, matched to images by index.
	 */
	int[] sampleImages = {R.drawable.bbt10hz, R.drawable.bbt5hz, R.drawable.bbt3hz, R.drawable.bbt1hz, R.drawable.whitenoise, R.drawable.pinknoise, R.drawable.brownnoise};
	String[] titles;
	String[] texts;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbtexplain);
		// initOptions must run before initData so titles and texts are loaded before the adapter
		// is asked for rows. initViews must also run before initData so listView is not null when
		// setAdapter is called.
		initOptions();
		initListeners();
		initViews();
		initData();		
		initHandler();
	}

	@Override
	protected void initOptions() {
		titles = getResources().getStringArray(R.array.bbt_explain_title);
		texts = getResources().getStringArray(R.array.bbt_explain_text);
	}

	@Override
	protected void initListeners() {
		StatusBarUtil.setTitle(this, R.string.explain_bbt_title);
		StatusBarUtil.getBackButton(this, R.drawable.title_back).setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void initViews() {
		listView = (ListView)findViewById(R.id.bbtexplain_listview);
	}

	@Override
	protected void initData() {
		ExplainAdapter adapter = new ExplainAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initHandler() {
		super.initHandler();
	}
	
	public class ExplainAdapter extends BaseAdapter {

		/**
		 * Returns the row's background drawable resource id, boxed as an Integer.
		 */
		public Object getItem(int position) {
			return images[position];
		}

		/**
		 * Every row reports id 0.
		 */
		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its four views are cached in a ViewHolder tag. A recycled
			// row reuses those cached views, so all four must be set again for every position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_bbtexplain, parent, false);
				holder.background = (LinearLayout)convertView.findViewById(R.id.listitem_bbtexplain_bg);
				holder.image = (ImageView)convertView.findViewById(R.id.listitem_bbtexplain_image);
				holder.title = (TextView)convertView.findViewById(R.id.listitem_bbtexplain_title);
				holder.text = (TextView)convertView.findViewById(R.id.listitem_bbtexplain_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Each image load is wrapped on its own, so a failure, even running out of memory on a
			// large drawable, leaves only that image unset and the title and text are still filled
			// in.
			try {
				holder.background.setBackgroundResource(images[position]);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			try {
				holder.image.setImageResource(sampleImages[position]);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// These two lines are not guarded, so a string array shorter than images throws here.
			holder.title.setText(titles[position]);
			holder.text.setText(texts[position]);
			return convertView;
		}

		public int getCount() {
			return images.length;
		}
		
	}
	
	public class ViewHolder {
		LinearLayout background;
		ImageView image;
		TextView title;
		TextView text;
	}
}
