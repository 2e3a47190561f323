package cn.com.beltaren.util.device;

/**
 * 可激活的设备/服务类型，与服务器 is_activate_* 标记的名字相同。
 */
public class DeviceType {

	/** 骨传导 */
	public static final String BONE = "bone_conduction";
	/** 枕头 */
	public static final String PILLOW = "pillow";
	/** 头枕 */
	public static final String HEADREST = "headrest";
	/** 床垫 */
	public static final String MATTRESS = "mattress";
	/** 头带 */
	public static final String HEADBAND = "headband";
	/** 好睡眠 VIP（医生服务） */
	public static final String HAOSHUIMIAN_VIP = "haoshuimian_vip";
}
