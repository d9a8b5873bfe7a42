/*
 * Holds the current report model, a TestExecution together with the latest suite and set added,
 * and writes reports under test-output/paxo-report/<report name> in the working directory. The
 * single shared instance configures FreeMarker once to load templates from the classpath beside
 * TestExecutionReportTemplate. saveTestCaseDetailReport writes one test's detail JSON and an HTML
 * page rendered from a template, then returns the HTML path. saveReport writes the execution JSON
 * and a JavaScript file rendered from the execution template. main shows the order of use: build
 * the model, save each detail report and record its path, then save the execution.
 */
package com.talmerio.execution.reporter2.service;

import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.model.TestCase;
import com.talmerio.execution.reporter2.model.TestDetail;
import com.talmerio.execution.reporter2.model.TestExecution;
import com.talmerio.execution.reporter2.model.TestSet;
import com.talmerio.execution.reporter2.model.TestStep;
import com.talmerio.execution.reporter2.model.TestSuite;
import com.talmerio.execution.reporter2.template.TestExecutionReportTemplate;

import freemarker.cache.ClassTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;

public class TestExecutionManager {
  //Chnage Report name here before creatuing first execution object;
  public final static String TEST_EXECUTION_REPORT_NAME = "Sprin 1";
  
  public final static String TEST_EXECUTION_REPORT_FILE_NAME = "TER.json";
  public final static String TEST_EXECUTION_FILE_JS_NAME = "paxo_reporter_services.js";
  /**
   * Resolved once at class load, so running from /work gives /work/test-output/paxo-report.
   */
  public final static String TEST_EXECUTION_REPORT_BASE_LOCATION = System.getProperty("user.dir") + System.getProperty("file.separator") + "test-output" + System.getProperty("file.separator") + "paxo-report";
  public final static String TEST_CASE_DETAIL = "TestCaseDetail";
 
  /**
   * Static, so this configuration belongs to the class rather than to any instance.
   */
  private static Configuration cfg= new Configuration(Configuration.VERSION_2_3_22);
  private static String TEST_DETAIL_REPORT_TEMPLATE = "TestExecutionDetailTemplate.ftl";
  private static String TEST_EXECUTION_TEMPLATE = "TestExecutionTemplate.ftl";

  
  private static TestExecutionManager instance = null;
  private TestExecution testExecution = null;
  private TestSuite testSuite = null;
  private TestSet testSet = null;
  private String testExecutionReportJsonFile = null;
  
   
  private TestExecutionManager(){

    ClassTemplateLoader ctl = new ClassTemplateLoader(TestExecutionReportTemplate.class, "");
    TemplateLoader[] loaders = new TemplateLoader[] { ctl }; 
    
    MultiTemplateLoader mtl = new MultiTemplateLoader(loaders);
    cfg.setTemplateLoader(mtl);
    
    // This sets a class-based loader for the same class and base path, so template names are
    // looked up as classpath resources in TestExecutionReportTemplate's package.
    cfg.setClassForTemplateLoading(TestExecutionReportTemplate.class, "");
    
    cfg.setDefaultEncoding("UTF-8");
    // Template errors are thrown as TemplateException, which the save methods catch and print.
    cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
    
    
    // Starts with a default-constructed execution so getTestExecution is non-null even before
    // createNewExecution.
    testExecution = new TestExecution();
  }
  
  
  public static TestExecutionManager getInstance(){
    // The manager is created on the first call, and later calls return the same one.
    if(instance == null){
      instance = new TestExecutionManager();
    }
    
    return instance;
  }
  
  
  public TestExecution getTestExecution() {
    return testExecution;
  }
  
  public TestExecution createNewExecution(String name) {
    // Replaces the current execution, and suites added later through addTestSuite go into the
    // newest one.
    testExecution = new TestExecution(name);
    return testExecution;
  }

  public TestSuite addTestSuite(String name) {
    testSuite = new TestSuite(name);
    
    // Remembers the suite as current so the next addTestSet attaches to it.
    testExecution.addTestSuite(testSuite);
    
    return testSuite;
  }  
  
  public TestSet addTestSet(String name) {
    testSet = new TestSet(name);
    
    // addTestSuite must run first; otherwise testSuite is null and this call throws
    // NullPointerException.
    testSuite.addTestSet(testSet);
    
    return testSet;
  }
    
  public void setExecutionReportJsonFile(String file) {    
    this.testExecutionReportJsonFile = file;
    
  } 
  
  public String getReportBaseLocation() {
    return TEST_EXECUTION_REPORT_BASE_LOCATION;
  } 
  
  public String getReportLocation() {
    // With the base /work/test-output/paxo-report, this appends a separator and
    // TEST_EXECUTION_REPORT_NAME.
    return getReportBaseLocation() + System.getProperty("file.separator") + TEST_EXECUTION_REPORT_NAME;
  } 
  
