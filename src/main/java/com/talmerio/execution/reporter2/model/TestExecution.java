/*
 * Roots the report tree: test suites kept in first-insertion order by name, and a status merged
 * over them. Unlike the lower levels it only receives status events and posts none. withTestSuite
 * finds or creates a suite by name, and toJSONString serializes the whole tree through its public
 * getters.
 */
package com.talmerio.execution.reporter2.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.eventbus.Subscribe;
import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.utils.JsonDateSerializer;
import com.talmerio.execution.reporter2.utils.StatusAggregatorUtils;
import com.talmerio.execution.utils.OrderedHashMap;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The top of the report: test suites keyed by name, whose status is merged from its suites.
 */
public class TestExecution {

  private String name;
  private Date startTime;
  private Date endTime;
  private Status status = Status.PASS;

  private OrderedHashMap<String, TestSuite> testSuites = new OrderedHashMap<String, TestSuite>();

  public TestExecution(){
    startTime = Calendar.getInstance().getTime();
    // endTime starts at the construction moment too, and nothing in this class changes it
    // afterwards.
    endTime = Calendar.getInstance().getTime();
  }

  public TestExecution(String name){
    this();
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @JsonSerialize(using=JsonDateSerializer.class)
  public Date getStartTime() {
    return startTime;
  }

  @JsonSerialize(using=JsonDateSerializer.class)
  public Date getEndTime() {
    return endTime;
  }

  public Status getStatus() {
    return status;
  }

  @Subscribe
  public void setStatus(Status status) {
    // No postStatusChange here, since the execution is the top of the chain.
    this.status = StatusAggregatorUtils.getStatus(this.status, status);
  }

  public void addTestSuite(TestSuite testSuite){
    // The key is the suite's name; a repeated name replaces the stored suite but keeps the
    // position of the name's first insertion.
    testSuites.put(testSuite.getName(), testSuite);
    // Merge the suite's current status first, then subscribe to the suite's later changes.
    setStatus(testSuite.getStatus());
    testSuite.registerStatusChangeEventBus(this);
  }

  public List<TestSuite> getTestSuites(){
    return Collections.unmodifiableList(testSuites.toList());
  }

  public TestSuite withTestSuite(String name){
    // Find-or-create: a known name returns the stored instance, and an unknown one gets a new
    // suite that is added, merged and subscribed.
    TestSuite testSuite = testSuites.get(name);

    if(testSuite == null){
      testSuite = new TestSuite(name);
      addTestSuite(testSuite);
    }

    return testSuite;
  }

  public String toJSONString(){
    String jsonInString = "";
    try {
      // Failure prints the stack trace and yields an empty string.
      jsonInString = new ObjectMapper().writeValueAsString(this);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return jsonInString;
  }
}
