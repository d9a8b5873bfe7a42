package com.talmerio.execution.reporter2.utils;

import static com.talmerio.execution.reporter2.utils.StatusAggregatorUtils.getStatus;
import static org.junit.Assert.assertEquals;

import com.talmerio.execution.reporter.model.Status;

import org.junit.Test;

public class StatusAggregatorUtilsTest {

	@Test
	public void mergesByTheRuleOfItsComment() {
		// The FAIL family wins and sticks.
		assertEquals(Status.FAIL, getStatus(Status.PASS, Status.ERROR));
		assertEquals(Status.FAIL, getStatus(Status.FATAL, Status.PASS));
		assertEquals(Status.FAIL, getStatus(Status.FAIL, Status.WARNING));
		// PASS, INFO and STEP give PASS.
		assertEquals(Status.PASS, getStatus(Status.INFO, Status.STEP));
		// WARNING outlasts the passing ones.
		assertEquals(Status.WARNING, getStatus(Status.PASS, Status.WARNING));
		assertEquals(Status.WARNING, getStatus(Status.WARNING, Status.INFO));
		// Any other pairing takes the new status.
		assertEquals(Status.WARNING, getStatus(null, Status.WARNING));
		assertEquals(Status.SKIPPED, getStatus(Status.PASS, Status.SKIPPED));
	}
}
