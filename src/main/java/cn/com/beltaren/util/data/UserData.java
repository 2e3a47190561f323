/*
 * Static accessors over two private SharedPreferences files, looked up by name on every call
 * through user() and setting(). Every write uses commit(), which finishes writing before the
 * method returns and blocks the calling thread meanwhile. Each getter supplies its own default,
 * and that default is what a fresh install or a signed-out account reads. The only in-memory value
 * is sessionPlayId: setPlayAudioId sets it, and it lasts only as long as the process.
 */
package cn.com.beltaren.util.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.beltaren.community.entity.ConditionItem;

/**
 * 用户数据：账户、播放、监测设置等保存在 SharedPreferences 里。
 * <p>
 * Two files: "user" holds the signed-in account (cleared by clear/clearUserData/logout),
 * "setting" holds the device settings and caches (the same file and "savetime" key that
 * TimingPopupWindow and MainFragmentMaskActivity read directly). Each value has one key; the
 * several names callers use for the same value read and write that key.
 */
public class UserData {

	/** 账户数据文件 */
	public static final String FILE_USER = "user";
	/** 设置数据文件 */
	public static final String FILE_SETTING = "setting";

	// ---- account ("user") ----
	private static final String KEY_USER_ID = "user_id";
	/**
	 * Every account key lives in "user", so clear() wipes them all at once; a key kept in
	 * "setting" would survive sign-out.
	 */
	private static final String KEY_CLIENT_KEY = "client_key";
	private static final String KEY_THIRD_PARTY = "third_party_login";
	private static final String KEY_GUEST = "guest_login";
	private static final String KEY_FAMILY_ID = "family_id";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_EXP = "exp";
	private static final String KEY_UP_EXP = "up_exp";
	private static final String KEY_NEXT_EXP = "next_exp";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_GOLD = "gold";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_SERVICE_EXPIRATION = "service_expiration_date";
	private static final String KEY_SERVICE_EFFECTIVE = "service_effective_date";
	private static final String KEY_SERVICE_EXPIRED = "service_expired";
	private static final String KEY_QQ_OPEN_ID = "qq_open_id";
	private static final String KEY_QQ_ACCESS_TOKEN = "qq_access_token";
	private static final String KEY_QQ_EXPIRES_IN = "qq_expires_in";
	private static final String KEY_QQ_HEALTH = "qq_health_accredit";
	private static final String KEY_ACT_UPLOAD_AUDIO = "activate_upload_audio";
	private static final String KEY_ACT_BONE_CONDUCTION = "activate_bone_conduction";
	private static final String KEY_ACT_PILLOW = "activate_pillow";
	private static final String KEY_ACT_HEADREST = "activate_headrest";
	private static final String KEY_ACT_SNORING = "activate_snoring";
	private static final String KEY_ACT_MATTRESS = "activate_mattress";
	private static final String KEY_ACT_HEADBAND = "activate_headband";
	private static final String KEY_TASK_SUMMARY = "task_summary";
	private static final String KEY_TASK_PROGRESS = "task_progress";
	private static final String KEY_TASK_COMPLETED = "task_completed";
	private static final String KEY_ORDER_COUNT = "order_count";
	private static final String KEY_SIGN_IN_TIME = "sign_in_time";
	private static final String KEY_LAST_SYNC_DATE = "last_sync_date";
	private static final String KEY_SYNC_TIMESTAMP = "sync_timestamp";
	private static final String KEY_SHARED = "shared";
	private static final String KEY_PURCHASING = "purchasing";
	private static final String KEY_GOLD_PURCHASED = "gold_purchased";

	// ---- settings ("setting") ----
	private static final String KEY_USERNAME = "username";
	private static final String KEY_TIMER_MINUTES = "savetime";
	private static final String KEY_REMAINING_TIME = "remaining_time";
	private static final String KEY_PLAY_POSITION = "play_position";
	private static final String KEY_PLAY_AUDIO_ID = "play_audio_id";
	private static final String KEY_MIX_INDEX = "play_mix_index";
	private static final String KEY_WIFI_AUTO_DOWNLOAD = "wifi_auto_download";
	private static final String KEY_ALARM_HOUR = "alarm_hour";
	private static final String KEY_ALARM_MINUTE = "alarm_minute";
	private static final String KEY_ALARM_OPEN = "alarm_open";
	private static final String KEY_ALARM_TIMER = "alarm_timer";
	private static final String KEY_NAP_MODE = "nap_mode";
	private static final String KEY_SMART_ALARM = "smart_alarm";
	private static final String KEY_SMART_ALARM_WINDOW = "smart_alarm_window";
	private static final String KEY_ALARM_RING_TYPE = "alarm_ring_type";
	private static final String KEY_ALARM_MUSIC = "alarm_music";
	private static final String KEY_VIBRATE_MODE = "vibrate_mode";
	private static final String KEY_REMARK_OPEN = "remark_open";
	private static final String KEY_REMARK_FLAG = "remark_flag";
	private static final String KEY_REMARKS = "remarks";
	private static final String KEY_FEELING_OPEN = "feeling_open";
	private static final String KEY_CHARGE_TIPS = "charge_tips";
	private static final String KEY_MONITOR_SERVICE = "monitor_service";
	private static final String KEY_CHART_SYNC = "chart_sync";
	private static final String KEY_MONITOR_MODE = "monitor_mode";
	private static final String KEY_MONITOR_TYPE = "monitor_type";
	private static final String KEY_PILLOW_TESTED = "pillow_tested";
	private static final String KEY_HEADPAD_TESTED = "headpad_tested";
	private static final String KEY_MATTESS_TESTED = "mattess_tested";
	private static final String KEY_HEADBAND_TESTED = "headband_tested";
	private static final String KEY_LOCK_VALUE = "lock_value";
	private static final String KEY_SLEEP_RECORD = "sleep_record";
	private static final String KEY_MONITOR_SESSION = "monitor_session";
	private static final String KEY_SNORE_DURATION = "snore_duration";
	private static final String KEY_SNORE_COUNT = "snore_count";
	private static final String KEY_BREATH_RATE = "breath_rate";
	private static final String KEY_SNORE2_ACT = "snore2_act_count";
	private static final String KEY_SNORE2_TURN = "snore2_turn_count";
	private static final String KEY_VERSION_CODE = "version_code";
	private static final String KEY_LAUNCH_TIME = "launch_time";
	private static final String KEY_RUN_STATE = "run_state";
	private static final String KEY_MAIN_MASK = "main_mask_shown";
	private static final String KEY_MONITOR_MASK = "monitor_mask_shown";
	private static final String KEY_AD_IMAGE = "ad_image_name";
	private static final String KEY_AD_URL = "ad_url";
	private static final String KEY_AD_TYPE = "ad_type";
	private static final String KEY_FORUM_ADS = "forum_ads";
	private static final String KEY_FORUM_RECOMMEND = "forum_recommend";
	private static final String KEY_FORUM_MINE = "forum_mine";
	private static final String KEY_NAVIGATION = "navigation";

