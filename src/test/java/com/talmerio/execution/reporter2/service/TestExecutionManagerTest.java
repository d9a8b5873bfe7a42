/*
 * Checks the files TestExecutionManager writes under its report location. These are the summary
 * TER.json, a JavaScript file embedding the same JSON, and per-case detail reports as HTML and
 * JSON under TestCaseDetail, then suite, then set. Each test starts with the report folder
 * removed.
 */
package com.talmerio.execution.reporter2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.model.TestDetail;
import com.talmerio.execution.reporter2.model.TestStep;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

public class TestExecutionManagerTest {

  private final TestExecutionManager manager = TestExecutionManager.getInstance();

  /**
   * Deletes the whole report tree. Reverse path order puts children before their folders, so each
   * directory is empty when File.delete reaches it.
   */
  @Before
  public void removeOldReports() throws Exception {
    Path location = Paths.get(manager.getReportLocation());
    if (Files.exists(location)) {
      try (Stream<Path> paths = Files.walk(location)) {
        paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }
    }
  }

  private static String read(String first, String... more) throws Exception {
    return Files.readString(Paths.get(first, more));
  }

  @Test
  public void sampleRunWritesTheSummaryAndTheDetailReport() throws Exception {
    // main runs a sample execution. The assertions pin its names (SampleExecutionReport, Default
    // Suite, Default Test, Test1) and its three steps.
    TestExecutionManager.main(new String[0]);

    String location = manager.getReportLocation();
    String summary = read(location, "TER.json");
    assertTrue(read(location, "paxo_reporter_services.js").contains(summary));
    JsonNode execution = new ObjectMapper().readTree(summary);
    assertEquals("SampleExecutionReport", execution.get("name").asText());
    JsonNode set = execution.get("testSuites").get(0).get("testSets").get(0);
    assertEquals("Default Test", set.get("name").asText());
    JsonNode testCase = set.get("testScripts").get(0).get("testCases").get(0);
    assertEquals("Test1", testCase.get("name").asText());

    // detailInfoFile holds the HTML page's path; the JSON detail sits beside it with the same base
    // name.
    String html = testCase.get("detailInfoFile").asText();
    assertEquals(Paths.get(location, "TestCaseDetail", "Default Suite", "Default Test",
        "com.talmerio.scripts.TestScript1.Test1.html"), Paths.get(html));
    String page = read(html);
    assertTrue(page.contains("Step 1") && page.contains("Step 2") && page.contains("Step 3"));
    JsonNode detail = new ObjectMapper().readTree(read(location, "TestCaseDetail", "Default Suite",
        "Default Test", "com.talmerio.scripts.TestScript1.Test1.json"));
    assertEquals(3, detail.get("steps").size());
  }

  @Test
  public void detailReportIsWrittenUnderSuiteAndSet() throws Exception {
    // The iteration goes into the file name, and the angle brackets and ampersand in the test data
    // and detail check the HTML escaping.
    TestDetail detail = new TestDetail("p.Script", "check", 2, "user=<admin>");
    TestStep step = new TestStep("Compare", "<b>1 & 2</b>", Status.WARNING);
    step.setImage(new byte[] {1, 2, 3});
    detail.addStep(step);
    // Binding a second detail to the thread shows that saving writes the detail passed in, not the
    // thread's current one.
    new TestDetail("p.Other", "other", null, null); // now bound to this thread

    String html = manager.saveTestCaseDetailReport("Suite A", "Set B", detail);

    Path folder = Paths.get(manager.getReportLocation(), "TestCaseDetail", "Suite A", "Set B");
    // Traced name: p.Script, check and iteration 2 give p.Script.check.2, with .html for the page
    // and .json for the data.
    assertEquals(folder.resolve("p.Script.check.2.html"), Paths.get(html));
    String page = read(html);
    assertTrue(page.contains("user=&lt;admin&gt;"));
    assertTrue(page.contains("&lt;b&gt;1 &amp; 2&lt;/b&gt;"));
    assertTrue(page.contains("WARNING"));
    // The step's image must appear inline in the page as a base64 PNG data URI.
    assertTrue(page.contains("data:image/png;base64," + Base64.getEncoder().encodeToString(new byte[] {1, 2, 3})));
    JsonNode json = new ObjectMapper().readTree(read(folder.resolve("p.Script.check.2.json").toString()));
    assertEquals("Compare", json.get("steps").get(0).get("name").asText());
  }

  @Test
  public void summaryReportHoldsTheExecutionJson() throws Exception {
    manager.createNewExecution("Nightly");
    manager.addTestSuite("Suite A");
    manager.addTestSet("Set B");

    manager.saveReport();

    String json = manager.getTestExecution().toJSONString();
    assertTrue(json.contains("\"Nightly\"") && json.contains("\"Suite A\"") && json.contains("\"Set B\""));
    // TER.json must hold exactly the execution's compact JSON, and the JavaScript file must
    // contain that same text.
    assertEquals(json, read(manager.getReportLocation(), "TER.json"));
    assertTrue(read(manager.getReportLocation(), "paxo_reporter_services.js").contains(json));
  }
}
