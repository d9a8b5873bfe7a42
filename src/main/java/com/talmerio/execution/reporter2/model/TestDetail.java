/*
 * Collects the steps logged during one test-case run and keeps a worst-so-far status over them.
 * Construction binds the new detail to the current thread through ThreadLocalManager, so a later
 * TestDetail made on the same thread takes its place. Each added step's status is merged at once,
 * and the step's later changes arrive through setStatus because the detail subscribes to the
 * step's event bus. Every merge is posted on to the detail's own subscribers, such as its
 * TestCase. File names and JSON text are derived from the same fields for report writing.
 */
package com.talmerio.execution.reporter2.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.common.eventbus.Subscribe;
import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.service.ThreadLocalManager;
import com.talmerio.execution.reporter2.utils.StatusAggregatorUtils;
import com.talmerio.execution.reporter2.utils.StatusChangeEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The steps of one test case run. A new TestDetail binds itself to the current thread, where
 * ReporterService logs into it. Its status is merged from its steps and posted on to its case.
 */
public class TestDetail extends StatusChangeEventBus {

  private String testScriptName;
  private String testMethodName;
  private Integer testDataIteration;
  private String testData;
  private Status status = Status.PASS;

  /**
   * Each add and get locks the list; getSteps wraps this same list read-only, so callers see later
   * additions but cannot add through it.
   */
  private List<TestStep> steps = Collections.synchronizedList(new ArrayList<TestStep>());

  public TestDetail(String testScriptName, String testMethodName, Integer testDataIteration, String testData){
    this.testScriptName = testScriptName;
    this.testMethodName = testMethodName;
    this.testDataIteration = testDataIteration;
    this.testData = testData;
    // The binding happens inside the constructor, so a detail built on a thread is the one logged
    // into there until another TestDetail is created on that thread.
    ThreadLocalManager.THREAD_LOCAL.set(this);
  }

  public String getTestScriptName() {
    return testScriptName;
  }

  public String getTestMethodName() {
    return testMethodName;
  }

  public Integer getTestDataIteration() {
    return testDataIteration;
  }

  public String getTestData() {
    return testData;
  }

  public Status getStatus() {
    return status;
  }

  @Subscribe
  public void setStatus(Status status) {
    // Example: current WARNING merged with INFO stays WARNING, and merged with ERROR becomes FAIL,
    // which no later status undoes.
    this.status = StatusAggregatorUtils.getStatus(this.status, status);
    // The merged status is posted on every event, even when it did not change.
    postStatusChange(this.status);
  }

  public List<TestStep> getSteps(){
    return Collections.unmodifiableList(steps);
  }

  public void addStep(TestStep step){
    steps.add(step);
    // Merge the step's current status first, then subscribe to the step's later changes.
    setStatus(step.getStatus());
    step.registerStatusChangeEventBus(this);
  }

  /**
   * Named from script, method and iteration, for example p.Script.method.2.json.
   */
  @JsonIgnore
  public String getFileName(){
    return getReportName() + ".json";
  }

  @JsonIgnore
  public String getHtmlFileName(){
    return getReportName() + ".html";
  }

  private String getReportName(){
    String reportName = testScriptName + "." + testMethodName;
    // A null iteration is left out: script p.Script and method m give p.Script.m, and iteration 2
    // gives p.Script.m.2.
    if(testDataIteration != null){
      reportName = reportName + "." + testDataIteration;
    }
    return reportName;
  }

  public String toJSONString(){
    return toJSONString(new ObjectMapper().writer());
  }

  public String toJSONStringWithPrettyPrinter(){
    return toJSONString(new ObjectMapper().writerWithDefaultPrettyPrinter());
  }

  private String toJSONString(ObjectWriter writer){
    // On a serialization failure the stack trace is printed and an empty string is returned
    // instead of an exception.
    String jsonInString = "";
    try {
      jsonInString = writer.writeValueAsString(this);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return jsonInString;
  }
}
