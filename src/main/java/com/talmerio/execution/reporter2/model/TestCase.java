package com.talmerio.execution.reporter2.model;

import com.google.common.eventbus.Subscribe;
import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.utils.StatusAggregatorUtils;
import com.talmerio.execution.reporter2.utils.StatusChangeEventBus;

/**
 * One test case. It subscribes to its TestDetail's status changes, merges them and posts the
 * result on to its script. detailInfoFile names the case's detail report.
 */
public class TestCase extends StatusChangeEventBus {

  private String name;
  private Status status = Status.PASS;
  private String detailInfoFile;

  public TestCase(String name){
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Status getStatus() {
    return status;
  }

  @Subscribe
  public void setStatus(Status status) {
    this.status = StatusAggregatorUtils.getStatus(this.status, status);
    postStatusChange(this.status);
  }

  public String getDetailInfoFile() {
    return detailInfoFile;
  }

  public void setDetailInfoFile(String detailInfoFile) {
    this.detailInfoFile = detailInfoFile;
  }
}
