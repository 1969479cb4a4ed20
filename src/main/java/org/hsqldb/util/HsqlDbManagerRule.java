package org.hsqldb.util;

import com.milemex.junited.core.WrappingRule;

import java.awt.Window;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class HsqlDbManagerRule extends WrappingRule {

  // arguments passed on to the swing db manager
  private final String[] args;

  public HsqlDbManagerRule(String[] args) {
    this.args = args;
  }

  @Override
  protected void before(Statement base, Description description) throws Throwable {
    // Launch Swing Database Manager
    DatabaseManagerSwingWrapper.main(args);
  }

  public static class DatabaseManagerSwingWrapper extends DatabaseManagerSwing {

    /**
     * Static, so one stop() releases every thread waiting in main.
     */
    private static final Object lock = new Object();


    public static void main(String[] args) {
      try {
        DatabaseManagerSwing.main(args);
        // block until the manager is stopped
        synchronized (lock) {
          // closing the manager's window reaches stop() below
          ((Window) refForFontDialogSwing.fMain)
              .addWindowListener(new DatabaseManagerSwingWrapper());
          try {
            // Blocks the calling test thread until stop() notifies; an interrupt also ends the
            // wait.
            lock.wait(Long.MAX_VALUE);
          } catch (InterruptedException ie) {
            System.out.println("#### WOOOOO Interrupted!");
            // keep the interrupted status for the caller
            Thread.currentThread().interrupt();
          }
        }
        System.err.println("######################## AFTER");
      } catch (Exception e) {
        System.err.println("Exception: " + e.getMessage());
      }

    }

    @Override
    public void stop() {
      // Must hold the lock to notify the thread blocked in main.
      synchronized (lock) {
        lock.notifyAll();
      }
      System.err.println("######################## STOP");
      super.stop();
    }
  }
}
