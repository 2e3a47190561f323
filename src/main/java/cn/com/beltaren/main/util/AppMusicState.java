/*
 * Holds app-wide audio state as static fields that screens, the download service and playback code
 * read and write directly, with no locking. Several fields are aliases of one collection rather
 * than copies: indexById and downloadProgress are the same map as progressMap, for example. A
 * change made through one name therefore shows through all of them. Playback is driven by
 * broadcasts. sendCommand turns a playList position into a file name under musicDir, and
 * sendMusicAction broadcasts that name with a control code. sendMusicAction also remembers the
 * name, so pauseMusic and resumeMusic later address the same file.
 */
package cn.com.beltaren.main.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.com.beltaren.main.model2.BinauralItem;
import cn.com.beltaren.main.util.downMusic.DownloadHttpTool;
import cn.com.beltaren.main.util.downMusic.MyAudioDownService;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频播放与下载的全局状态: 音频列表、下载进度表、各界面间的标志位, 以及发给 MusicService 的广播.
 */
public class AppMusicState {

	private static final String TAG = "AppMusicState";

	/** 下载状态广播的 action, 附带 "what" */
	public static final String ACTION_DOWNLOAD = "cn.com.beltaren.main.DOWNLOAD_STATE";
	/**
	 * Starts as the same string as ACTION_DOWNLOAD, but it is not final, so it can be reassigned
	 * at runtime.
	 */
	public static String downloadTag = ACTION_DOWNLOAD;

	/** 已下载音频所在目录, MusicService 播放 musicDir + 文件名 */
	public static String musicDir = DownloadHttpTool.DOWNLOAD_DIR + "/";

	/* ---------------- 音频列表 ---------------- */
	/** 数据库中的全部精选音频 (audio_featured) */
	public static List<AudioItem> audioList = new ArrayList<AudioItem>();
	/**
	 * Not a copy: musicList refers to the same list object as audioList. refreshState reassigns
	 * both together so they stay one list.
	 */
	public static List<AudioItem> musicList = audioList;
	/** 首页轮播中可播放的音频 (已下载) */
	public static List<AudioItem> playList = new ArrayList<AudioItem>();
	/** 我的音频 (my audio screen): empty until its first resume reads the database (needReload). */
	public static List<AudioItem> myMusicList = new ArrayList<AudioItem>();
	public static List<AudioItem> selectedList = new ArrayList<AudioItem>();
	public static Map<Integer, Boolean> selectedIds = new HashMap<Integer, Boolean>();
	public static Map<Integer, BinauralItem> mixMap = new HashMap<Integer, BinauralItem>();

	/* ---------------- 下载状态表 (以音频 id 为键) ---------------- */
	/** 下载进度百分比 */
	public static Map<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
	/**
	 * indexById and downloadProgress are progressMap itself, so progress written through any of
	 * the three names is visible through the others.
	 */
	public static Map<Integer, Integer> indexById = progressMap;
	public static Map<Integer, Integer> downloadProgress = progressMap;
	/** true: 排队等待下载 */
	public static Map<Integer, Boolean> waitingMap = new HashMap<Integer, Boolean>();
	/**
	 * loadedById is waitingMap under another name, not a separate table.
	 */
	public static Map<Integer, Boolean> loadedById = waitingMap;
	/** true: 暂停中 */
	public static Map<Integer, Boolean> preparingMap = new HashMap<Integer, Boolean>();
	/**
	 * loadingById is preparingMap itself, so it holds the same paused flags.
	 */
	public static Map<Integer, Boolean> loadingById = preparingMap;
	/** true: 下载结束 (完成或失败) */
	public static Map<Integer, Boolean> finishedMap = new HashMap<Integer, Boolean>();
	/**
	 * pausedById and completedFlags are both finishedMap itself, so their values follow
	 * finishedMap's rule: true means the download ended.
	 */
	public static Map<Integer, Boolean> pausedById = finishedMap;
	public static Map<Integer, Boolean> completedFlags = finishedMap;
	/** 正在下载的音频 */
	public static Map<Integer, AudioItem> downloadingMap = new HashMap<Integer, AudioItem>();
	/**
	 * musicById and downloadItems are downloadingMap under other names.
	 */
	public static Map<Integer, AudioItem> musicById = downloadingMap;
	public static Map<Integer, AudioItem> downloadItems = downloadingMap;
	public static Map<Integer, Boolean> deletedFlags = new HashMap<Integer, Boolean>();
	public static Map<Integer, Boolean> downloadingFlags = new HashMap<Integer, Boolean>();