	/** 本次进程中播放过的音频 id，进程启动时为 -1 */
	private static int sessionPlayId = -1;

	/**
	 * Not cached: the file is looked up on every call, and any Context of the app reaches the same
	 * preferences.
	 */
	private static SharedPreferences user(Context context) {
		return context.getSharedPreferences(FILE_USER, Context.MODE_PRIVATE);
	}

	private static SharedPreferences setting(Context context) {
		return context.getSharedPreferences(FILE_SETTING, Context.MODE_PRIVATE);
	}

	// ====================================================== 账户

	public static void setUserId(Context context, int userId) {
		// commit() returns whether the write succeeded, but that result is not passed on to the
		// caller.
		user(context).edit().putInt(KEY_USER_ID, userId).commit();
	}

	public static int getUserId(Context context) {
		// 0 when nothing is stored, which getLoginState reads as signed out, so a stored user id
		// must be positive to count.
		return user(context).getInt(KEY_USER_ID, 0);
	}

	/** 会员 id 即登录返回的用户 id */
	public static int getMemberId(Context context) {
		return getUserId(context);
	}

	public static void setClientKey(Context context, String clientKey) {
		user(context).edit().putString(KEY_CLIENT_KEY, clientKey).commit();
	}

	public static String getClientKey(Context context) {
		// Empty string rather than null when absent, so callers can use the result without a null
		// check.
		return user(context).getString(KEY_CLIENT_KEY, "");
	}

	/** 登录状态：保存了用户 id 即为已登录，第三方登录为 2 */
	public static int getLoginState(Context context) {
		// Checked first, so without a positive user id the result is 0 even if the third-party
		// flag is still set.
		if (getUserId(context) <= 0) {
			return 0;
		}
		// 1 for an ordinary sign-in, 2 when setThirdPartyLogin(true) was stored; the guest flag is
		// not consulted.
		return user(context).getBoolean(KEY_THIRD_PARTY, false) ? 2 : 1;
	}

	public static boolean isLogin(Context context) {
		// isLogin, isLoggedIn and isLoginFinished all come down to a positive stored user id.
		return getLoginState(context) > 0;
	}

	public static boolean isLoggedIn(Context context) {
		return isLogin(context);
	}

	public static boolean isLoginFinished(Context context) {
		return isLogin(context);
	}

	/** The login state follows the stored user id; false signs out. */
	public static void setLoggedIn(Context context, boolean loggedIn) {
		// Only false does anything, and it wipes the whole "user" file; true writes nothing,
		// because a stored user id alone means signed in.
		if (!loggedIn) {
			logout(context);
		}
	}

	public static void setThirdPartyLogin(Context context, boolean thirdParty) {
		user(context).edit().putBoolean(KEY_THIRD_PARTY, thirdParty).commit();
	}

	public static void setGuestLogin(Context context, boolean guest) {
		// getLoginState never reads this flag, so a guest with a positive user id counts as state
		// 1.
		user(context).edit().putBoolean(KEY_GUEST, guest).commit();
	}

	/** 清除账户数据（设置保留） */
	public static void clear(Context context) {
		// Removes every account key, including user id, family, tokens and activation flags, but
		// leaves "setting" intact, so the username, playback and alarm settings carry over to the
		// next account.
		user(context).edit().clear().commit();
	}

	public static void clearUserData(Context context) {
		clear(context);
	}

	public static void logout(Context context) {
		clear(context);
	}

	/** 上次登录使用的用户名，退出后保留 */
	public static void setUsername(Context context, String username) {
		// Kept in "setting" so that clear() leaves it in place.
		setting(context).edit().putString(KEY_USERNAME, username).commit();
	}

	public static String getUsername(Context context) {
		return setting(context).getString(KEY_USERNAME, "");
	}

	// ---- family ----

	public static void setFamilyId(Context context, int familyId) {
		// setSelectedFamilyId, setCurrentFamilyId, updateFamily and refreshFamily all store
		// through here, so they are interchangeable, and each call replaces the stored family.
		user(context).edit().putInt(KEY_FAMILY_ID, familyId).commit();
	}

	public static void setSelectedFamilyId(Context context, int familyId) {
		setFamilyId(context, familyId);
	}

	public static void setCurrentFamilyId(Context context, int familyId) {
		setFamilyId(context, familyId);
	}

	public static void updateFamily(Context context, int familyId) {
		setFamilyId(context, familyId);
	}

	public static void refreshFamily(Context context, int familyId) {
		setFamilyId(context, familyId);
	}

	public static int getFamilyId(Context context) {
		// 0 when no family was stored.
		return user(context).getInt(KEY_FAMILY_ID, 0);
	}

	// ---- nickname / avatar ----

