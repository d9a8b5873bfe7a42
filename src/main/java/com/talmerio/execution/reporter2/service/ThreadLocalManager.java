/*
 * Holds the TestDetail bound to each thread, which ReporterService.logEvent reads in order to
 * append steps.
 */
package com.talmerio.execution.reporter2.service;

import com.talmerio.execution.reporter2.model.TestDetail;

public class ThreadLocalManager {
  public static final ThreadLocal<TestDetail> THREAD_LOCAL = new ThreadLocal<TestDetail>();
}
