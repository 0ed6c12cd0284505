package db.b4amariadb;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

@BA.Version(value = 1.02f)
@BA.ShortName(value = "MariaDBConnector")
public class mariadbconnector {

	private String dbIPaddress;
	private String dbName;
	private String dbUserName;
	private String dbPassword;
	private String dbPort;
	private String dbURL;
	private String dbJDBCClass = "org.mariadb.jdbc.Driver";
	@SuppressWarnings("unused")
	private int dbupdatecount = 0;
	@SuppressWarnings("unused")
	private boolean stoploop = false;
	private volatile ArrayList<Object[]> batchStatementsList = new ArrayList<Object[]>();

	private boolean initialized = false;

	/***
	 * MariaDBConnector - Connect to a MariaDB Database from Anywhere.
	 * 
	 * @param dbIPaddress
	 *            type String the database ip or DNS name
	 * @param dbName
	 *            type String the database name
	 * @param dbUserName
	 *            type String the user name to be used when connecting
	 * @param dbPassword
	 *            type String the users password to be used when connecting to
	 *            the database
	 * @param dbPort
	 *            type String the mysql port to be used when connecting to the
	 *            database
	 */
	public void Initialize(String dbIPaddress, String dbName, String dbUserName,
			String dbPassword, String dbPort) {
		this.dbIPaddress = dbIPaddress;
		this.dbName = dbName;
		this.dbUserName = dbUserName;
		this.dbPassword = dbPassword;
		this.dbPort = dbPort;
		dbURL = "jdbc:mysql://" + dbIPaddress + ":" + dbPort + "/" + dbName;
		initialized = true;
	}

	/***
	 * IsInitalized - Used to check if mariadb connector object is initalized.
	 * 
	 * @return returns true or false depending on if the mariadb connector
	 *         object is initialized.
	 */

	public boolean IsInitalized() {
		return initialized;
	}

	/***
	 * ExecQuery - performs a select query and returns data from the database.
	 * 
	 * @param ba
	 *            type B4A reference.
	 * @param eventSubStub
	 *            type string. This, along with the event words "_update",
	 *            "_complete", "_error are used to generate the event
	 *            automatically in a similar style to Android Async methods.
	 * @param cSql
	 *            type String, create a valid SQL string to perform a select
	 *            query on.
	 */

