/*
 * Collects TestExecution summaries for one named run, keyed so that a later result for the same
 * package, script, method and iteration replaces the earlier one. add builds the key and stores
 * the record in an OrderedHashMap, and getTestExecutions exposes the stored records as an
 * unmodifiable list. Reading from JSON goes through TestExecutionReportJsonDeserializer because of
 * the class annotation, while writing uses Jackson's default bean serialization.
 */
package com.talmerio.execution.reporter.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.talmerio.execution.utils.OrderedHashMap;
import com.talmerio.execution.utils.TestExecutionReportJsonDeserializer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@JsonDeserialize(using = TestExecutionReportJsonDeserializer.class)
public class TestExecutionReport{
	private String executionName;
	private long startTime;
	private long endTime;
	private OrderedHashMap<String,TestExecution > testExecutions= new OrderedHashMap<String,TestExecution >();
	
	public static TestExecutionReport getInstanceFromJson(String jsonString) throws JsonParseException, JsonMappingException, IOException {
		TestExecutionReport testExts = null;
		ObjectMapper mapper = new ObjectMapper();
		testExts = mapper.readValue(jsonString, TestExecutionReport.class);
		return testExts;
	}
	
	public String getExecutionName() {
		return executionName;
	}

	public void setExecutionName(String executionName) {
		this.executionName = executionName;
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

	public List<TestExecution> getTestExecutions() {
		return Collections.unmodifiableList(testExecutions.toList());
	}

	/**
	 * Joins package, script name and method with dots and appends the iteration only when it is
	 * non-null. Package a.b, script LoginTest, method valid and iteration 2 give
	 * a.b.LoginTest.valid.2, and with no iteration the key is a.b.LoginTest.valid. Null name parts
	 * appear as the text null.
	 */
	public void add(TestExecution testExecution) {
		String key = null;
		
		if (testExecution.getTestDataIteration() != null) {
			key = testExecution.getTestScriptPackageName() + "." + testExecution.getTestScriptName() + "."
					+ testExecution.getTestMethodName() + "."
					+ testExecution.getTestDataIteration();
		} else {
			key = testExecution.getTestScriptPackageName() + "." + testExecution.getTestScriptName() + "."
					+ testExecution.getTestMethodName();
		}
		
		// An existing entry under the same key is removed before the put, so the new record is
		// inserted afresh rather than replacing the value in place.
		if (testExecutions.containsKey(key)) {
			testExecutions.remove(key);
		}
		testExecutions.put(key,testExecution);		
	}

	/**
	 * A null array is ignored; elements go through add in order, so a later duplicate in the same
	 * call wins.
	 */
	public void add(TestExecution... testExecutions) {
		if(testExecutions!=null){
			for(TestExecution te:testExecutions){
				add(te);
			}
		}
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
}
