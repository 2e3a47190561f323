package cn.com.beltaren.util;

import cn.com.beltaren.util.omeview.xlist.BaseListView;

/**
 * 列表常量。
 */
public class AppConstants {

	/** 每页条数，与 BaseListView 相同 */
	public static final int PAGE_SIZE = BaseListView.PAGE_SIZE;
}
