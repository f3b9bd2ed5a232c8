/*
 * Generic response envelope; only items is exposed, and the status fields have no getters.
 */
package cn.callerio.news.net;

public class BaseResponseModel<T> {

	private T items;

	private boolean success;

	private int error_code;

	private String message;

	public T getItems() {
		return items;
	}

	public void setItems(T items) {
		this.items = items;
	}
}
