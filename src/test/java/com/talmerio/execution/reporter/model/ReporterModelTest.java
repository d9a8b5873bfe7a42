/*
 * Checks the older reporter model. A TestExecutionReport replaces an execution with the same
 * package, script, method and iteration, and reads its own JSON back. A TestExecutionDetail merges
 * the statuses of the steps it observes. A TestSet's status follows its scripts.
 */
package com.talmerio.execution.reporter.model;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ReporterModelTest {

	/**
	 * Every execution built here lies in package p and script Script; only method, iteration and
	 * status vary.
	 */
	private static TestExecution execution(String method, Integer iteration, Status status) {
		TestExecution execution = new TestExecution();
		execution.setTestScriptPackageName("p");
		execution.setTestScriptName("Script");
		execution.setTestMethodName(method);
		execution.setTestDataIteration(iteration);
		execution.setStatus(status);
		return execution;
	}

	@Test
	public void reportReplacesByKeyAndReadsItsJsonBack() throws Exception {
		TestExecutionReport report = new TestExecutionReport();
		report.setExecutionName("Nightly");
		report.setStartTime(10);
		report.add(execution("m", null, Status.PASS), execution("m", 1, Status.PASS), execution("n", null, Status.PASS));
		// Same method and null iteration as the first entry, so it replaces that entry instead of
		// adding a fourth. The replacement ends up last, which is why index 2 holds FAIL and index
		// 0 the iteration-1 entry.
		report.add(execution("m", null, Status.FAIL));

		List<TestExecution> executions = report.getTestExecutions();
		assertEquals(3, executions.size());
		assertEquals(Status.FAIL, executions.get(2).getStatus());
		assertEquals(Integer.valueOf(1), executions.get(0).getTestDataIteration());

		// Reading the pretty JSON back must keep name and start time and serialize to the same
		// compact text.
		TestExecutionReport read = TestExecutionReport.getInstanceFromJson(report.toJsonPrettyString());
		assertEquals("Nightly", read.getExecutionName());
		assertEquals(10, read.getStartTime());
		assertEquals(report.toJsonString(), read.toJsonString());

		TestExecution one = executions.get(1);
		assertEquals(one.toJsonString(), TestExecution.getInstanceFromJson(one.toJsonPrettyString()).toJsonString());
	}

	/**
	 * JSON with no startTime must be refused with a JsonMappingException rather than read with a
	 * default.
	 */
	@Test(expected = JsonMappingException.class)
	public void reportJsonWithoutStartTimeIsRefused() throws Exception {
		TestExecutionReport.getInstanceFromJson("{\"executionName\":\"Nightly\",\"testExecutions\":[]}");
	}

	@Test
	public void detailMergesStepStatusesAndPassesThemToItsObservers() throws Exception {
		TestExecutionDetail detail = new TestExecutionDetail();
		detail.setTestScriptName("Script");
		List<Object> seen = new ArrayList<Object>();
		detail.addObserver((o, arg) -> seen.add(arg));

		TestStep first = new TestStep();
		first.setName("first");
		TestStep second = new TestStep();
		second.setName("second");
		detail.addStep(first);
		detail.addStep(second);

		// Detail status trace: PASS, then WARNING, then INFO keeps WARNING, then ERROR turns it
		// FAIL, then PASS keeps FAIL. Each of the five changes reaches the observer, which gives
		// the seen list.
		first.setStatus(Status.PASS);
		second.setStatus(Status.WARNING);
		first.setStatus(Status.INFO);
		assertEquals(Status.WARNING, detail.getStatus());
		second.setStatus(Status.ERROR);
		first.setStatus(Status.PASS);
		assertEquals(Status.FAIL, detail.getStatus());
		assertEquals(List.of(Status.PASS, Status.WARNING, Status.WARNING, Status.FAIL, Status.FAIL), seen);

		// Read back, each step keeps its own last status (ERROR here), not the detail's merged
		// FAIL.
		TestExecutionDetail read = TestExecutionDetail.getInstanceFromJson(detail.toJsonPrettyString());
		assertEquals("Script", read.getTestScriptName());
		assertEquals(2, read.getSteps().size());
		assertEquals("second", read.getSteps().get(1).getName());
		assertEquals(Status.ERROR, read.getSteps().get(1).getStatus());
	}

	@Test
	public void setTurnsFailOnlyOnAScriptFailAndStaysFail() {
		TestSet set = new TestSet();
		TestScript script = new TestScript();
		set.addScript(script);

		// ERROR and WARNING from the script leave the set at PASS; only FAIL moves it, and the
		// later PASS does not undo it.
		script.setStatus(Status.ERROR);
		script.setStatus(Status.WARNING);
		assertEquals(Status.PASS, set.getStatus());
		script.setStatus(Status.FAIL);
		script.setStatus(Status.PASS);
		assertEquals(Status.FAIL, set.getStatus());
		assertEquals(1, set.getScripts().size());
	}
}