	public static void setNickname(Context context, String nickname) {
		// setFamilyNickname and setName write this same key, so the family nickname and the
		// account nickname are one value.
		user(context).edit().putString(KEY_NICKNAME, nickname).commit();
	}

	public static void setFamilyNickname(Context context, String nickname) {
		setNickname(context, nickname);
	}

	public static void setName(Context context, String name) {
		setNickname(context, name);
	}

	public static String getNickname(Context context) {
		return user(context).getString(KEY_NICKNAME, "");
	}

	public static String getNickName(Context context) {
		return getNickname(context);
	}

	/** 显示用的用户名（昵称），不是登录用户名 getUsername */
	public static String getUserName(Context context) {
		// Reads "user" while getUsername reads "setting", so after clear() this returns empty but
		// getUsername keeps its value.
		return getNickname(context);
	}

	public static void setAvatar(Context context, String avatar) {
		user(context).edit().putString(KEY_AVATAR, avatar).commit();
	}

	// ---- exp / level / gold ----

	public static void setExp(Context context, int exp) {
		// exp, up_exp and next_exp are independent ints; nothing here checks that exp lies between
		// the other two.
		user(context).edit().putInt(KEY_EXP, exp).commit();
	}

	public static int getExp(Context context) {
		return user(context).getInt(KEY_EXP, 0);
	}

	/** 当前等级起点经验 (up_exp) */
	public static void setUpExp(Context context, int upExp) {
		user(context).edit().putInt(KEY_UP_EXP, upExp).commit();
	}

	public static int getLevelExpStart(Context context) {
		// getCurrentLevelExp returns this same value; getLevelExpEnd and getNextLevelExp likewise
		// share the next_exp key.
		return user(context).getInt(KEY_UP_EXP, 0);
	}

	public static int getCurrentLevelExp(Context context) {
		return getLevelExpStart(context);
	}

	/** 下一等级所需经验 (next_exp) */
	public static void setNextExp(Context context, int nextExp) {
		user(context).edit().putInt(KEY_NEXT_EXP, nextExp).commit();
	}

	public static int getLevelExpEnd(Context context) {
		return user(context).getInt(KEY_NEXT_EXP, 0);
	}

	public static int getNextLevelExp(Context context) {
		return getLevelExpEnd(context);
	}

	public static void setLevel(Context context, int level) {
		user(context).edit().putInt(KEY_LEVEL, level).commit();
	}

	public static int getLevel(Context context) {
		return user(context).getInt(KEY_LEVEL, 0);
	}

	public static void setGold(Context context, int gold) {
		user(context).edit().putInt(KEY_GOLD, gold).commit();
	}

	/**
	 * getGold and getBalance read one key, which is 0 when never set.
	 */
	public static int getGold(Context context) {
		return user(context).getInt(KEY_GOLD, 0);
	}

	/** 金币余额 */
	public static int getBalance(Context context) {
		return getGold(context);
	}

	public static void setGoldPurchased(Context context, boolean purchased) {
		user(context).edit().putBoolean(KEY_GOLD_PURCHASED, purchased).commit();
	}

	public static void setPurchasing(Context context, boolean purchasing) {
		user(context).edit().putBoolean(KEY_PURCHASING, purchasing).commit();
	}

	// ---- phone / doctor service ----

	public static void setPhone(Context context, String phone) {
		user(context).edit().putString(KEY_PHONE, phone).commit();
	}

	public static void setServicePhone(Context context, String phone) {
		setPhone(context, phone);
	}

	public static void savePhone(Context context, String phone) {
		setPhone(context, phone);
	}

	/** 医生服务绑定的手机号 */
	public static String getDoctorBindPhone(Context context) {
		// Reads the key written by setPhone, setServicePhone and savePhone; empty when none was
		// saved.
		return user(context).getString(KEY_PHONE, "");
	}

	public static void setServiceExpirationDate(Context context, String date) {
		user(context).edit().putString(KEY_SERVICE_EXPIRATION, date).commit();
	}

	public static String getDoctorVipExpiry(Context context) {
		// Returned as stored text and never parsed; isDoctorVipActivated only tests that it is not
		// empty.
		return user(context).getString(KEY_SERVICE_EXPIRATION, "");
	}

	public static void setServiceEffectiveDate(Context context, String date) {
		user(context).edit().putString(KEY_SERVICE_EFFECTIVE, date).commit();
	}

	public static void setServiceExpired(Context context, boolean expired) {
		user(context).edit().putBoolean(KEY_SERVICE_EXPIRED, expired).commit();
	}

	/** VIP 已激活：有到期日期且未过期 */
	public static boolean isDoctorVipActivated(Context context) {
		// Needs both a stored expiry and an explicit setServiceExpired(false). The flag defaults
		// to true, so an account that never stored it counts as not activated.
		return getDoctorVipExpiry(context).length() > 0
				&& !user(context).getBoolean(KEY_SERVICE_EXPIRED, true);
	}

	// ---- QQ ----

	public static void setQqOpenId(Context context, String openId) {
		// setQqOpenId, saveQqOpenId and setQQHealthOpenId write the same key, so the sign-in and
		// the health binding share one stored open id, and the last write wins.
		user(context).edit().putString(KEY_QQ_OPEN_ID, openId).commit();
	}

	public static void saveQqOpenId(Context context, String openId) {
		setQqOpenId(context, openId);
	}

	public static void setQQHealthOpenId(Context context, String openId) {
		setQqOpenId(context, openId);
	}

	public static String getQqOpenId(Context context) {
		return user(context).getString(KEY_QQ_OPEN_ID, "");
	}

	public static void setQqAccessToken(Context context, String accessToken) {
		// The three access-token setters share one key in the same way as the open id.
		user(context).edit().putString(KEY_QQ_ACCESS_TOKEN, accessToken).commit();
	}

	public static void saveQqAccessToken(Context context, String accessToken) {
		setQqAccessToken(context, accessToken);
	}

	public static void setQQHealthAccessToken(Context context, String accessToken) {
		setQqAccessToken(context, accessToken);
	}

