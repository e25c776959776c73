/*
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver), removed from Java 8 on.
 * Accepts jdbc:odbc:NAME and, as an ODBC data source would, looks NAME up in odbc.properties
 * (working folder first, then the class path): NAME.url is the real JDBC URL, NAME.user and
 * NAME.password (optional) replace the caller's user and password. The connection is then
 * handed on to that database through DriverManager.
 */
package sun.jdbc.odbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";
	private static final String SETTINGS = "odbc.properties";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		// All text after the prefix is the name here, so jdbc:odbc:NAME;UID=x fails the lookup,
		// while the JDBC-ODBC bridge reads attributes after a semicolon.
		String name = url.substring(PREFIX.length());
		Properties sources = loadSettings();
		String target = sources.getProperty(name + ".url");
		if (target == null)
			throw new SQLException("ODBC data source not found in " + SETTINGS + ": " + name);
		Properties props = new Properties();
		props.putAll(info);
		if (sources.getProperty(name + ".user") != null)
			props.setProperty("user", sources.getProperty(name + ".user"));
		if (sources.getProperty(name + ".password") != null)
			props.setProperty("password", sources.getProperty(name + ".password"));
		return DriverManager.getConnection(target, props);
	}

	private static Properties loadSettings() throws SQLException {
		Properties props = new Properties();
		try (InputStream in = open()) {
			if (in != null)
				props.load(in);
		} catch (IOException e) {
			throw new SQLException("cannot read " + SETTINGS, e);
		}
		return props;
	}

	private static InputStream open() throws IOException {
		if (new java.io.File(SETTINGS).isFile())
			return new FileInputStream(SETTINGS);
		return JdbcOdbcDriver.class.getClassLoader().getResourceAsStream(SETTINGS);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