	public void ExecQuery(final BA ba, final String eventSubStub, final String cSql) {
		Object o=null;
		BA.submitRunnable(new Runnable() {
			Connection connection = null;
			Statement statement = null;
			ResultSet resultSet = null;
			Map record = null;

			Connection conn = null;

			public void run() {
				try {
					Class.forName(dbJDBCClass); // Load the driver
					conn = DriverManager.getConnection(dbURL, dbUserName,
							dbPassword); // Get a connection
					statement = conn.createStatement(
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
					statement.setFetchSize(Integer.MIN_VALUE);
					resultSet = statement.executeQuery(cSql); // Execute SQL
																// Command

				} catch (Exception e) {
					ba.setLastException(e);
					StringWriter sw=new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					String errstring = sw.toString();
					ba.raiseEventFromDifferentThread(
							this,
							o,
							0,
							eventSubStub.toLowerCase(BA.cul) + "_error", true,
							new Object[] { errstring });
					closeQuietly(resultSet, conn);
					return;
				}
				try {
					ResultSetMetaData rsmd = resultSet.getMetaData();
					while (resultSet.next()) {
						Map record = new Map();
						record.Initialize();
						for (int i = 1; i <= rsmd.getColumnCount(); i++) {
							String fname = rsmd.getColumnName(i);
							int colType = rsmd.getColumnType(i);
							switch (colType) {
							case Types.DATE:
							case Types.TIME:
							case Types.VARCHAR:
							case Types.TIMESTAMP:
							default:
								record.Put(fname, resultSet.getString(i));
								break;
							}
						}
						ba.raiseEventFromDifferentThread(
								this,
								o,
								0,
								eventSubStub.toLowerCase(BA.cul) + "_update",
								true, new Object[] { record });
					}
					resultSet.close();
					conn.close();
					ba.raiseEventFromDifferentThread(
							this,
							o,
							0,
							eventSubStub.toLowerCase(BA.cul) + "_complete",
							true, new Object[] { true });
				} catch (Exception e) {
					e.printStackTrace();
					closeQuietly(resultSet, conn);
					BA.Log(e.getMessage());
					BA.Log(e.toString());
					ba.setLastException(e);
					StringWriter sw=new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					String errstring = sw.toString();
					ba.raiseEventFromDifferentThread(
							this,
							o,
							0,
							eventSubStub.toLowerCase(BA.cul) + "_error", true,
							new Object[] { errstring });
				}
			}
		}, this, 0);
	}

	/***
	 * ExecNonQuery - performs insert, update, delete queries on the database.
	 * 
	 * @param ba
	 *            type B4A reference.
	 * @param eventSubStub
	 *            type string. This, along with the event words "_complete" and
	 *            "_error", are used to generate the event automatically in a
	 *            similar style to Android Async methods.
	 * @param cSql
	 *            type String, create a valid SQL string.
	 */

	public void ExecNonQuery(final BA ba, final String eventSubStub, final String cSql) {
		Object o=null;
		BA.submitRunnable(new Runnable() {
			Connection connection = null;
			Statement statement = null;
			ResultSet resultSet = null;
			Map record = null;

			Connection conn = null;

			Boolean ResultOk = true;
			int updateCount = 0;

			public void run() {
				try {
					Class.forName(dbJDBCClass); // Load the driver
					conn = DriverManager.getConnection(dbURL, dbUserName,
							dbPassword); // Get a connection
					conn.setAutoCommit(false);

					statement = conn.createStatement();

					ResultOk = statement.execute(cSql, Statement.RETURN_GENERATED_KEYS); // Execute SQL Command
					// returns true or false..
					updateCount = statement.getUpdateCount();
					// the id that an insert generated is told before the completion
					ResultSet keys = statement.getGeneratedKeys();
					if (keys.next())
						ba.raiseEventFromDifferentThread(this, o, 0, eventSubStub.toLowerCase(BA.cul) + "_insertid", true,
								new Object[] { keys.getInt(1) });
					conn.commit();
					conn.close();

				} catch (Exception e) {
					ba.setLastException(e);
					try { if (conn != null) conn.rollback(); } catch (Exception ignored) {}
					closeQuietly(null, conn);
					StringWriter sw=new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					String errstring = sw.toString();
					ba.raiseEventFromDifferentThread(
							this,
							o,
							0,
							eventSubStub.toLowerCase(BA.cul) + "_error", true,
							new Object[] { errstring });
				}
				ba.raiseEventFromDifferentThread(this, o,
						0, eventSubStub.toLowerCase(BA.cul) + "_complete", true,
						new Object[] { updateCount });
			}
		}, this, 0);
	}

	/***
	 * ExecQuery2 - performs a select query and returns data from the database.
	 * 
	 * @param ba
	 *            type B4A reference.
	 * @param eventSubStub
	 *            type string. This, along with the event words "_update",
	 *            "_complete", "_error are used to generate the event
	 *            automatically in a similar style to Android Async methods.
	 * @param cSql
	 *            type String, create a valid SQL string to perform a select
	 *            query on.
	 */

	public void ExecQuery2(final BA ba, final String EventSubStub, final String cSql) {
		Object o=null;
		BA.submitRunnable(new Runnable() {
			Connection connection = null;
			Statement statement = null;
			ResultSet resultSet = null;
			Map record = null;
			Connection conn = null;
			String errorcol = null;
			int errorcoltype = 0;

			public void run() {
				try {
					Class.forName(dbJDBCClass); // Load the driver
					conn = DriverManager.getConnection(dbURL, dbUserName,
							dbPassword); // Get a connection
					statement = conn.createStatement(
							ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
					statement.setFetchSize(Integer.MIN_VALUE);
					resultSet = statement.executeQuery(cSql); // Execute SQL
																// Command

				} catch (Exception e) {
					ba.setLastException(e);
					StringWriter sw=new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					String errstring = sw.toString();
					ba.raiseEventFromDifferentThread(
							this,
							o,
							0,
							EventSubStub.toLowerCase(BA.cul) + "_error", true,
							new Object[] { errstring });
					closeQuietly(resultSet, conn);
					return;
				}
				try {
					ResultSetMetaData rsmd = resultSet.getMetaData();
					while (resultSet.next()) {
						Map record = new Map();
						record.Initialize();
						for (int i = 1; i <= rsmd.getColumnCount(); i++) {
							errorcol = rsmd.getColumnName(i);
							String colName = rsmd.getColumnName(i);
							int colType = rsmd.getColumnType(i);
							switch (colType) {
							case Types.BIT:
								record.Put(colName, resultSet.getBoolean(i));
								// falls through: BIT values end up stored as short
							case Types.TINYINT:
							case Types.SMALLINT:
								record.Put(colName, resultSet.getShort(i));
								break;

							case Types.BOOLEAN:
								record.Put(colName, resultSet.getBoolean(i));
								break;

							case Types.INTEGER:
							case Types.ROWID:
								record.Put(colName, resultSet.getInt(i));
								break;

							case Types.BIGINT:
								record.Put(colName, resultSet.getLong(i));
								break;

							case Types.FLOAT:
							case Types.REAL:
								record.Put(colName, resultSet.getFloat(i));
								break;

							case Types.DOUBLE:
								record.Put(colName, resultSet.getDouble(i));
								break;

							case Types.DECIMAL:
							case Types.NUMERIC:
								record.Put(colName, resultSet.getBigDecimal(i));
								break;

							case Types.VARCHAR:
							case Types.LONGNVARCHAR:
							case Types.LONGVARCHAR:
							case Types.CHAR:
								record.Put(colName, resultSet.getString(i));
								break;

							case Types.BLOB:
							case Types.CLOB:
								record.Put(colName, resultSet.getBytes(i));
								break;

							case Types.TIME:
							case Types.TIMESTAMP:
							case Types.DATE:
								record.Put(colName, resultSet.getString(i));
								break;

							default:
								record.Put(colName, resultSet.getString(i));
								break;
							}
						}
						ba.raiseEventFromDifferentThread(this, o,
								0, EventSubStub.toLowerCase(BA.cul) + "_update", true,
								new Object[] { record });
					}
					resultSet.close();
					conn.close();

					ba.raiseEventFromDifferentThread(this, o,
							0, EventSubStub.toLowerCase(BA.cul) + "_complete", true,
							new Object[] { true });
				} catch (Exception e) {
					e.printStackTrace();
					closeQuietly(resultSet, conn);
					ba.setLastException(e);
					StringWriter sw=new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					String errstring = sw.toString();
					ba.raiseEventFromDifferentThread(
							this,
							o,
							0,
							EventSubStub.toLowerCase(BA.cul) + "_error", true,
							new Object[] { errstring });
				}
			}
		}, this, 0);
	}

	/***
	 * AddNonQueryToBatch - adds a non query statement to sql string array to be
	 * executed later in a single transaction.
	 * 
	 * @param sql
	 *            type string. add an sql non query string to the batchlist.
	 */

	public void AddNonQueryToBatch(String sql) {
		batchStatementsList.add(new Object[] { sql });
	}

	private static void closeQuietly(ResultSet rs, Connection c) {
		try { if (rs != null) rs.close(); } catch (Exception ignored) {}
		try { if (c != null) c.close(); } catch (Exception ignored) {}
	}

	/***
	 * ExecuteNonQueryBatch - executes the strings in a batchList.
	 * 
	 * @param ba
	 *            type B4A reference.
	 * @param eventSubStub
	 *            type string. This, along with the event words "_complete" and
	 *            "_error", are used to generate the event automatically in a
	 *            similar style to Android Async methods.
	 * 
	 */

	public void ExecuteNonQueryBatch(final BA ba, final String EventSubStub) {
		Object o=null;
		final ArrayList<Object[]> statementList = batchStatementsList;
		batchStatementsList = new ArrayList<Object[]>();
		BA.submitRunnable(new Runnable() {
			Connection connection = null;
			Statement statement = null;
			ResultSet resultSet = null;
			Map record = null;

			Connection conn = null;

			Boolean ResultOk = true;
			int updateCount = 0;

			public void run() {
				try {
					Class.forName(dbJDBCClass); // Load the driver
					conn = DriverManager.getConnection(dbURL, dbUserName,
							dbPassword); // Get a connection
					conn.setAutoCommit(false);
					for (Object[] StatementToExecute : statementList) {
						statement = conn.createStatement();

						ResultOk = statement.execute((String) StatementToExecute[0]);
						updateCount += statement.getUpdateCount();
					}
					conn.commit();
					conn.close();

				} catch (Exception e) {
					ba.setLastException(e);
					try { if (conn != null) conn.rollback(); } catch (Exception ignored) {}
					closeQuietly(null, conn);
					StringWriter sw=new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					String errstring = sw.toString();
					ba.raiseEventFromDifferentThread(
							this,
							o,
							0,
							EventSubStub.toLowerCase(BA.cul) + "_error", true,
							new Object[] { errstring });
				}
				ba.raiseEventFromDifferentThread(this, o,
						0, EventSubStub.toLowerCase(BA.cul) + "_complete", true,
						new Object[] { updateCount });
			}
		}, this, 0);
	}

}