	public static String getQqAccessToken(Context context) {
		return user(context).getString(KEY_QQ_ACCESS_TOKEN, "");
	}

	public static void saveQqExpiresIn(Context context, String expiresIn) {
		// Kept as the given text; nothing here turns it into a number or an absolute expiry time.
		user(context).edit().putString(KEY_QQ_EXPIRES_IN, expiresIn).commit();
	}

	public static String getQqExpiresIn(Context context) {
		return user(context).getString(KEY_QQ_EXPIRES_IN, "");
	}

	/** QQ 健康授权 */
	public static void setQqHealthAccredited(Context context, boolean accredited) {
		// setQqHealthAccredit and setQQHealthBound write through here, and isQQHealthBound reads
		// the key, which is false when never set.
		user(context).edit().putBoolean(KEY_QQ_HEALTH, accredited).commit();
	}

	public static void setQqHealthAccredit(Context context, boolean accredited) {
		setQqHealthAccredited(context, accredited);
	}

	public static void setQQHealthBound(Context context, boolean bound) {
		setQqHealthAccredited(context, bound);
	}

	public static boolean isQQHealthBound(Context context) {
		return user(context).getBoolean(KEY_QQ_HEALTH, false);
	}

	// ---- device activation (server is_activate_* flags) ----

	public static void setActivateUploadAudio(Context context, boolean activated) {
		// Each activation flag has two setter names over one key and defaults to false, so a
		// device counts as not activated until its flag is stored.
		user(context).edit().putBoolean(KEY_ACT_UPLOAD_AUDIO, activated).commit();
	}

	public static void setUploadAudioActivated(Context context, boolean activated) {
		setActivateUploadAudio(context, activated);
	}

	public static void setActivateBoneConduction(Context context, boolean activated) {
		user(context).edit().putBoolean(KEY_ACT_BONE_CONDUCTION, activated).commit();
	}

	public static void setBoneConductionActivated(Context context, boolean activated) {
		setActivateBoneConduction(context, activated);
	}

	/** 骨传导激活（ActivationActivity 激活的是 DeviceType.BONE） */
	public static void setActivated(Context context, boolean activated) {
		// Writes only the bone-conduction key; the other devices' flags are untouched.
		setActivateBoneConduction(context, activated);
	}

	public static void setActivatePillow(Context context, boolean activated) {
		user(context).edit().putBoolean(KEY_ACT_PILLOW, activated).commit();
	}

	public static void setPillowActivated(Context context, boolean activated) {
		setActivatePillow(context, activated);
	}

	public static boolean isPillowUnlocked(Context context) {
		// Reads the activation key itself, so unlocked and activated are the same flag.
		return user(context).getBoolean(KEY_ACT_PILLOW, false);
	}

	/** 头枕（选择设备界面叫 headpad） */
	public static void setActivateHeadrest(Context context, boolean activated) {
		user(context).edit().putBoolean(KEY_ACT_HEADREST, activated).commit();
	}

	public static void setHeadrestActivated(Context context, boolean activated) {
		setActivateHeadrest(context, activated);
	}

	public static boolean isHeadpadUnlocked(Context context) {
		// The headrest activation key, read under the headpad name; setActivateHeadrest and
		// setHeadrestActivated are its writers.
		return user(context).getBoolean(KEY_ACT_HEADREST, false);
	}

	public static void setActivateSnoring(Context context, boolean activated) {
		user(context).edit().putBoolean(KEY_ACT_SNORING, activated).commit();
	}

	public static void setSnoringActivated(Context context, boolean activated) {
		setActivateSnoring(context, activated);
	}

	public static void setActivateMattress(Context context, boolean activated) {
		user(context).edit().putBoolean(KEY_ACT_MATTRESS, activated).commit();
	}

	public static void setMattressActivated(Context context, boolean activated) {
		setActivateMattress(context, activated);
	}

	public static boolean isMattessUnlocked(Context context) {
		// Reads the mattress activation key written by setActivateMattress and
		// setMattressActivated.
		return user(context).getBoolean(KEY_ACT_MATTRESS, false);
	}

	public static void setActivateHeadband(Context context, boolean activated) {
		user(context).edit().putBoolean(KEY_ACT_HEADBAND, activated).commit();
	}

	public static void setHeadbandActivated(Context context, boolean activated) {
		setActivateHeadband(context, activated);
	}

	public static boolean isHeadbandUnlocked(Context context) {
		return user(context).getBoolean(KEY_ACT_HEADBAND, false);
	}

	// ---- tasks / sign-in / sync ----

	public static void setTaskSummary(Context context, String summary) {
		user(context).edit().putString(KEY_TASK_SUMMARY, summary).commit();
	}

	public static String getTaskSummary(Context context) {
		// Empty string when no summary was stored.
		return user(context).getString(KEY_TASK_SUMMARY, "");
	}

	public static void setTaskProgress(Context context, String progress) {
		user(context).edit().putString(KEY_TASK_PROGRESS, progress).commit();
	}

	public static String getTaskProgress(Context context) {
		return user(context).getString(KEY_TASK_PROGRESS, "");
	}

	/**
	 * Same key as getTaskProgress; there is no separate content value.
	 */
	public static String getTaskContent(Context context) {
		return getTaskProgress(context);
	}

	public static void setTaskCompletedCount(Context context, int count) {
		user(context).edit().putInt(KEY_TASK_COMPLETED, count).commit();
	}

	public static int getTaskCompletedCount(Context context) {
		return user(context).getInt(KEY_TASK_COMPLETED, 0);
	}

	public static int getOrderCount(Context context) {
		return user(context).getInt(KEY_ORDER_COUNT, 0);
	}

	public static void setSignInTime(Context context, String time) {
		user(context).edit().putString(KEY_SIGN_IN_TIME, time).commit();
	}

