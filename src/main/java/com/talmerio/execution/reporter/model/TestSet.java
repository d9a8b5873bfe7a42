/*
 * Groups test scripts under a named set with a report title and an overall status. addScript
 * subscribes this set to each script, so every status a script reports arrives in update and goes
 * to setStatus. The status starts at PASS and can only move to FAIL.
 */
package com.talmerio.execution.reporter.model;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TestSet implements Observer{
	private String name;
	private String description;
	private String reportTitle="Test Execution Report";
	private Status status=Status.PASS;
	
	private List<TestScript> scripts=Collections.synchronizedList(new ArrayList<>());

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}	

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public Status getStatus() {
		return status;
	}

	/**
	 * Only an incoming FAIL changes the value, and nothing resets it; PASS keeps PASS, and
	 * WARNING, ERROR, FATAL and the rest are ignored, so a set whose scripts report only ERROR
	 * still shows PASS.
	 */
	public void setStatus(Status status) {
		if(this.status==Status.PASS && status==Status.PASS){
			this.status=Status.PASS;
		}else if(status==Status.FAIL){
			this.status=Status.FAIL;
		}
	}

	public ImmutableList<TestScript> getScripts() {
		return ImmutableList.copyOf(scripts);
	}

	public void addScript(TestScript script) {
		this.scripts.add(script);
		script.addObserver(this);
	}

	@Override
	public void update(Observable o, Object arg) {
		this.setStatus((Status)arg);
	}

	@Override
	public String toString() {
		return "TestSet [name=" + name + ", description=" + description + ", status=" + status + "]";
	}
}
