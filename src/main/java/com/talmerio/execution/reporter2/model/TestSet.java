/*
 * Groups test scripts by name in first-insertion order and keeps a status merged over them. Each
 * added script's current status is merged at once, later script changes arrive through setStatus,
 * and every merge is posted on to this set's subscribers, such as its suite. withTestScript lets
 * callers reach a script by name without checking whether it exists.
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
 * A set of test scripts keyed by name, whose status is merged from its scripts and posted on to
 * its suite.
 */
public class TestSet extends StatusChangeEventBus {

  private String name;
  private Date startTime;
  private Date endTime;
  private Status status = Status.PASS;

  private OrderedHashMap<String, TestScript> testScripts = new OrderedHashMap<String, TestScript>();

  public TestSet(String name){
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
    // The post follows every merge, so the owning suite sees each event even when the set's status
    // stays the same.
    postStatusChange(this.status);
  }

  public void addTestScript(TestScript testScript){
    // Keyed by script name; a repeated name replaces the stored script in its original position.
    testScripts.put(testScript.getName(), testScript);
    // Merge the script's current status first, then subscribe to the script's later changes.
    setStatus(testScript.getStatus());
    testScript.registerStatusChangeEventBus(this);
  }

  public List<TestScript> getTestScripts(){
    return Collections.unmodifiableList(testScripts.toList());
  }

  public TestScript withTestScript(String name){
    // Find-or-create: a known name returns the same instance, and an unknown one gets a new script
    // that is added, merged and subscribed. Repeated calls with one name therefore never make
    // duplicates.
    TestScript testScript = testScripts.get(name);

    if(testScript == null){
      testScript = new TestScript(name);
      addTestScript(testScript);
    }

    return testScript;
  }
}