	/** 下载服务, 绑定后设置 */
	public static MyAudioDownService downService;
	public static MyAudioDownService downloadManager;
	public static ServiceConnection serviceConnection;

	/* ---------------- 界面与播放标志 ---------------- */
	public static boolean readyToPlay = false;
	public static boolean isUpdate = false;
	public static boolean needReset = false;
	public static boolean resetting = false;
	public static boolean needRestorePlayState = false;
	public static boolean needHandlerInit = false;
	public static boolean isNewLoad = false;
	public static boolean pendingPlay = false;
	public static boolean isSynced = false;
	public static boolean syncEnabled = true;
	public static boolean forceSync = false;
	public static boolean isMainResumed = false;
	public static boolean movedToBackground = false;
	public static boolean playing = false;
	public static boolean paused = false;
	public static boolean downloadRequested = false;
	public static boolean autoDownloadPending = true;
	public static boolean musicListChanged = false;
	public static boolean playbackEnded = false;
	public static boolean stopRequested = false;
	public static boolean needRefresh = false;
	/** My audio reads its list again on its next resume: set by a delete, a purchase and a finished download */
	public static boolean needReload = true;
	public static boolean needSync = false;
	public static boolean needUpdate = false;
	public static boolean needRedraw = false;
	public static boolean needRebuild = false;
	public static boolean editMode = false;
	public static boolean hasMixAudios = false;
	public static boolean refreshPhotos = false;
	public static boolean consultDocMode = false;

	public static int screenWidth;
	public static int screenHeight;
	public static int musicIndex = 0;
	public static int selectedCount = 0;
	public static int currentIndex = -1;
	public static int playingIndex = 0;
	public static int pageOffset = 0;

	public static Bitmap avatarBitmap;
	public static Bitmap cover;

	public static OnMusicClickListener musicListener;
	public static OnListChangeListener changeListener;

	/** 最近一次发给 MusicService 的音频文件名 */
	private static String currentMusicName = "";

	public interface OnMusicClickListener {
		void onMusicClick(AudioItem item);
	}

	public interface OnListChangeListener {
		void onRemoved(List<AudioItem> items);
	}

	/**
	 * 发送音频播放控制广播给 MusicService
	 * @param control 1 播放, 2 暂停, 3 停止
	 * @param musicName musicDir 下的文件名
	 */
	public static void sendMusicAction(int control, String musicName, Context context) {
		// Recorded before sending, so pauseMusic and resumeMusic later address whichever file was
		// sent last, whatever method sent it.
		currentMusicName = musicName;
		Intent intent = new Intent(MusicUtil.MUSIC_SERVICE_ACTION);
		intent.putExtra("control", control);
		intent.putExtra("musicName", musicName);
		context.sendBroadcast(intent);
	}

	/**
	 * 对 playList 中指定位置的音频发送控制命令
	 */
	public static void sendCommand(int control, int index, Context context) {
		// Out-of-range positions are logged and dropped instead of throwing. These include -1 from
		// getMusicIndex or findIndexByPath, and any index when playList is empty.
		if (index < 0 || index >= playList.size()) {
			Log.e(TAG, "sendCommand  无效位置 " + index);
			return;
		}
		// Only the last path segment of the item's local path goes into the broadcast; a local
		// path of "/x/y/a.mp3" sends "a.mp3", the name kept under musicDir.
		sendMusicAction(control, resolveMusicPath(playList.get(index).getLocalPath()), context);
	}

