/*
 * Holds the summary of one test method run, or of one data iteration of it: identity fields, input
 * data, a detail string, start and end times, the last error message and a status. Instances
 * round-trip through JSON with Jackson via the getter and setter pairs, and each conversion builds
 * a new ObjectMapper. TestExecutionReport files these records under a key built from package,
 * script, method and iteration. That key is computed once, when the record is added, so changing
 * those fields afterwards does not move the entry.
 */
package com.talmerio.execution.reporter.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class TestExecution{	
	/**
	 * Starts at PASS, so a record never given a status, or read from JSON with no status property,
	 * reports as passed.
	 */
	private Status status = Status.PASS;	
	private String testScriptPackageName;
	private String testScriptName;
	private String testMethodName;
	private String testDescription;
	/**
	 * Null means the run was not data-driven; TestExecutionReport.add then leaves the iteration
	 * out of the key.
	 */
	private Integer testDataIteration=null;
	private String testData;
	private String testExecutionDetail;
	
	/**
	 * Both times stay 0 until set; nothing here fixes their unit or checks that end follows start.
	 */
	private long startTime;
	private long endTime;
	
	private String lastErrorMessage;

	/**
	 * Jackson fills a new instance through the setters; malformed JSON or a value it cannot map
	 * raises one of the declared exceptions rather than returning null.
	 */
	public static TestExecution getInstanceFromJson(String jsonString) throws JsonParseException, JsonMappingException, IOException {
		TestExecution testExt = null;
		ObjectMapper mapper = new ObjectMapper();
		testExt = mapper.readValue(jsonString, TestExecution.class);
		return testExt;
	}

	public Status getStatus() {
		return status;
	}	

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getTestScriptPackageName() {
		return testScriptPackageName;
	}

	public void setTestScriptPackageName(String testScriptPackageName) {
		this.testScriptPackageName = testScriptPackageName;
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

	public String getTestDescription() {
		return testDescription;
	}

	public void setTestDescription(String testDescription) {
		this.testDescription = testDescription;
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

	public String getTestExecutionDetail() {
		return testExecutionDetail;
	}

	public void setTestExecutionDetail(String testExecutionDetail) {
		this.testExecutionDetail = testExecutionDetail;
	}

	@Override
	public String toString() {
		return "TestExecution [status=" + status + ", testScriptPackageName=" + testScriptPackageName
				+ ", testScriptName=" + testScriptName + ", testMethodName=" + testMethodName + ", testDescription="
				+ testDescription + ", testDataIteration=" + testDataIteration + ", testData=" + testData
				+ ", testExecutionDetail=" + testExecutionDetail + ", startTime=" + startTime + ", endTime=" + endTime
				+ ", lastErrorMessage=" + lastErrorMessage + "]";
	}
	
	/**
	 * Serializes every getter-exposed field; on JsonProcessingException the stack trace is printed
	 * and an empty string is returned, so callers get "" instead of an exception.
	 */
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
	
	/**
	 * Same as toJsonString but indented by Jackson's default pretty printer, with the same
	 * empty-string result on failure.
	 */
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
}
