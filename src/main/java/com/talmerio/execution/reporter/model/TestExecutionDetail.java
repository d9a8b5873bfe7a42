/*
 * Records one test run step by step and folds the status of each step into a single run status.
 * addStep subscribes this object to the step. Each step notification then arrives in update and
 * goes through the merge in setStatus, and the merged status is passed on to this object's own
 * observers. Adding a step also stamps endTime with the current time, so endTime tracks the latest
 * step. JSON conversion uses Jackson with a fresh ObjectMapper per call.
 */
package com.talmerio.execution.reporter.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TestExecutionDetail extends Observable implements Observer{

	/**
	 * Null until the first setStatus; the merge then stores the first incoming status as is,
	 * except that FATAL and ERROR become FAIL.
	 */
	private Status status;
	private String testScriptName;
	private String testMethodName;
	private Integer testDataIteration=null;
	private String testData;	
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<TestStep> steps = Lists.newArrayList();
	
	private long startTime;
	private long endTime;
	
	private String lastErrorMessage;

	public static TestExecutionDetail getInstanceFromJson(String jsonString) throws JsonParseException, JsonMappingException, IOException {
		TestExecutionDetail testExtDetail = null;
		ObjectMapper mapper = new ObjectMapper();
		testExtDetail = mapper.readValue(jsonString, TestExecutionDetail.class);
		return testExtDetail;
	}

	public Status getStatus() {
		return status;
	}	

	/**
	 * Merges the incoming status with the current one rather than overwriting it. FAIL, FATAL or
	 * ERROR on either side gives FAIL, and from then on it stays FAIL. PASS, INFO and STEP
	 * together give PASS, and WARNING against any of these or itself gives WARNING. Every other
	 * pairing takes the incoming value. For example, PASS then INFO gives PASS, then WARNING gives
	 * WARNING, then PASS stays WARNING, then SKIPPED gives SKIPPED. Observers are notified on
	 * every call with the merged status, even when it did not change.
	 */
	public void setStatus(Status status) {
		if(this.status==Status.FAIL || this.status==Status.FATAL || this.status==Status.ERROR || status==Status.FAIL || status==Status.FATAL || status==Status.ERROR){
			this.status = Status.FAIL;
		}else if((this.status==Status.PASS || this.status==Status.INFO || this.status==Status.STEP) && (status==Status.PASS || status==Status.INFO || status==Status.STEP)){
			this.status = Status.PASS;
		}else if((this.status==Status.PASS || this.status==Status.INFO || this.status==Status.STEP || this.status== Status.WARNING) && status==Status.WARNING ){
			this.status = Status.WARNING;
		}else if(this.status==Status.WARNING && (status==Status.PASS || status==Status.INFO || status==Status.STEP)){
			this.status = Status.WARNING;
		}else{
		this.status = status;
		}
		this.setChanged();
		notifyObservers(this.status);
	}

	public String getTestScriptName() {
		return testScriptName;
	}

	public void setTestScriptName(String testScriptName) {
		this.testScriptName = testScriptName;
	}

	public String getTestMethodName() {
		return testMethodName;
	}

	public void setTestMethodName(String testMethodName) {
		this.testMethodName = testMethodName;
	}		

	public Integer getTestDataIteration() {
		return testDataIteration;
	}

	public void setTestDataIteration(Integer testDataIteration) {
		this.testDataIteration = testDataIteration;
	}

	public String getTestData() {
		return testData;
	}

	public void setTestData(String testData) {
		this.testData = testData;
	}

	public ImmutableList<TestStep> getSteps() {
		return ImmutableList.copyOf(steps);
	}

	/**
	 * Appends the step, moves endTime to now in epoch milliseconds and subscribes this object to
	 * the step, so status changes the step reports from then on are merged here; a status the step
	 * already held is not merged by this call.
	 */
	public void addStep(TestStep step) {
		this.steps.add(step);
		this.endTime = Calendar.getInstance().getTimeInMillis();
		step.addObserver(this);
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}	

	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}

	/**
	 * Receives notifications from added steps; the argument is cast to Status, so a notification
	 * carrying any other non-null type throws ClassCastException.
	 */
	@Override
	public void update(Observable o, Object arg) {
		this.setStatus((Status)arg);
	}
	
	public String toJsonString() {
		String jsonInString = "";

		ObjectMapper mapper = new ObjectMapper();
		try {
			jsonInString = mapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return jsonInString;
	}
	
	public String toJsonPrettyString() {
		String jsonInString = "";

		ObjectMapper mapper = new ObjectMapper();
		try {
			jsonInString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return jsonInString;
	}

	/**
	 * Leaves out the steps and both times.
	 */
	@Override
	public String toString() {
		return "TestExecutionDetail [status=" + status + ", testScriptName=" + testScriptName + ", testMethodName="
				+ testMethodName + ", testDataIteration=" + testDataIteration + ", testData=" + testData
				+ ", lastErrorMessage=" + lastErrorMessage + "]";
	}	
}
