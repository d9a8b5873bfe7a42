/*
 * Enumerates the outcome levels used across the report model, each paired with a constant icon
 * string returned by getIcon.
 */
package com.talmerio.execution.reporter.model;

public enum Status {
	PASS("fa-check"),
	FAIL("fail"),
	FATAL("fatal"),
	ERROR("error"),
	WARNING("warning"),
	SKIPPED("skipped"),
	IGNORE("ignore"),
	INFO("info"),
	STEP("step");
	
	private String icon;
	
	Status(String iconValue) {
		this.icon=iconValue;
	}

	public String getIcon() {
		return icon;
	}
}
