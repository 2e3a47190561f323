/*
 * Constants for the app's custom permission names, grouped by the service that uses them.
 */
package cn.com.beltaren;

/**
 * 会用到的一些自定义权限
 */
public final class Permissions {

    public static final class JPushPermission {
        /** 极光推送使用 */
        public static final String jpushMessage="cn.com.beltaren.permission.JPUSH_MESSAGE";
    }
}
