/*
 * Runs mariadbconnector against the MariaDB server named in the app's servers.properties asset.
 * Before each test a core_probe table is seeded through plain JDBC, and it is dropped after the
 * test. Connector events are raised on a BA whose subs come from Module. Each sub appends a line
 * to the shared events list, which the tests poll while idling the main looper so that posted
 * callbacks run.
 */
package db.b4amariadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connector's queries against the local MariaDB, with their events delivered to a module's subs. */
@RunWith(RobolectricTestRunner.class)
public class mariadbconnectorTest {
	/**
	 * Static and shared by all tests, so setUp clears it; the synchronized wrapper keeps adds and
	 * the size checks in awaitEvents consistent across threads.
	 */
	static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** A module whose subs receive the connector's events. */
	public static class Module {
		/**
		 * loadHtSubs indexes public methods starting with an underscore by their lower-case
		 * remainder, so this one is found as rows_update.
		 */
		public static void _rows_update(Map record) {
			events.add("row " + record.Get("id") + "=" + record.Get("v"));
		}

		public static void _rows_complete(boolean ok) {
			events.add("complete " + ok);
		}

		public static void _rows_error(String trace) {
			// Only whether the trace names the missing table is recorded, so the assertion does
			// not depend on the server's exact message.
			events.add("error " + trace.contains("core_missing"));
		}

		public static void _bump_complete(int count) {
			events.add("updated " + count);
		}
	}

	private final mariadbconnector db = new mariadbconnector();
	private BA ba;
	private Properties p = new Properties();

	@Before
	public void setUp() throws Exception {
		events.clear();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("servers.properties")) {
			p.load(in);
		}
		// CREATE IF NOT EXISTS keeps a leftover table, so the delete and insert reset the rows to
		// (1, 10) and (2, 20) every run.
		sql("CREATE TABLE IF NOT EXISTS core_probe (id INT PRIMARY KEY, v INT)", "DELETE FROM core_probe",
				"INSERT INTO core_probe VALUES (1, 10), (2, 20)");
		// Built in the process-BA form, with no layout and no parent BA.
		ba = new BA(RuntimeEnvironment.getApplication(), null, null, "db.b4amariadb", Module.class.getName());
		// Until this runs htSubs is null and no event reaches a sub.
		ba.loadHtSubs(Module.class);
		db.Initialize(p.getProperty("db.host"), p.getProperty("db.name"), p.getProperty("db.user"),
				p.getProperty("db.password"), p.getProperty("db.port"));
	}

	@After
	public void tearDown() throws Exception {
		sql("DROP TABLE IF EXISTS core_probe");
	}

	private void sql(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + p.getProperty("db.host") + ":"
				+ p.getProperty("db.port") + "/" + p.getProperty("db.name"), p.getProperty("db.user"),
				p.getProperty("db.password")); Statement s = c.createStatement()) {
			for (String q : statements)
				s.execute(q);
		}
	}

	/**
	 * Polls up to 500 rounds of 10 ms, about five seconds, idling the main looper each round. It
	 * returns quietly on timeout and leaves the failure to the assertion.
	 */
	private void awaitEvents(int n) throws InterruptedException {
		for (int i = 0; i < 500 && events.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void nonQueryThenQueryReachTheModuleSubs() throws Exception {
		// The update changes two rows, giving "updated 2". Waiting for that event before querying
		// fixes the order, so the select reads 11 and 21.
		db.ExecNonQuery(ba, "Bump", "UPDATE core_probe SET v = v + 1");
		awaitEvents(1);
		db.ExecQuery(ba, "Rows", "SELECT id, v FROM core_probe ORDER BY id");
		awaitEvents(4);
		assertEquals(List.of("updated 2", "row 1=11", "row 2=21", "complete true"), events);
	}

	@Test
	public void badSqlRaisesError() throws Exception {
		db.ExecQuery(ba, "Rows", "SELECT * FROM core_missing");
		awaitEvents(1);
		// The extra wait and idle give any second event time to arrive, so the check proves
		// exactly one error event.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("error true"), events);
		assertTrue(ba.getLastException() != null);
	}
}
