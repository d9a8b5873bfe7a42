/*
 * Models one reported test step, with a name, detail text, status, creation time and an optional
 * image, which Jackson serializes with unset optional fields left out. Each status change is
 * posted through the inherited status-change bus, so the three-argument constructor, which calls
 * setStatus, posts once on creation.
 */
package com.talmerio.execution.reporter2.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.utils.JsonDateSerializer;
import com.talmerio.execution.reporter2.utils.StatusChangeEventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;

public class TestStep extends StatusChangeEventBus {
  private Date timeStamp;
  private Status status = Status.PASS;
  private String name;
  private boolean isImageExist;

  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String detail = null;
  
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String imageId;
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private byte[] image = null;
  
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String imageAsString;
  

  
  public TestStep(){
    // The timestamp is the moment of construction, not of any later update.
    setTimeStamp(Calendar.getInstance().getTime());
  }
  
  public TestStep(String name, String detail, Status status){
    // Runs the no-argument constructor first so the timestamp is set before the other fields.
    this();
    setName(name);
    setDetail(detail);
    setStatus(status);
  }

  /**
   * @return the timeStamp
   */
   @JsonSerialize(using=JsonDateSerializer.class)
  public Date getTimeStamp() {
    return timeStamp;
  }

  /**
   * @param timeStamp the timeStamp to set
   */
  public void setTimeStamp(Date timeStamp) {
    this.timeStamp = timeStamp;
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
  public void setStatus(Status status) {
    this.status = status;
    // Posts on every call, even when the status is unchanged.
    postStatusChange(this.status);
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
   * @return the detail
   */
  public String getDetail() {
    return detail;
  }

  /**
   * @param detail the detail to set
   */
  public void setDetail(String detail) {
    // A null detail becomes an empty string, so after any setDetail call the detail appears in the
    // JSON.
    if(detail == null){
      detail="";
    }
    this.detail = detail;
  }  
  
  public boolean isImageExist(){
    // The flag is recomputed from image on each call rather than kept in step by setImage.
    if(image == null){
      isImageExist = false;
    }else{
      isImageExist = true;
    }
    
    return isImageExist;
  }

  /**
   * @return the imageId
   */
  public String getImageId() {
    return imageId;
  }

  
  /**
   * @return the image
   */
  public byte[] getImage() {
    return image;
  }

  /**
   * @param image the image to set
   */
  public void setImage(byte[] image) {
    this.image = image;
    // Each call gets a new random id, including a call with null, so replacing an image changes
    // imageId.
    imageId = UUID.randomUUID().toString();
  }
   
  public String getImageAsString(){
    if(image != null){
      // Encodes the raw bytes as standard Base64, and with no image the method returns null.
      return (DatatypeConverter.printBase64Binary(image));
    }
    
    return null;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "TestStep [timeStamp=" + timeStamp + ", status=" + status + ", name=" + name + ", detail=" + detail + "]";
  }

  
  
  
  
}
