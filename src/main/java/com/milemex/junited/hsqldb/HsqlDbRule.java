package com.milemex.junited.hsqldb;

import com.milemex.junited.core.WrappingRule;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * A rule for accessing a HSQLDB data source.
 * 
 * 
 * <pre>
 * <code>
 * public class DoSomethingDataBaseTest {
 *  
 *  &#064;Rule
 *  public HsqlDbRule hsqldb = new HsqlDbRule();
 *  
 *  &#064;Test
 *  public void performQuery() {
 *    // the database doesn't exist at this point
 *    try (Connection cn = hsqldb.getDataSource().getConnection()) {
 *      try (Statement stmt = cn.createStatement()) {
 *        // create a table, insert, and select the value
 *        stmt.execute("create table test_table(col_one integer)");
 *        stmt.execute("insert into test_table values(1)");
 *        try (ResultSet rs = stmt.executeQuery("select col_one from test_table")) {
 *          while (rs.next()) {
 *            assertThat(rs.getInt(1)).isEqualTo(1);
 *          }
 *        }
 *      }
 *    }
 *  }
 * }
 * </code>
 * </pre>
 * 
 */
public class HsqlDbRule extends WrappingRule {

  /**
   * Created lazily and cleared after each test, so every test sees a fresh data source object.
   */
  private DataSource datasource;
  private final String schema;

  /**
   * Constructs a HsqlDbRule with a default schema of "PUBLIC"
   */
  public HsqlDbRule() {
    // Gives the URL "jdbc:hsqldb:mem:PUBLIC".
    this("PUBLIC");
  }  
  
  /**
   * Constructs a HsqlDbRule with the provided schema name
   * 
   * @param schema The name of the schema that will be used when the in-memory database is created.
   */
  public HsqlDbRule(String schema) {
    this.schema = schema;
  }

  
  /**
   * Builds the data source before each test even if the test never asks for it.
   */
  @Override
  protected void before(Statement base, Description description) throws Throwable {
    // create a datasource before each test is run.
    getDataSource();
  }

  /**
   * Shuts the in-memory database down and drops the reference, so the next test starts empty.
   */
  @Override
  protected void after(Statement base, Description description) {
    try (Connection cn = getDataSource().getConnection()) {
      cn.createStatement().execute("SHUTDOWN");
    } catch (SQLException e) {
      throw new IllegalStateException(e);
    }
    // drop the reference to the datasource after each test.
    datasource = null;
  }

  /**
   * Gets the name of the schema that will be used as part of the datasource url
   * when an {@link DataSource} is created.
   * 
   * @return The name of the schema that will be used as part of the datasource url
   * when an {@link DataSource} is created.
   */
  public String getSchema() {
    return schema;
  }
  
  /**
   * Returns an HSQLDB datasource. The first time this method is called it will also create
   * an in-memory database with the specified schema name. 
   * 
   * @return A HSQLDB datasource.
   */
  public final DataSource getDataSource() {
    // Only the first call after a reset builds a data source; later calls return the same object.
    if (datasource == null) {
      datasource = buildDataSource();
    }
    return datasource;
  }
  
  /**
   * Builds a HSQLDB datasource. By default it builds a JDBCDataSource 
   * with a url of "jdbc:hsqldb:mem:{schema}" with a username of "SA" and a blank password.
   * 
   * @return A HSQLDB datasource.
   */
  protected DataSource buildDataSource() {
    // This local variable shadows the field; the caller assigns it.
    JDBCDataSource datasource = new JDBCDataSource();
    // A null schema yields "jdbc:hsqldb:mem:null" by string concatenation.
    datasource.setUrl("jdbc:hsqldb:mem:" + getSchema());
    datasource.setUser("SA");
    datasource.setPassword("");
    return datasource;
  }
  
}
