/*
 * Drives ReporterService against the TestDetail bound to the test thread. Each log call must
 * append one step with the given name, detail, status and optional image. Exceptions become FATAL
 * steps, and a screen capture becomes an INFO step holding a PNG. A logged status must roll up
 * through case, script, set, suite and execution.
 */
package com.talmerio.execution.reporter2.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talmerio.execution.reporter.model.Status;
import com.talmerio.execution.reporter2.model.TestCase;
import com.talmerio.execution.reporter2.model.TestDetail;
import com.talmerio.execution.reporter2.model.TestExecution;
import com.talmerio.execution.reporter2.model.TestScript;
import com.talmerio.execution.reporter2.model.TestSet;
import com.talmerio.execution.reporter2.model.TestStep;
import com.talmerio.execution.reporter2.model.TestSuite;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ReporterServiceTest {

  private final ReporterService reporter = ReporterService.reporter();

  private static TestStep last(TestDetail detail) {
    List<TestStep> steps = detail.getSteps();
    return steps.get(steps.size() - 1);
  }

  @Test
  public void logsStepsIntoTheThreadsDetailOnly() throws Exception {
    // Creating the detail binds it to this thread, so the reporter calls below write into it
    // without being given it.
    TestDetail detail = new TestDetail("p.Script", "m", null, null);
    byte[] image = {9, 8};

    // The two-argument form gives an INFO step with no image.
    reporter.logInfo("open", "page");
    reporter.logError("click", "missing", image);
    reporter.logFatal("crash", "gone");
    reporter.logEvent("look", "odd", Status.WARNING, image);

    List<TestStep> steps = detail.getSteps();
    assertEquals(4, steps.size());
    assertEquals("open", steps.get(0).getName());
    assertEquals("page", steps.get(0).getDetail());
    assertEquals(Status.INFO, steps.get(0).getStatus());
    assertNull(steps.get(0).getImage());
    assertEquals(Status.ERROR, steps.get(1).getStatus());
    assertArrayEquals(image, steps.get(1).getImage());
    assertEquals(Status.FATAL, steps.get(2).getStatus());
    assertEquals(Status.WARNING, steps.get(3).getStatus());
    assertArrayEquals(image, steps.get(3).getImage());

    // This thread has no detail bound, so its log call must not reach this detail, and the count
    // stays 4.
    Thread other = new Thread(() -> reporter.logInfo("elsewhere", "no detail here"));
    other.start();
    other.join();
    assertEquals(4, detail.getSteps().size());
  }

  @Test
  public void logsExceptionsAsFatalSteps() {
    TestDetail detail = new TestDetail("p.Script", "m", null, null);
    byte[] image = {7};
    Exception exception = new IllegalStateException("bad state");
    Throwable error = new AssertionError("bad value");

    // With true the detail is the full stack trace, starting with the class and message. With
    // false it is only the message. The step name is the exception's simple class name.
    reporter.logExceprion(exception, true);
    assertEquals("IllegalStateException", last(detail).getName());
    assertTrue(last(detail).getDetail().contains("at com.talmerio.execution"));
    reporter.logExceprion(error, true);
    assertTrue(last(detail).getDetail().startsWith("java.lang.AssertionError: bad value"));
    reporter.logExceprion(exception, false);
    assertEquals("bad state", last(detail).getDetail());
    reporter.logExceprion(error, false);
    assertEquals("bad value", last(detail).getDetail());
    // The image overloads attach the image, and the one-argument form leaves it null and logs only
    // the message.
    reporter.logExceprion(exception, image);
    assertArrayEquals(image, last(detail).getImage());
    reporter.logExceprion(error, image);
    assertEquals("AssertionError", last(detail).getName());
    assertArrayEquals(image, last(detail).getImage());
    reporter.logExceprion(exception);
    assertNull(last(detail).getImage());
    reporter.logExceprion(error);
    assertEquals("bad value", last(detail).getDetail());

    // Eight calls give eight steps, all FATAL whatever overload was used.
    assertEquals(8, detail.getSteps().size());
    for (TestStep step : detail.getSteps()) {
      assertEquals(Status.FATAL, step.getStatus());
    }
  }

  @Test
  public void logsAPngOfTheScreen() {
    TestDetail detail = new TestDetail("p.Script", "m", null, null);

    // This needs a screen to capture; the step detail is used as the assertion message, so a
    // failed capture shows its text.
    reporter.logScreenImage();

    TestStep step = last(detail);
    assertEquals(step.getDetail(), Status.INFO, step.getStatus());
    byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
    // The image must begin with the four bytes that open every PNG file.
    assertArrayEquals(png, Arrays.copyOf(step.getImage(), 4));
  }

  @Test
  public void aLoggedStatusRollsUpToTheExecution() {
    TestExecution execution = TestExecutionManager.getInstance().createNewExecution("Nightly");
    TestCase testCase = new TestCase("case");
    // addTestSet followed by withTestSet with the same name must find that set and not make a
    // second, so the suite ends with one set.
    execution.withTestSuite("suite").addTestSet("set");
    TestSuite suite = execution.withTestSuite("suite");
    TestSet set = suite.withTestSet("set");
    TestScript script = set.withTestScript("script");
    script.addTestCase(testCase);
    // A new suite name adds a second entry after the first.
    execution.withTestSuite("second");
    assertSame(script, execution.withTestSuite("suite").withTestSet("set").withTestScript("script"));
    assertEquals("second", execution.getTestSuites().get(1).getName());
    assertEquals(2, execution.getTestSuites().size());
    assertEquals(1, suite.getTestSets().size());

    TestDetail detail = new TestDetail("p.Script", "case", null, null);
    // The detail holds no link to the case of its own; this registration is what makes the case
    // receive its status posts.
    detail.registerStatusChangeEventBus(testCase);
    reporter.logInfo("open", "page");
    // INFO, WARNING, INFO: WARNING outlasts the INFO steps at each level from detail to execution.
    reporter.logEvent("look", "odd", Status.WARNING);
    reporter.logInfo("again", "page");
    for (Status status : Arrays.asList(detail.getStatus(), testCase.getStatus(), script.getStatus(),
        set.getStatus(), suite.getStatus(), execution.getStatus())) {
      assertEquals(Status.WARNING, status);
    }

    // ERROR merges to FAIL at every level, and the later INFO leaves FAIL in place.
    reporter.logError("click", "missing");
    reporter.logInfo("after", "page");
    for (Status status : Arrays.asList(detail.getStatus(), testCase.getStatus(), script.getStatus(),
        set.getStatus(), suite.getStatus(), execution.getStatus())) {
      assertEquals(Status.FAIL, status);
    }
  }
}
