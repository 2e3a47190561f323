package cn.com.beltaren;

/**
 * Compile-time constants are inlined into callers, so a change needs a full rebuild.
 */
public class AppConfig {
    public static final String ACTION_MUSIC_SERVICE = "cn.com.beltaren.media.MUSIC_SERVICE";
    public static final String ACTION_NAP = "cn.com.beltaren.nap";
    public static final String APP_ID="cn.com.beltaren";//包名
    public static final String APP_NAME="zzzsleep";//项目目录名
    public static final int VERSION_CODE=113;//版本
    public static final String SYNC_TAG="SyncNeutral";

    public static final boolean FLAG_F=false;
    public static final boolean FLAG_G=false;
    public static final boolean FLAG_H=true;
    public static final boolean FLAG_I=false;
    public static final boolean FLAG_J=false;
    public static final boolean FLAG_K=true;
    public static final boolean FLAG_L=true;
    public static final boolean FLAG_M=false;
	public static final boolean FLAG_N=false;
	public static final boolean FLAG_O=false;
	public static final boolean FLAG_P=true;

    public static final String ACTION_CALL_ALARM = "cn.com.beltaren.callAlarmReceiver";
    public static final String ACTION_CLOSE_ALARM = "cn.com.beltaren.closeAlarm";

    public static final String SECRET_TAG="zzzsleep8";

    public static final String WEBSITE_URL = "http://www.vendor-site.example/";

    public static final String LAB_NAME="Northwind Studio";
    public static final String COMPANY_NAME="Sample Works";
    public static final String COMPANY_NAME_FULL=COMPANY_NAME;

    public static final String THEME_COLOR="#2068B5";

    /**
     * Paths are relative to external storage. For example, AD_DIR resolves to
     * "garberia/zzzsleep/user/ad".
     */
    public static final String USER_DIR = "garberia/"
            + APP_NAME + "/user/";

    public static final String GOODS_DIR = "garberia/" + APP_NAME
            + "/goods/";

    public static final String AD_DIR = "garberia/" + APP_NAME + "/user/ad";

    public static final String MIX_PIC_DIR = "garberia/" + APP_NAME + "/user/mixpic";

    public static final String BG_DIR = "garberia/" + APP_NAME + "/user/bg";

    /**
     * Resolves to "/data/cn.com.beltaren/databases/".
     */
    public static final String DATABASE_PATH = "/data/" + APP_ID + "/databases/";

    public static final String EMPTY_TEXT = "";

    public static final String SUPPORT_PHONE = "000-000-0000";

    public static final String SUPPORT_EMAIL = "contact@mail.example";

    public static final String AUDIO_DIR = "garberia/" + APP_NAME + "/audio/";

    /** Same value as APP_ID, under the name the service tasks use. */
    public static final String appId = APP_ID;

    /**
     * Address of the SOAP service. Set at start from R.string.service_url (Config.onCreate); a
     * test or the start script may set it again before the first call.
     */
    public static String serviceUrl;

    /** Credentials and SOAPAction prefix JsonPostService sends with every call. */
    public static String username = "";
    public static String password = "";
    public static String soapActionPrefix = "http://service.example/";

    /** Checked state of each sleep remark row, and the remarks chosen when monitoring ends. */
    public static java.util.List<Boolean> remarkChecked = new java.util.ArrayList<Boolean>();
    public static java.util.List<String> selectedRemarks;

    /** In-memory copies of the running night's result, record and monitor session. */
    public static String sleepResult;
    public static String sleepRecord;
    public static String monitorSession;

    public static boolean externalDeviceEnabled;

    /** Screen sizes in pixels, filled in by NewMainActivity. */
    public static int screenWidth;
    public static int screenHeight;
    public static int largeSize;
    public static int halfWidth;
    public static int smallSize;

    /**
     * 1 for Chinese, 2 for every other language.
     */
    public static int getLanguageType(android.content.Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return "zh".equals(language) ? 1 : 2;
    }

    /**
     * 1: accounts are phone numbers (Chinese); 2: accounts are e-mail addresses.
     */
    public static int getAccountType(android.content.Context context) {
        return getLanguageType(context);
    }

}
