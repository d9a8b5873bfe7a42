/*
 * Groups test cases by name in first-insertion order and keeps a status merged over them. Each
 * added case's current status is merged at once, later case changes arrive through setStatus, and
 * every merge is posted on to this script's subscribers, such as its TestSet. Start and end times
 * are fixed at construction and written as local date-time text.
 */
package com.talmerio.execution.reporter2.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.eventbus.Subscribe;
import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.utils.JsonDateSerializer;
import com.talmerio.execution.reporter2.utils.StatusAggregatorUtils;
import com.talmerio.execution.reporter2.utils.StatusChangeEventBus;
import com.talmerio.execution.utils.OrderedHashMap;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A script of test cases keyed by name, whose status is merged from its cases and posted on to
 * its set.
 */
public class TestScript extends StatusChangeEventBus {

  private String name;
  private Date startTime;
  private Date endTime;
  private Status status = Status.PASS;

  private OrderedHashMap<String, TestCase> testCases = new OrderedHashMap<String, TestCase>();

  public TestScript(String name){
    this.name = name;
    startTime = Calendar.getInstance().getTime();
    endTime = Calendar.getInstance().getTime();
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
    this.status = StatusAggregatorUtils.getStatus(this.status, status);
    // The post happens on every event, so a PASS arriving after a FAIL still re-posts FAIL up the
    // chain.
    postStatusChange(this.status);
  }

  public void addTestCase(TestCase testCase){
    // A second case with the same name replaces the first but keeps the first one's position in
    // the list.
    testCases.put(testCase.getName(), testCase);
    // Merge the case's current status first, then subscribe to the case's later changes.
    setStatus(testCase.getStatus());
    testCase.registerStatusChangeEventBus(this);
  }

  public List<TestCase> getTestCases(){
    return Collections.unmodifiableList(testCases.toList());
  }
}
