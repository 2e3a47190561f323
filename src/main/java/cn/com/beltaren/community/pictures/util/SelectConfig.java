/*
 * Holds the picker's cap as one static value, checked before each pick.
 */
package cn.com.beltaren.community.pictures.util;

/**
 * How many pictures the picker lets the member choose; the album screen sets it on launch.
 */
public class SelectConfig {

	public static int maxCount = 9;
}
