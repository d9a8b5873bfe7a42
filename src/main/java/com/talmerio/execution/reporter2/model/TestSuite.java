/*
 * Represents a named suite that keeps its test sets in insertion order, keyed by name, and folds
 * their statuses into one suite status. Adding a set merges the set's current status into the
 * suite's and registers the suite on that set's bus. setStatus carries Guava's Subscribe
 * annotation, and each merged result is posted on the suite's own bus.
 */
package com.talmerio.execution.reporter2.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.eventbus.Subscribe;
import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.utils.JsonDateSerializer;
import com.talmerio.execution.reporter2.utils.StatusChangeEventBus;
import com.talmerio.execution.utils.OrderedHashMap;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TestSuite extends StatusChangeEventBus {

  private String name;
  private Date startTime;
  private Date endTime;
  private Status status = Status.PASS;
  
  private OrderedHashMap<String, TestSet> testSets= new OrderedHashMap<String, TestSet>();
  
  public TestSuite(){
    setStartTime(Calendar.getInstance().getTime());
    // Starting from PASS, merging PASS leaves PASS and posts it.
    setStatus(Status.PASS);
    setEndTime(Calendar.getInstance().getTime());
  }
  
  public TestSuite(String name){
    this();
    this.name=name;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return the startTime
   */
  @JsonSerialize(using=JsonDateSerializer.class)
  public Date getStartTime() {
    return startTime;
  }

  /**
   * @param startTime the startTime to set
   */
  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  /**
   * @return the endTime
   */
  @JsonSerialize(using=JsonDateSerializer.class)
  public Date getEndTime() {
    return endTime;
  }

  /**
   * @param endTime the endTime to set
   */
  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

  /**
   * @return the status
   */
  public Status getStatus() {
    return status;
  }

  /**
   * @param status the status to set
   */
  @Subscribe
  public void setStatus(Status status) {
    // A failure-type status on either side yields FAIL, so once FAIL the suite never leaves it,
    // and FATAL and ERROR are both recorded as FAIL.
    if((this.status == Status.FAIL || this.status == Status.FATAL || this.status == Status.ERROR) || 
       (status == Status.FAIL || status == Status.FATAL || status == Status.ERROR)){
      this.status = Status.FAIL;
    }else if ((this.status == Status.PASS || this.status == Status.INFO || this.status == Status.STEP) && 
        (status == Status.PASS || status == Status.INFO || status == Status.STEP)) {
      // PASS, INFO and STEP on both sides collapse to PASS, so current INFO merged with STEP gives
      // PASS.
      this.status = Status.PASS;
    }else if ((this.status == Status.PASS || this.status == Status.INFO || this.status == Status.STEP || this.status == Status.WARNING) && 
        (status == Status.WARNING)){
      // WARNING outranks the passing statuses in either order: current PASS merged with WARNING
      // gives WARNING, and current WARNING merged with PASS keeps WARNING.
      this.status = Status.WARNING;
    }else if ((this.status == Status.WARNING) && 
        (status == Status.PASS || status == Status.INFO || status == Status.STEP )){
      this.status = Status.WARNING;
    }else{
      // Any pairing not covered above takes the incoming status unchanged.
      this.status = status;
    }
    postStatusChange(this.status);
  }

  public void addTestSet(TestSet testSet){
    testSets.put(testSet.getName(), testSet);
    // The set's status is merged before registering, so a set that is already failing fails the
    // suite at once.
    setStatus(testSet.getStatus());
    testSet.registerStatusChangeEventBus(this);
  }
  
  public void addTestSet(String name){
    // Delegates to withTestSet, so an existing set with this name is kept rather than replaced.
    withTestSet(name);
  }
  
  public List<TestSet> getTestSets(){
    // Callers get a read-only list and must add sets through addTestSet or withTestSet.
    return Collections.unmodifiableList(testSets.toList());
  }
  
  public TestSet withTestSet(String name){
    TestSet testSet = null;
    
    // Returns the existing set for a known name, so repeated calls with one name share a single
    // TestSet.
    if(testSets.containsKey(name)){
      testSet =  testSets.get(name);
    }else{
      testSet = new TestSet(name);
      addTestSet(testSet);
    }
    
    return testSet;
  }
  
}
