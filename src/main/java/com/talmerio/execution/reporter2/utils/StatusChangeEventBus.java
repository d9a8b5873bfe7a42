/*
 * Wraps one Guava EventBus. Objects registered through registerStatusChangeEventBus receive each
 * Status passed to postStatusChange.
 */
package com.talmerio.execution.reporter2.utils;

import com.google.common.eventbus.EventBus;
import com.talmerio.execution.reporter.model.Status;

public class StatusChangeEventBus {
	private EventBus statusChangeEventBus = null;
	
	public StatusChangeEventBus(){
		statusChangeEventBus = new EventBus();
	}
	
	public void registerStatusChangeEventBus(Object obj){
		statusChangeEventBus.register(obj);
	}
	
	/**
	 * Delivery reaches only subscribers registered before the post.
	 */
	public void postStatusChange(Status status){
		statusChangeEventBus.post(status);
	}
}
