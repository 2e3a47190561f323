/*
 * Each call returns a new random UUID string, one per monitoring start.
 */
package cn.com.beltaren.util.data;

import java.util.UUID;

/**
 * 锁屏标记：开始监测时生成，解锁后清除（见 UserData.setLockValue）。
 */
public class LockValueUtil {

	public static String createLockValue() {
		return UUID.randomUUID().toString();
	}
}
