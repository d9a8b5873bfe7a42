package com.talmerio.execution.reporter.model;

import java.util.Observable;

/**
 * One script of a TestSet. Each status set is passed to its observers.
 */
public class TestScript extends Observable{
	private String name;
	private Status status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
		this.setChanged();
		notifyObservers(status);
	}

	@Override
	public String toString() {
		return "TestScript [name=" + name + ", status=" + status + "]";
	}
}
