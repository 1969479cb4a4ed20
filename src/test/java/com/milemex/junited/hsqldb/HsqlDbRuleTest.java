package com.milemex.junited.hsqldb;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.junit.Rule;
import org.junit.Test;

public class HsqlDbRuleTest {

  @Rule
  public HsqlDbRule hsqldb = new HsqlDbRule();

  @Rule
  public HsqlDbRule named = new HsqlDbRule("X");

  /** The class javadoc's example: create a table, insert, and select the value. */
  private static void createInsertSelect(DataSource dataSource) throws SQLException {
    try (Connection cn = dataSource.getConnection()) {
      try (Statement stmt = cn.createStatement()) {
        stmt.execute("create table test_table(col_one integer)");
        stmt.execute("insert into test_table values(1)");
        try (ResultSet rs = stmt.executeQuery("select col_one from test_table")) {
          rs.next();
          assertEquals(1, rs.getInt(1));
        }
      }
    }
  }

  @Test
  public void namedSchemaIsApartFromPublic() throws SQLException {
    createInsertSelect(named.getDataSource());
    // PUBLIC does not hold X's table, or creating it there would fail.
    createInsertSelect(hsqldb.getDataSource());
  }
}