	/** 上次签到的日期 yyyy-MM-dd（保存的是签到时间） */
	public static String getSignInDate(Context context) {
		// Keeps the first 10 chars, the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss time. Values of
		// 10 chars or fewer, including the empty default, come back whole.
		String time = user(context).getString(KEY_SIGN_IN_TIME, "");
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	public static void setLastSyncDate(Context context, String time) {
		user(context).edit().putString(KEY_LAST_SYNC_DATE, time).commit();
	}

	/** 上次同步的日期 yyyy-MM-dd（保存的是同步时间） */
	public static String getLastSyncDate(Context context) {
		String time = user(context).getString(KEY_LAST_SYNC_DATE, "");
		// The same trimming as getSignInDate, applied to the time setLastSyncDate stored.
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	public static void setSyncTimestamp(Context context, String timestamp) {
		user(context).edit().putString(KEY_SYNC_TIMESTAMP, timestamp).commit();
	}

	public static void markShared(Context context, boolean shared) {
		user(context).edit().putBoolean(KEY_SHARED, shared).commit();
	}

	// ====================================================== 播放

	/** 定时播放分钟数（9999 为不限），与 TimingPopupWindow 的 "savetime" 同一项 */
	public static void saveSleepTimer(Context context, int minutes) {
		// Must stay an int, because the screens that read "savetime" directly share this key, and
		// SharedPreferences throws ClassCastException when a key is read as another type.
		setting(context).edit().putInt(KEY_TIMER_MINUTES, minutes).commit();
	}

	public static int getTimerMinutes(Context context) {
		// 30 when nothing was saved; getMixMinutes and getDownTime return this same value.
		return setting(context).getInt(KEY_TIMER_MINUTES, 30);
	}

	public static int getMixMinutes(Context context) {
		return getTimerMinutes(context);
	}

	public static int getDownTime(Context context) {
		return getTimerMinutes(context);
	}

	/** 定时剩余毫秒 */
	public static void setRemainingTime(Context context, long millis) {
		// A long in milliseconds; saveCountdownMillis and setMixTimeMillis write the same key, and
		// the getters return 0 when nothing was saved.
		setting(context).edit().putLong(KEY_REMAINING_TIME, millis).commit();
	}

	public static long getRemainingTime(Context context) {
		return setting(context).getLong(KEY_REMAINING_TIME, 0);
	}

	public static void saveCountdownMillis(Context context, long millis) {
		setRemainingTime(context, millis);
	}

	public static long getCountdownMillis(Context context) {
		return getRemainingTime(context);
	}

	public static void setMixTimeMillis(Context context, long millis) {
		setRemainingTime(context, millis);
	}

	/** 播放列表 (AppMusicState.playList) 中的位置 */
	public static void setPlayPosition(Context context, int position) {
		// An index into the play list, not an audio id; setSelectedMusic and setPlayingIndex write
		// it too, and it reads 0 by default even when the list is empty.
		setting(context).edit().putInt(KEY_PLAY_POSITION, position).commit();
	}

	public static int getPlayPosition(Context context) {
		return setting(context).getInt(KEY_PLAY_POSITION, 0);
	}

	public static void setSelectedMusic(Context context, int position) {
		setPlayPosition(context, position);
	}

	public static void setPlayingIndex(Context context, int position) {
		setPlayPosition(context, position);
	}

	/** 正在播放的音频 id，-1 为没有 */
	public static void setPlayAudioId(Context context, int id) {
		// The static field is set before the write, so getSessionMusicId sees the id even if the
		// commit fails. The field lasts only until the process ends, while the file keeps the id
		// across restarts.
		sessionPlayId = id;
		setting(context).edit().putInt(KEY_PLAY_AUDIO_ID, id).commit();
	}

	public static int getPlayAudioId(Context context) {
		// -1 by default. Every getter name below, including getCurrentMixId, returns this same
		// stored audio id.
		return setting(context).getInt(KEY_PLAY_AUDIO_ID, -1);
	}

	public static void setPlayingId(Context context, int id) {
		setPlayAudioId(context, id);
	}

	public static void setPlayingMusicId(Context context, int id) {
		setPlayAudioId(context, id);
	}

	public static void setCurrentAudioId(Context context, int id) {
		setPlayAudioId(context, id);
	}

	public static int getPlayingId(Context context) {
		return getPlayAudioId(context);
	}

	public static int getPlayingMusicId(Context context) {
		return getPlayAudioId(context);
	}

	public static int getPlayingAudioId(Context context) {
		return getPlayAudioId(context);
	}

	public static int getCurrentAudioId(Context context) {
		return getPlayAudioId(context);
	}

	public static int getCurrentMixId(Context context) {
		return getPlayAudioId(context);
	}

	public static int getCurrentMusicId(Context context) {
		return getPlayAudioId(context);
	}

	public static int getSelectedMusicId(Context context) {
		return getPlayAudioId(context);
	}

	/** 本次启动后播放的音频 id；退出程序后第一次播放前为 -1 */
	public static int getSessionMusicId(Context context) {
		// Ignores the context and reads memory only: after a restart this is -1, even though
		// getPlayAudioId still returns the last stored id.
		return sessionPlayId;
	}

	/** 叠加音频的 index，-1 为没有 */
	public static void setPlayingMixIndex(Context context, int index) {
		setting(context).edit().putInt(KEY_MIX_INDEX, index).commit();
	}

	public static int getPlayingMixIndex(Context context) {
		// -1 by default; a separate key from the play audio id, so setting one leaves the other
		// untouched.
		return setting(context).getInt(KEY_MIX_INDEX, -1);
	}

	public static void setWifiAutoDownload(Context context, boolean auto) {
		setting(context).edit().putBoolean(KEY_WIFI_AUTO_DOWNLOAD, auto).commit();
	}

	public static boolean isWifiAutoDownload(Context context) {
		// False until it is turned on.
		return setting(context).getBoolean(KEY_WIFI_AUTO_DOWNLOAD, false);
	}

	// ====================================================== 监测

	public static void setAlarmHour(Context context, int hour) {
		setting(context).edit().putInt(KEY_ALARM_HOUR, hour).commit();
	}

	public static int getAlarmHour(Context context) {
		// Reads as 7:00 when neither hour nor minute was stored; the setters store any int without
		// a range check.
		return setting(context).getInt(KEY_ALARM_HOUR, 7);
	}

	public static void setAlarmMinute(Context context, int minute) {
		setting(context).edit().putInt(KEY_ALARM_MINUTE, minute).commit();
	}

	public static int getAlarmMinute(Context context) {
		return setting(context).getInt(KEY_ALARM_MINUTE, 0);
	}

	/** 常规闹钟 */
	public static void setAlarmEnabled(Context context, boolean enabled) {
		// The regular alarm, the timer alarm and the smart alarm are three separate flags, so
		// turning one on does not clear the others.
		setting(context).edit().putBoolean(KEY_ALARM_OPEN, enabled).commit();
	}

	public static boolean isAlarmEnabled(Context context) {
		return setting(context).getBoolean(KEY_ALARM_OPEN, false);
	}

	public static boolean isAlarmClockEnabled(Context context) {
		return isAlarmEnabled(context);
	}

	/** 定时闹钟（小睡） */
	public static void setTimerEnabled(Context context, boolean enabled) {
		setting(context).edit().putBoolean(KEY_ALARM_TIMER, enabled).commit();
	}

	public static boolean isTimerEnabled(Context context) {
		return setting(context).getBoolean(KEY_ALARM_TIMER, false);
	}

	public static boolean isAlarmTimerSet(Context context) {
		return isTimerEnabled(context);
	}

	/** 小睡时长选项 1..3 */
	public static void setNapMode(Context context, int mode) {
		setting(context).edit().putInt(KEY_NAP_MODE, mode).commit();
	}

	public static int getNapMode(Context context) {
		// 1 by default; getTimerMode returns the same value, and values outside 1..3 are stored as
		// given.
		return setting(context).getInt(KEY_NAP_MODE, 1);
	}

	public static int getTimerMode(Context context) {
		return getNapMode(context);
	}

	/** 智能闹钟（唤醒区间） */
	public static void setSmartAlarmOn(Context context, boolean on) {
		setting(context).edit().putBoolean(KEY_SMART_ALARM, on).commit();
	}

	public static boolean isSmartAlarmOn(Context context) {
		// isSmartWakeEnabled and isWakeRangeEnabled read this same flag.
		return setting(context).getBoolean(KEY_SMART_ALARM, false);
	}

	public static boolean isSmartWakeEnabled(Context context) {
		return isSmartAlarmOn(context);
	}

	public static boolean isWakeRangeEnabled(Context context) {
		return isSmartAlarmOn(context);
	}

	/** 智能闹钟区间分钟数：10, 15, 20, 30, 45, 60 */
	public static void setSmartAlarmWindow(Context context, int minutes) {
		setting(context).edit().putInt(KEY_SMART_ALARM_WINDOW, minutes).commit();
	}

	public static int getSmartAlarmWindow(Context context) {
		// 30 by default; any int is stored, not only the listed choices.
		return setting(context).getInt(KEY_SMART_ALARM_WINDOW, 30);
	}

	/** 铃声类型，-1 为未设置 */
	public static void setAlarmRingType(Context context, int type) {
		setting(context).edit().putInt(KEY_ALARM_RING_TYPE, type).commit();
	}

	public static int getAlarmRingType(Context context) {
		return setting(context).getInt(KEY_ALARM_RING_TYPE, -1);
	}

	/** 闹钟音乐，R.array.alarm_music 从 1 开始的序号，-1 为未设置 */
	public static void setAlarmMusic(Context context, int music) {
		setting(context).edit().putInt(KEY_ALARM_MUSIC, music).commit();
	}

	public static int getAlarmMusic(Context context) {
		// -1 when unset. A set value counts from 1, so indexing the resource array needs value -
		// 1, and -1 must be handled first.
		return setting(context).getInt(KEY_ALARM_MUSIC, -1);
	}

	public static void setVibrateMode(Context context, int mode) {
		setting(context).edit().putInt(KEY_VIBRATE_MODE, mode).commit();
	}

	public static int getVibrateMode(Context context) {
		// 1 by default; this class gives no meaning to the mode numbers.
		return setting(context).getInt(KEY_VIBRATE_MODE, 1);
	}

	/** 睡前备注开关 */
	public static void setRemarkOpen(Context context, boolean open) {
		setting(context).edit().putBoolean(KEY_REMARK_OPEN, open).commit();
	}

	public static boolean isRemarkOpen(Context context) {
		// On by default. isRemarkEnabled and isLockEnabled read this same flag, so turning remarks
		// off also turns off the remark page after locking.
		return setting(context).getBoolean(KEY_REMARK_OPEN, true);
	}

	public static boolean isRemarkEnabled(Context context) {
		return isRemarkOpen(context);
	}

	/** 锁屏后是否打开备注界面 */
	public static boolean isLockEnabled(Context context) {
		return isRemarkOpen(context);
	}

	public static void setRemarkFlag(Context context, boolean flag) {
		setting(context).edit().putBoolean(KEY_REMARK_FLAG, flag).commit();
	}

	/** 用户自定义的备注 */
	public static void saveRemarks(Context context, List<String> remarks) {
		// The whole list is stored as one JSON array string that replaces the previous list; an
		// empty list stores "[]", and a null list throws NullPointerException in the loop.
		JSONArray array = new JSONArray();
		for (String remark : remarks) {
			array.put(remark);
		}
		setting(context).edit().putString(KEY_REMARKS, array.toString()).commit();
	}

	public static ArrayList<String> getRemarks(Context context) {
		ArrayList<String> remarks = new ArrayList<String>();
		try {
			// A missing key parses as "[]" and gives an empty list. Stored text that is not a JSON
			// array is logged and gives an empty list; an element that cannot be read stops the
			// loop, keeping the elements before it.
			JSONArray array = new JSONArray(setting(context).getString(KEY_REMARKS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				remarks.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remarks;
	}

	public static int getRemarkCount(Context context) {
		// Parses the whole stored array just to count it.
		return getRemarks(context).size();
	}

	/** 起床心情开关 */
	public static void setFeelingOpen(Context context, boolean open) {
		setting(context).edit().putBoolean(KEY_FEELING_OPEN, open).commit();
	}

	public static boolean isFeelingOpen(Context context) {
		// On by default; isLongPressClose reads this same flag.
		return setting(context).getBoolean(KEY_FEELING_OPEN, true);
	}

	/** 长按解锁后是否先记录起床心情 */
	public static boolean isLongPressClose(Context context) {
		return isFeelingOpen(context);
	}

	/** 充电提示开关 */
	public static void setChargeTipsSwitch(Context context, boolean enabled) {
		setting(context).edit().putBoolean(KEY_CHARGE_TIPS, enabled).commit();
	}

	public static boolean getChargeTipsSwitch(Context context) {
		// On by default; isMonitorEnabled returns this same flag.
		return setting(context).getBoolean(KEY_CHARGE_TIPS, true);
	}

	/** 开始监测时是否显示充电提示 */
	public static boolean isMonitorEnabled(Context context) {
		return getChargeTipsSwitch(context);
	}

	public static boolean isMonitorServiceEnabled(Context context) {
		return setting(context).getBoolean(KEY_MONITOR_SERVICE, true);
	}

	public static boolean isChartSyncEnabled(Context context) {
		return setting(context).getBoolean(KEY_CHART_SYNC, true);
	}

	/** 鼾声检测模式 1..4 */
	public static int getMonitorMode(Context context) {
		// 2 when nothing was stored.
		return setting(context).getInt(KEY_MONITOR_MODE, 2);
	}

	/** 监测设备：1 手机, 2 枕头, 3 头枕, 4 床垫, 5 头带 */
	public static void setMonitorType(Context context, int type) {
		setting(context).edit().putInt(KEY_MONITOR_TYPE, type).commit();
	}

	public static int getMonitorType(Context context) {
		// 1, the phone, when nothing was stored; getMonitorDevice returns the same value.
		return setting(context).getInt(KEY_MONITOR_TYPE, 1);
	}

	public static int getMonitorDevice(Context context) {
		return getMonitorType(context);
	}

	public static void setPillowTested(Context context, boolean tested) {
		// The four tested flags are separate per device and default to false, so each device
		// counts as untested until its own flag is stored.
		setting(context).edit().putBoolean(KEY_PILLOW_TESTED, tested).commit();
	}

	public static boolean isPillowTested(Context context) {
		return setting(context).getBoolean(KEY_PILLOW_TESTED, false);
	}

	public static void setHeadpadTested(Context context, boolean tested) {
		setting(context).edit().putBoolean(KEY_HEADPAD_TESTED, tested).commit();
	}

	public static boolean isHeadpadTested(Context context) {
		return setting(context).getBoolean(KEY_HEADPAD_TESTED, false);
	}

	public static void setMattessTested(Context context, boolean tested) {
		setting(context).edit().putBoolean(KEY_MATTESS_TESTED, tested).commit();
	}

	public static boolean isMattessTested(Context context) {
		return setting(context).getBoolean(KEY_MATTESS_TESTED, false);
	}

	public static void setHeadbandTested(Context context, boolean tested) {
		setting(context).edit().putBoolean(KEY_HEADBAND_TESTED, tested).commit();
	}

	public static boolean isHeadbandTested(Context context) {
		return setting(context).getBoolean(KEY_HEADBAND_TESTED, false);
	}

	/** 监测中的锁屏标记，解锁后清除 */
	public static void setLockValue(Context context, String value) {
		setting(context).edit().putString(KEY_LOCK_VALUE, value).commit();
	}

	public static String getLockValue(Context context) {
		// null, not empty, when no value is stored. Passing null to setLockValue removes the key,
		// because putString with null acts as remove.
		return setting(context).getString(KEY_LOCK_VALUE, null);
	}

	public static void setSleepRecord(Context context, String record) {
		setting(context).edit().putString(KEY_SLEEP_RECORD, record).commit();
	}

	public static void setMonitorSession(Context context, String session) {
		setting(context).edit().putString(KEY_MONITOR_SESSION, session).commit();
	}

	/** 鼾声统计缓存：时长(ms)、次数、呼吸频率、鼾声转动作次数、鼾声转翻身次数 */
	public static void saveSnoreData(Context context, long snoreDuration, int snoreCount,
			float breathRate, int snore2ActCount, int snore2TurnCount) {
		// All five values go into one editor and one commit, so they are saved together or not at
		// all. The duration is a long and the breath rate a float, so the getters must read them
		// with those types.
		setting(context).edit().putLong(KEY_SNORE_DURATION, snoreDuration)
				.putInt(KEY_SNORE_COUNT, snoreCount).putFloat(KEY_BREATH_RATE, breathRate)
				.putInt(KEY_SNORE2_ACT, snore2ActCount).putInt(KEY_SNORE2_TURN, snore2TurnCount)
				.commit();
	}

	/** 重置图表数据，与 saveSnoreData 同一组值 */
	public static void saveChartState(Context context, long snoreDuration, int snoreCount,
			float breathRate, int snore2ActCount, int snore2TurnCount) {
		// Writes exactly the keys of saveSnoreData, so passing zeros resets all five cached
		// values.
		saveSnoreData(context, snoreDuration, snoreCount, breathRate, snore2ActCount,
				snore2TurnCount);
	}

	public static long getSnoreDuration(Context context) {
		// Each of these getters returns 0 before saveSnoreData has ever run.
		return setting(context).getLong(KEY_SNORE_DURATION, 0);
	}

	public static int getSnoreCount(Context context) {
		return setting(context).getInt(KEY_SNORE_COUNT, 0);
	}

	/**
	 * Read with getFloat because saveSnoreData stores it with putFloat; reading it as an int would
	 * throw ClassCastException.
	 */
	public static float getBreathRate(Context context) {
		return setting(context).getFloat(KEY_BREATH_RATE, 0);
	}

	public static int getSnore2ActCount(Context context) {
		return setting(context).getInt(KEY_SNORE2_ACT, 0);
	}

	public static int getSnore2TurnCount(Context context) {
		return setting(context).getInt(KEY_SNORE2_TURN, 0);
	}

	// ====================================================== 启动 / 其他

	public static void setVersionCode(Context context, int versionCode) {
		setting(context).edit().putInt(KEY_VERSION_CODE, versionCode).commit();
	}

	public static int getVersionCode(Context context) {
		// 0 on a first run, below any positive versionCode.
		return setting(context).getInt(KEY_VERSION_CODE, 0);
	}

	public static void setLaunchTime(Context context, long time) {
		setting(context).edit().putLong(KEY_LAUNCH_TIME, time).commit();
	}

	public static void setRunState(Context context, String state) {
		setting(context).edit().putString(KEY_RUN_STATE, state).commit();
	}

	public static void setMaskShown(Context context, boolean shown) {
		setting(context).edit().putBoolean(KEY_MAIN_MASK, shown).commit();
	}

	/** True until the mask has been closed once (its finish stores false). */
	public static boolean isMaskShown(Context context) {
		return setting(context).getBoolean(KEY_MAIN_MASK, true);
	}

	public static void setMonitorMaskShown(Context context, boolean shown) {
		setting(context).edit().putBoolean(KEY_MONITOR_MASK, shown).commit();
	}

	public static boolean isMonitorMaskShown(Context context) {
		// Same rule as isMaskShown but with its own key, so closing one mask leaves the other
		// still pending.
		return setting(context).getBoolean(KEY_MONITOR_MASK, true);
	}

	public static int getInt(Context context, String key) {
		// Generic read of any "setting" key, with default 0; the key must hold an int, or getInt
		// throws ClassCastException.
		return setting(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		// Can overwrite any "setting" key, including the named ones above, so storing an int under
		// a key they read as another type breaks those getters.
		setting(context).edit().putInt(key, value).commit();
	}

	// ---- 启动广告 ----

	/** 保存启动广告：图片文件名（在 user/ad 目录下）、链接、类型（1 打开链接） */
	public static void setAd(Context context, String imageName, String url, int type) {
		// Image name, link and type go out in one commit, so a reader never sees a mix of an old
		// and a new ad.
		setting(context).edit().putString(KEY_AD_IMAGE, imageName).putString(KEY_AD_URL, url)
				.putInt(KEY_AD_TYPE, type).commit();
	}

	public static String getAdImageName(Context context) {
		// An empty name, an empty URL and type 0 mean no ad was saved.
		return setting(context).getString(KEY_AD_IMAGE, "");
	}

	public static String getAdUrl(Context context) {
		return setting(context).getString(KEY_AD_URL, "");
	}

	public static int getAdType(Context context) {
		return setting(context).getInt(KEY_AD_TYPE, 0);
	}

	// ---- 社区缓存 (JSON) ----

	public static void saveAds(Context context, String json) {
		setting(context).edit().putString(KEY_FORUM_ADS, json).commit();
	}

	public static String getAdJson(Context context) {
		// null rather than empty when no ad JSON was saved, the same as the forum caches below.
		return setting(context).getString(KEY_FORUM_ADS, null);
	}

	/** 推荐圈子 */
	public static void saveRecommendForums(Context context, String json) {
		// saveRecommendJson and setForumList write this key too, and getRecommendJson and
		// getForumList both read it.
		setting(context).edit().putString(KEY_FORUM_RECOMMEND, json).commit();
	}

	public static void saveRecommendJson(Context context, String json) {
		saveRecommendForums(context, json);
	}

	public static void setForumList(Context context, String json) {
		saveRecommendForums(context, json);
	}

	public static String getRecommendJson(Context context) {
		return setting(context).getString(KEY_FORUM_RECOMMEND, null);
	}

	public static String getForumList(Context context) {
		return getRecommendJson(context);
	}

	/** 我的圈子 */
	public static void saveMyForums(Context context, String json) {
		// saveMyForumsJson and setMyForumList write this key too, and getMyForumsJson and
		// getMyForumList both read it.
		setting(context).edit().putString(KEY_FORUM_MINE, json).commit();
	}

	public static void saveMyForumsJson(Context context, String json) {
		saveMyForums(context, json);
	}

	public static void setMyForumList(Context context, String json) {
		saveMyForums(context, json);
	}

	public static String getMyForumsJson(Context context) {
		return setting(context).getString(KEY_FORUM_MINE, null);
	}

	public static String getMyForumList(Context context) {
		return getMyForumsJson(context);
	}

	/** 导航栏（帖子分类条件） */
	public static void saveNavigation(Context context, String json) {
		// Stored as given; getConditions expects it to be an array of objects.
		setting(context).edit().putString(KEY_NAVIGATION, json).commit();
	}

	/** 保存的导航栏条件，没有保存时为 null */
	public static List<ConditionItem> getConditions(Context context) {
		String json = setting(context).getString(KEY_NAVIGATION, null);
		// null means nothing was saved, which callers can tell apart from an empty saved list.
		if (json == null) {
			return null;
		}
		List<ConditionItem> conditions = new ArrayList<ConditionItem>();
		// The catch sits outside the loop, so invalid JSON gives an empty list, and a failure
		// partway through keeps the items parsed before it.
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws for an element that is not an object, which ends the loop
				// with the earlier items kept.
				conditions.add(ConditionItem.fromJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conditions;
	}
}
