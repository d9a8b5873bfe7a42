/*
 * Keeps a step's name, detail text and status, and hands each newly set status to every registered
 * observer.
 */
package com.talmerio.execution.reporter.model;

import java.util.Observable;

/**
 * One step of a TestExecutionDetail. Each status set is passed to its observers.
 */
public class TestStep extends Observable{
	private String name;
	private String detail;
	private Status status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
		// setChanged must come first, because Observable's notifyObservers does nothing unless the
		// object is marked changed.
		this.setChanged();
		notifyObservers(status);
	}

	@Override
	public String toString() {
		return "TestStep [name=" + name + ", detail=" + detail + ", status=" + status + "]";
	}
}
