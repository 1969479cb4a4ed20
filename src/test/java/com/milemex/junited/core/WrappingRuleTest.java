/*
 * Checks the order in which a WrappingRule calls its hooks around a test, for a test that passes
 * and for one that throws. The run helper builds a rule whose hooks, like the test statement
 * itself, append to the shared calls list, which each test then compares with the expected order.
 */
package com.milemex.junited.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

public class WrappingRuleTest {

  /**
   * Starts empty for each test method, since JUnit builds a new instance of the class per test.
   */
  private final List<String> calls = new ArrayList<>();

  private void run(boolean fails) throws Throwable {
    new WrappingRule() {
      @Override
      protected void before(Statement base, Description description) {
        calls.add("before");
      }

      @Override
      protected void after(Statement base, Description description) {
        calls.add("after");
      }
    }.apply(new Statement() {
      @Override
      public void evaluate() {
        calls.add("test");
        if (fails) {
          throw new IllegalStateException("test failed");
        }
      }
    }, Description.EMPTY).evaluate();
  }

  @Test
  public void runsBeforeTheTestThenAfter() throws Throwable {
    run(false);
    assertEquals(Arrays.asList("before", "test", "after"), calls);
  }

  @Test
  public void runsAfterWhenTheTestThrows() {
    assertThrows(IllegalStateException.class, () -> run(true));
    assertEquals(Arrays.asList("before", "test", "after"), calls);
  }
}