  public void saveReport(){
    
    
    // The JSON path is recomputed from the report location on each save.
    testExecutionReportJsonFile =  getReportLocation() + System.getProperty("file.separator") + TEST_EXECUTION_REPORT_FILE_NAME;
    System.out.println("TEST_EXECUTION_REPORT_PATH: " + getReportBaseLocation());
    // Creates the report folder and any missing parents before any file is written.
    createDirectory(getReportLocation());
    
    if (this.testExecutionReportJsonFile == null) {
      throw new RuntimeException("Exection Report Json File is required");
    }
    
    // - Saving Test Execution JSON 
    try (FileWriter file = new FileWriter(this.testExecutionReportJsonFile)){
      file.write(testExecution.toJSONString());
      System.out.println("TEST_EXECUTION_REPORT_FILE: " + this.testExecutionReportJsonFile);

    } catch (IOException e) {
      // An I/O failure is printed, not thrown, and the JavaScript file below is still attempted.
      e.printStackTrace();
    }
    
    // - Saving Test Execution JS that contain json 
    try {
      Hashtable<String,String> data = new Hashtable<String,String>();
      // The template receives the execution JSON as a string under the key execution.
      data.put("execution", testExecution.toJSONString());
      
      String reportFile = getReportLocation() + System.getProperty("file.separator") + TEST_EXECUTION_FILE_JS_NAME;
      
      // Loads the template through the classpath loader set up in the constructor.
      Template temp = cfg.getTemplate(TEST_EXECUTION_TEMPLATE);
      // try-with-resources closes the file even when rendering fails, and the writer uses the
      // platform default charset.
      try (Writer out = new OutputStreamWriter(new FileOutputStream(reportFile))) {
        temp.process(data, out);
      }
      System.out.println("TEST_EXECUTION_REPORT_FILE: " + reportFile);

    } catch (IOException | TemplateException e) {
      e.printStackTrace();
    }

    
    
    
  }
  
  
  

  
  public String saveTestCaseDetailReport(String testSuite, String testSet, TestDetail testDetail){
    String fileName = testDetail.getFileName();
    
    String fileSeparator = System.getProperty("file.separator"); 
    // For suite Default Suite and set Default Test this gives TestCaseDetail/Default Suite/Default
    // Test under the report location, using the names unchanged as folder names.
    String testCaseDetailReportRelativePath = TEST_CASE_DETAIL  + fileSeparator + testSuite + fileSeparator + testSet;
    String testCaseDetailReportAbsolutePath = getReportLocation() + fileSeparator + testCaseDetailReportRelativePath;
    String testCaseDetailReportAbsoluteFile = testCaseDetailReportAbsolutePath + fileSeparator + fileName;        

    System.out.println("TEST_CASE_DETAIL_REPORT_PATH: " + testCaseDetailReportAbsolutePath);
    createDirectory(testCaseDetailReportAbsolutePath);
    
    if (testCaseDetailReportAbsoluteFile == null) {
      throw new RuntimeException("Exection Report Json File is required");
    }
    
    // - Saving Test Case Detail JSON 
    try (FileWriter file = new FileWriter(testCaseDetailReportAbsoluteFile)){
      // The detail JSON is pretty-printed, unlike the compact execution JSON that saveReport
      // writes.
      file.write(testDetail.toJSONStringWithPrettyPrinter());
      System.out.println("TEST_CASE_DETAIL_REPORT_FILE: " + testCaseDetailReportAbsoluteFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    String reportFile = null;
    
    try {
      // The path is assigned before rendering, so it is returned even when rendering fails.
      reportFile = testCaseDetailReportAbsolutePath + fileSeparator + testDetail.getHtmlFileName();
      Template temp = cfg.getTemplate(TEST_DETAIL_REPORT_TEMPLATE);
      try (Writer out = new OutputStreamWriter(new FileOutputStream(reportFile))) {
        // The TestDetail object itself is the template's data model.
        temp.process(testDetail, out);    
      }
      System.out.println("Execution report created: " + reportFile);
    } catch (IOException | TemplateException e) {
      e.printStackTrace();
    }
    
    return reportFile;
  }

  public String createDirectory(String path) {
    File dir = null;
    try{
      dir = new File(path);
      if (!dir.exists()) {
        // mkdirs also creates any missing parent folders.
        dir.mkdirs();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Failures are rethrown unchecked, so a report save stops when its folder cannot be
      // prepared.
      throw new RuntimeException(ex);
    }
    
    // Returns the absolute form of the path whether or not the folder already existed.
    return dir.getAbsolutePath();
  }
  public static void main(String[] args) throws InterruptedException {
    
    TestExecutionManager testExecutionManager = TestExecutionManager.getInstance();
    TestExecution testExecution = testExecutionManager.createNewExecution("SampleExecutionReport");
    
    TestCase testCase1 = new TestCase("Test1");
    
    testExecution.withTestSuite("Default Suite").addTestSet("Default Test");
    testExecution.withTestSuite("Default Suite").withTestSet("Default Test").withTestScript("TestScript1").addTestCase(testCase1);

    
    TestDetail testDetail = new TestDetail("com.talmerio.scripts.TestScript1", "Test1", null, null);
    testDetail.registerStatusChangeEventBus(testCase1);
    testDetail.addStep(new TestStep("Step 1", "Step i detail", Status.PASS));
    testDetail.addStep(new TestStep("Step 2", "Step 2 detail", Status.PASS));
    testDetail.addStep(new TestStep("Step 3", "Step 2 detail", Status.PASS));
    
    System.out.println(testDetail.toJSONStringWithPrettyPrinter());
    // The detail report is saved before saveReport so its HTML path can be recorded on the test
    // case first.
    String detailInfoFile =  testExecutionManager.saveTestCaseDetailReport("Default Suite", "Default Test", testDetail);
    testCase1.setDetailInfoFile(detailInfoFile);
    
    System.out.println(testExecutionManager.getTestExecution().toJSONString());
    
    // Writes the execution JSON and JavaScript files last, after the test case has its detail
    // path.
    testExecutionManager.saveReport();
  }

}
