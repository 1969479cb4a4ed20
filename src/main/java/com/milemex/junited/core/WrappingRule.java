package com.milemex.junited.core;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * A rule that wraps each test: {@link #before} runs first, then the test, then {@link #after},
 * which runs even when the test fails.
 */
public abstract class WrappingRule implements TestRule {

  /**
   * Wraps the test in a statement that calls before, the test, then after.
   */
  @Override
  public Statement apply(final Statement base, final Description description) {
    return new Statement() {
      @Override
      public void evaluate() throws Throwable {
        before(base, description);
        try {
          base.evaluate();
        } finally {
          after(base, description);
        }
      }
    };
  }

  /**
   * Runs before the test; does nothing unless overridden.
   */
  protected void before(Statement base, Description description) throws Throwable {
  }

  /**
   * Runs after the test, whether it passed or failed; does nothing unless overridden.
   */
  protected void after(Statement base, Description description) {
  }
}