	/**
	 * 播放状态设置, 与 sendCommand 相同
	 */
	public static void setPlayState(int control, int index, Context context) {
		sendCommand(control, index, context);
	}

	/**
	 * playList 中 musicId 对应的位置, 没有时返回 -1
	 */
	public static int getMusicIndex(String musicId) {
		for (int i = 0; i < playList.size(); i++) {
			// Compares the text form of getMusicId() with musicId, so a match requires exact
			// string equality.
			if (String.valueOf(playList.get(i).getMusicId()).equals(musicId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * playList 中本地文件与 path 相同的位置, 没有时返回 -1
	 */
	public static int findIndexByPath(String path) {
		// Compares bare file names only, so items in different directories with the same last
		// segment match, and the first one found is returned.
		String name = resolveMusicPath(path);
		for (int i = 0; i < playList.size(); i++) {
			if (resolveMusicPath(playList.get(i).getLocalPath()).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 下载的音频按地址最后一段保存在 musicDir 下, 返回该文件名
	 */
	public static String resolveMusicPath(String path) {
		if (path == null) {
			return "";
		}
		// lastIndexOf gives -1 when there is no '/', so +1 yields 0 and the whole string is
		// returned. A path ending in '/' yields "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 音频文件是否已下载到 musicDir
	 */
	public static boolean isFileExists(String path) {
		String name = resolveMusicPath(path);
		// An empty name would make the check test musicDir itself, so a null path or a trailing
		// '/' counts as not downloaded.
		if (name.length() == 0) {
			return false;
		}
		return new File(musicDir + name).exists();
	}

	/**
	 * 发送双声拍播放广播
	 * @param state MusicUtil.STATE_STOP / STATE_PLAY
	 */
	public static void sendVolumeBroadcast(Context context, int state, String path, float volume) {
		Intent intent = new Intent(MusicUtil.MUSIC_BOX_ACTION);
		intent.putExtra("state", state);
		intent.putExtra("BBTMusicName", path);
		intent.putExtra("volume", volume);
		context.sendBroadcast(intent);
	}

	/** 暂停背景音乐 */
	public static void pauseMusic(Context context) {
		// Control 2 means pause in sendMusicAction's codes, and it targets the file sent last.
		sendMusicAction(2, currentMusicName, context);
	}

	/** 恢复背景音乐 */
	public static void resumeMusic(Context context) {
		sendMusicAction(1, currentMusicName, context);
	}

	/** 从头播放选中的音频: playList 中 UserData.getPlayPosition 处 (我的音频点选时保存) */
	public static void play(Context context) {
		int index = UserData.getPlayPosition(context);
		// Sends stop (3) before play (1), so the chosen file starts from the beginning instead of
		// resuming where it stopped.
		sendCommand(3, index, context);
		sendCommand(1, index, context);
		MusicUtil.isPaused = true;
	}

	/** MusicUtil.isPaused is true while audio plays (as MainFragment.startPlayingAnim / pausePlayback keep it) */
	public static void pause(Context context) {
		pauseMusic(context);
		MusicUtil.isPaused = false;
	}

	public static void resume(Context context) {
		resumeMusic(context);
		MusicUtil.isPaused = true;
	}

	/**
	 * 从数据库重新读取音频列表 (audioList 与 musicList 是同一列表)
	 */
	public static void refreshState(Context context) {
		// Replaces both references with one new list read from the database. Code that still holds
		// the old list object will not see the new contents.
		audioList = musicList = new MedixMusicIfcImpl(context).loadAll();
	}

	/**
	 * 1 已登录, 2 未登录
	 */
	public static int getUserMode(Context context) {
		return UserData.isLogin(context) ? 1 : 2;
	}

	/**
	 * 当前网络类型: ConnectivityManager.TYPE_MOBILE(0) / TYPE_WIFI(1), 无网络时 -1
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Returns the raw ConnectivityManager type constant, so network types other than mobile
		// and wifi come back as their own values.
		return info.getType();
	}
}
