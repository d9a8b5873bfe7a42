/*
 * Declares an empty public class with no fields or methods.
 */
package com.talmerio.execution.reporter2.template;

public class TestExecutionReportTemplate {
}
