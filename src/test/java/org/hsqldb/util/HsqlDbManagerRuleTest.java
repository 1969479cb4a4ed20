/*
 * Runs an HsqlDbManagerRule on a worker thread, waits for its manager window, checks that the
 * wrapped test has not run yet, closes the window, and expects the thread to finish having run the
 * test.
 */
package org.hsqldb.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class HsqlDbManagerRuleTest {

  @Test(timeout = 60000)
  public void holdsTheTestUntilTheManagerIsClosed() throws Exception {
    AtomicBoolean ran = new AtomicBoolean();
    Statement test = new Statement() {
      @Override
      public void evaluate() {
        ran.set(true);
      }
    };
    HsqlDbManagerRule rule = new HsqlDbManagerRule(
        new String[] {"--url", "jdbc:hsqldb:mem:manager", "--noexit"});
    Thread thread = new Thread(() -> {
      try {
        rule.apply(test, Description.EMPTY).evaluate();
      } catch (Throwable e) {
        // An error here ends only the worker thread and is not rethrown to the test thread.
        throw new AssertionError(e);
      }
    });
    thread.start();
    Frame window = null;
    // Polls until the window is showing and the rule's thread is in a timed wait; the timeout on
    // the test bounds this loop.
    while (window == null || thread.getState() != Thread.State.TIMED_WAITING) {
      Thread.sleep(100);
      for (Frame frame : Frame.getFrames()) {
        if (frame.isShowing() && "HSQL Database Manager".equals(frame.getTitle())) {
          window = frame;
        }
      }
    }
    assertFalse(ran.get());
    Toolkit.getDefaultToolkit().getSystemEventQueue()
        .postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    thread.join(10000);
    assertFalse(thread.isAlive());
    assertTrue(ran.get());
  }
}
