/*
 * Reads every picture on the device through MediaStore and groups them by bucket into Folder
 * objects. A single shared instance keeps the result: init must give it a ContentResolver before
 * getFolders is called, and later calls reuse the cached folders unless a refresh is asked for.
 */
package cn.com.beltaren.community.pictures.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore and groups them by folder (bucket). The folders are
 * kept once read; getFolders(true) reads them again.
 */
public class AlbumManager {

	private static AlbumManager instance;

	private ContentResolver resolver;
	/**
	 * Keyed by bucket id, and a LinkedHashMap so folders keep the order in which their first,
	 * newest picture was met.
	 */
	private final LinkedHashMap<String, Folder> folders = new LinkedHashMap<String, Folder>();
	/**
	 * Set only after a full read, so a failed read is tried again on the next getFolders call.
	 */
	private boolean loaded = false;

	private AlbumManager() {
	}

	public static synchronized AlbumManager getInstance() {
		if (instance == null) {
			instance = new AlbumManager();
		}
		return instance;
	}

	/**
	 * Keeps the first resolver only; later calls with other contexts change nothing.
	 */
	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	public List<Folder> getFolders(boolean refresh) {
		if (refresh || !loaded) {
			load();
		}
		// A new list each time, but the Folder objects inside are the cached ones, so changing
		// them changes the cache.
		return new ArrayList<Folder>(folders.values());
	}

	private void load() {
		// Clearing first means a refresh drops folders that no longer have any picture.
		folders.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String bucketId = cursor.getString(2);
				Folder folder = folders.get(bucketId);
				if (folder == null) {
					folder = new Folder();
					folder.id = bucketId;
					folder.name = cursor.getString(3);
					folders.put(bucketId, folder);
				}
				PhotoItem item = new PhotoItem();
				item.setImageId(cursor.getString(0));
				item.setImagePath(cursor.getString(1));
				// The thumbnail path is the full file's path; no separate thumbnail is looked up.
				item.setThumbnailPath(cursor.getString(1));
				folder.photos.add(item);
			}
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
