/*
 * Offers one shared reporter whose log methods turn a name, a description, a status and optional
 * image bytes into a TestStep. Every overload ends in the four-argument logEvent, which appends
 * the step to the TestDetail bound to the calling thread in ThreadLocalManager. A test must
 * therefore bind its TestDetail there before logging. Exceptions are logged as FATAL steps named
 * after the exception's simple class name.
 */
package com.talmerio.execution.reporter2.service;

import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.model.TestDetail;
import com.talmerio.execution.reporter2.model.TestStep;

import java.awt.AWTException;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ReporterService{
  private static ReporterService instance = null;
  private Map<Long, ArrayList<TestStep>> stepBackLog = new HashMap<Long, ArrayList<TestStep>>();
  
  /**
   * Creates the instance on first call and returns the same one afterwards.
   */
  public static ReporterService reporter(){
    if(instance == null){
      instance = new ReporterService();
    }
    
    return instance;
  }
  
  public void logInfo(String name, String description, byte[] imageInByte){
    logEvent(name, description, Status.INFO, imageInByte);
  }
  
  public void logInfo(String name, String description){
    logInfo(name, description, null);
  }
  
  public void logError(String name, String description, byte[] imageInByte){
    logEvent(name, description, Status.ERROR, imageInByte);
  }
  
  public void logError(String name, String description){
    logError(name, description, null);
  }
  
  public void logFatal(String name, String description, byte[] imageInByte){
    logEvent(name, description, Status.FATAL, imageInByte);
  }
  
  public void logFatal(String name, String description){
    logFatal(name, description, null);
  }
  
  public void logExceprion(Exception ex, boolean stackTrace){
    // With stackTrace true the full trace text becomes the step detail. Otherwise only the message
    // is used, and a null message ends up as an empty detail through TestStep.setDetail.
    if(stackTrace){
      String detail = ExceptionUtils.getStackTrace(ex);
      logEvent(ex.getClass().getSimpleName(), detail, Status.FATAL, null);
    }else{
      logEvent(ex.getClass().getSimpleName(), ex.getMessage(), Status.FATAL, null);
    }
  }  
  
  /**
   * Behaves like the Exception overload, but for any Throwable, such as an Error.
   */
  public void logExceprion(Throwable ex, boolean stackTrace){
    if(stackTrace){
      String detail = ExceptionUtils.getStackTrace(ex);
      logEvent(ex.getClass().getSimpleName(), detail, Status.FATAL, null);
    }else{
      logEvent(ex.getClass().getSimpleName(), ex.getMessage(), Status.FATAL, null);
    }
  }  

  public void logExceprion(Exception ex, byte[] imageInByte){
    logEvent(ex.getClass().getSimpleName(), ex.getMessage(), Status.FATAL, imageInByte);  
  }  
  
  public void logExceprion(Throwable ex, byte[] imageInByte){
    logEvent(ex.getClass().getSimpleName(), ex.getMessage(), Status.FATAL, imageInByte);   
  } 
  
  public void logExceprion(Exception ex){
    // The cast picks the byte[] overload, which logs the message without an image.
    logExceprion(ex, (byte[])null);
  }  
  
  public void logExceprion(Throwable ex){
    logExceprion(ex, (byte[])null);
  } 
      
  /**
   * Logs an INFO step with a PNG of the whole screen. A failed capture, for example with no
   * display, is logged as an exception instead.
   */
  public void logScreenImage(){
    try {
      Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
      BufferedImage image = new Robot().createScreenCapture(screen);
      ByteArrayOutputStream imageInByte = new ByteArrayOutputStream();
      // The PNG is encoded into memory, and its bytes become the step image.
      ImageIO.write(image, "png", imageInByte);
      logInfo("Screen Image", "Screen captured", imageInByte.toByteArray());
    } catch (HeadlessException | AWTException | IOException ex) {
      // Each failure here, including an I/O error while encoding, is logged as a FATAL step with
      // no image.
      logExceprion(ex);
    }
  }
  
  public void logEvent(String name, String description, Status status){
    logEvent(name, description, status, null);
  }
  
  public void logEvent(String name, String description, Status status, byte[] imageInByte){
    // Reads the TestDetail bound to this thread, so threads running in parallel each log into
    // their own detail.
    TestDetail testDetail = ThreadLocalManager.THREAD_LOCAL.get(); 
    
    // When no detail is bound, the event is dropped without error.
    if(testDetail != null){
      TestStep step = new TestStep();
      step.setName(name);
      step.setDetail(description);
      step.setStatus(status);
      // The image is set only when bytes are given, so text-only steps keep a null imageId and the
      // image fields are left out of their JSON.
      if(imageInByte != null) step.setImage(imageInByte);
      
      testDetail.addStep(step);     
    }
  }
}
