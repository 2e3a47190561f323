/*
 * Lists custom mixes from the local database for selection: loadMixes reads and filters them
 * during initData and fills mixList, which initListView then hands to MixAdapter. For each mix it
 * checks a sync row, fills a missing icon, remaps the mix type, and uses the type and status of
 * the mix's first audio to decide whether it is listed.
 */
package cn.com.beltaren.community;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.com.beltaren.R;
import cn.com.beltaren.community.adapter.MixAdapter;
import cn.com.beltaren.community.entity.MixItem;
import cn.com.beltaren.util.StatusBarUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.myactivity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectMixActivity extends BaseActivity {
	private ListView listView;
	private MixAdapter adapter;
	private String tag = "aTest::SelectSoundActivity";
	/**
	 * Rows kept by loadMixes, keyed id, name, icon, iconUrl and type, then converted into mixList.
	 */
	private ArrayList<HashMap<String, String>> mixMaps = new ArrayList<HashMap<String, String>>();
	List<MixItem> mixList = new ArrayList<MixItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sound_layout);

		// initData must run before initListView, which wraps the mixList that loadMixes fills.
		initData();
		initTitleBar();
		initListView();
	}

	@Override
	protected void initData() {
		super.initData();
		loadMixes();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		StatusBarUtil.setTitle(activity, R.string.title_select_sound);
		findViewById(R.id.title_line).setVisibility(View.VISIBLE);
		StatusBarUtil.initBack(activity);
	}

	@Override
	protected void initListView() {
		super.initListView();
		listView = (ListView) findViewById(R.id.lv_select_sound);
		listView.setDivider(null);
		adapter = new MixAdapter(this, mixList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SoundItemClickListener(this));
	}

	private void loadMixes() {
		DBHelper database = new DBHelper(context);// 数据库
		Cursor cursor = database.queryAll("mix_custom", new String[] { "id",
				"name", "icon" });
		try {
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				// A sync row drops the mix when it is deleted or belongs to another member;
				// otherwise it supplies the icon URL.
				Cursor syncCursor = database.queryByMixAndType("mix_audio_sync",
						0,
						cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				if (syncCursor.getCount() > 0) {
					syncCursor.moveToFirst();
					int is_deleted = syncCursor.getInt(syncCursor
							.getColumnIndexOrThrow("is_deleted"));
					int memberId = syncCursor.getInt(syncCursor
							.getColumnIndexOrThrow("memberId"));
					if (is_deleted == 1
							|| memberId != UserData.getMemberId(context)) {
						syncCursor.close();
						continue;
					}
					Log.v("MixFragment:loadData", "iconUrl::"
							+ syncCursor.getString(syncCursor
									.getColumnIndexOrThrow("icon_url")));
					map.put("iconUrl", syncCursor.getString(syncCursor
							.getColumnIndexOrThrow("icon_url")));
				}
				syncCursor.close();

				map.put("id", cursor.getString(cursor.getColumnIndexOrThrow("id")));
				map.put("name",
						cursor.getString(cursor.getColumnIndexOrThrow("name")));

				String icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
				// An empty icon, or the text "null", falls back to the icon stored in
				// mix_audio_custom for this mix.
				if (icon == null || icon.equals("") || icon.equals("null")) {
					icon = database.queryIcon("mix_audio_custom",
							map.get("id"));
				}

				map.put("icon", icon);
				String typeNum = database.queryType("mix_audio_sync",
						map.get("id"));
				// Sync type "0" becomes -1 and "1" becomes 4; other values stay as read.
				if (typeNum.equals("0")) {
					typeNum = String.valueOf(-1);
				} else if (typeNum.equals("1")) {
					typeNum = String.valueOf(4);
				}
				int mixType = Integer.valueOf(typeNum);
				map.put("type", typeNum);
				String audioId = findAudioId(
						Integer.valueOf(map.get("id")), database);
				int type = findAudioType(audioId, database);
				int status = findAudioStatus(audioId, database);
				// Audio type 0 needs status 3, 4, 5 or 11 and mix type -1; any other audio type is
				// kept unless it is 10 (no audio row matched) or the mix type is 4. E.g. sync type
				// "0", audio type 0, status 4 is listed.
				if (type == 0) {
					if ((status == 3 || status == 4 || status == 5 || status == 11)
							&& mixType == -1) {
						mixMaps.add(map);
					}
				} else {
					Log.e(tag, "4name" + map.get("name"));
					Log.e(tag, "type" + type);
					Log.e(tag, "status" + status);
					Log.e(tag, "mtype = " + mixType);
					Log.e(tag, "hashMap" + map.toString());
					if (type != 10 && mixType != 4) {
						mixMaps.add(map);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		try {
			// A failed id parse stops the conversion silently, keeping items added before it.
			for (int i = 0; i < mixMaps.size(); i++) {
				MixItem mixItem = new MixItem();
				HashMap<String, String> hm = mixMaps.get(i);
				mixItem.setName(hm.get("name"));
				mixItem.setId(Integer.valueOf(hm.get("id")));
				mixItem.setIcon(hm.get("icon"));
				mixItem.setIconUrl(hm.get("iconUrl"));
				mixList.add(mixItem);
			}
		} catch (Exception e) {
		}
		int size = 0;
		if (mixList != null) {
			size = mixList.size();
		}
	}

	/**
	 * Returns audio_id from the first row the query yields for this mix, using its own DBHelper.
	 */
	private String findAudioId(int mixId, DBHelper database) {
		// 根据混合Id，取出混合里第一个声音的ID
		DBHelper db = new DBHelper(context);
		Cursor currentCursor = db.queryByColumn("mix_audio_custom",
				new String[] { "audio_id,volume" }, "mix_id", mixId);
		currentCursor.moveToNext();
		String string = currentCursor.getString(currentCursor.getColumnIndexOrThrow("audio_id"));
		if (currentCursor != null) {
			currentCursor.close();
		}
		return string;
	}

	/**
	 * Matches audio_new rows by audioId or localId; the last match's type wins, and 10 means none
	 * matched.
	 */
	private int findAudioType(String audioId, DBHelper database) {
		int soundType = 10;
		DBHelper db = new DBHelper(context);
		Cursor cursor = db.queryByFieldOrField("audio_new", "audioId",
				"localId", audioId);
		while (cursor.moveToNext()) {
			soundType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return soundType;
	}

	/**
	 * Same lookup as findAudioType but returns the status column, also 10 when nothing matched.
	 */
	private int findAudioStatus(String audioId, DBHelper database) {
		int soundType = 10;
		DBHelper db = new DBHelper(context);
		Cursor cursor = db.queryByFieldOrField("audio_new", "audioId",
				"localId", audioId);
		while (cursor.moveToNext()) {
			soundType = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return soundType;
	}
}
