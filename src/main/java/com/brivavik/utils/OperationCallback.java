/*
 * Defines the callback and the records the queue threads pass around: a RequestEntry says what to
 * fetch and how to parse and report it, and a ResultEntry carries item, exception and tag back.
 */
package com.brivavik.utils;

import android.os.Handler;

import com.brivavik.utils.parsers.BaseParser;

public interface OperationCallback<T> {
	public class ResultEntry<T> {
		public T item;
		public Throwable exception;
		public Object tag;

		public ResultEntry(T result) {
			this.item = result;
		}
		
		public ResultEntry(Throwable e) {
			exception = e;
		}
		
		public ResultEntry() {}
	}

	/**
	 * Keeps Object's equals, so duplicate checks and tracking lookups match the same instance
	 * only.
	 */
	public class RequestEntry<T> {
		public String requestStr;  //if set to null, only callback will be performed
		public OperationCallback<T> callback;
		public BaseParser<T> parser;
		public DefaultRequestThread.PreProcessor<T> preProcessor;
		public Handler handler;
		public Object tag;
	}

	public void callback(OperationCallback.ResultEntry<T> result);
}
