package cn.com.beltaren.util.screen;

/**
 * 异步请求结果回调
 */
public interface ResultCallback {

	/**
	 * @param result 请求得到的结果，失败时为 null
	 */
	void onResult(String result);
}
