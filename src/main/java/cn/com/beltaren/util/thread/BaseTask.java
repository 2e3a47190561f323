/*
 * A Runnable carrier for request data whose run and onStart do nothing here; each constructor
 * fills a different group of fields, such as a name/value/extra triple, paging numbers or an error
 * code and message.
 */
package cn.com.beltaren.util.thread;

import cn.com.beltaren.util.model.FamilyInfo;

public class BaseTask implements Runnable {
	protected String name;
	protected String value;
	protected String extra;

	protected int requestType;
	protected int pageIndex;

	protected int pageSize;

	protected FamilyInfo callback;

	protected int errorCode;
	protected String message;
	
	private String content;

	public BaseTask(FamilyInfo callback) {
		this.callback = callback;
	}
	public BaseTask(String content){
		this.content=content;
	}

	public BaseTask(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.message = errorMessage;
	}

	/**
	 * 构建queueTask
	 */
	public BaseTask(String name, String value, String extra) {
		this.name = name;
		this.value = value;
		this.extra = extra;
	}

	public BaseTask(int type, int index, int size) {
		requestType = type;
		pageIndex = index;
		pageSize = size;
	}

	public void onStart() {
	}

	public void run() {
	}

	private void pauseBriefly() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * content is set only by the String constructor; tasks built any other way return null.
	 */
	@Override
	public String toString()
	{
		return content;
	}
}
