/*
 * Builds a TestExecutionReport from JSON. It reads the whole object as a tree and copies
 * executionName, startTime and endTime. It then turns each element of the testExecutions array
 * into a TestExecution and adds it in array order.
 */
package com.talmerio.execution.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.talmerio.execution.reporter.model.TestExecution;
import com.talmerio.execution.reporter.model.TestExecutionReport;

import java.io.IOException;
import java.util.Iterator;

public class TestExecutionReportJsonDeserializer extends JsonDeserializer<TestExecutionReport> {

	@Override
	public TestExecutionReport deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		TestExecutionReport ter = null;
		// Any failure, such as a missing field that gives a null node, is rethrown as a
		// JsonMappingException, so the caller never receives a partly filled report.
		try{
			ter = new TestExecutionReport();
			JsonNode node = jp.readValueAsTree();
			JsonNode executionNameNode = node.get("executionName");
			JsonNode startTimeNode = node.get("startTime");
			JsonNode endTimeNode = node.get("endTime");
			JsonNode testExecutionsNode = node.get("testExecutions");
			
			ter.setExecutionName(executionNameNode.asText());
			// longValue gives 0 when the node is not numeric, so a quoted "123" sets a start time
			// of 0 rather than failing.
			ter.setStartTime(startTimeNode.longValue());
			ter.setEndTime(endTimeNode.longValue());
			
			Iterator<JsonNode> ite = testExecutionsNode.elements();
			while(ite.hasNext()){
				JsonNode testExecutionNode = ite.next();
				// Each element is written back to a JSON string and parsed again by TestExecution.
				// An empty array yields a report with no executions.
				TestExecution testExecution = TestExecution.getInstanceFromJson(testExecutionNode.toString());
				ter.add(testExecution);
			}			
		}catch(Exception ex){
			throw JsonMappingException.from(jp, "Invalid test execution report: " + ex, ex);
		}
		return ter;
	}

}
