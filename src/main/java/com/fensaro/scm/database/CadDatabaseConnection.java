/*
 * Stores and reads a catalogue of libraries, their packages, the classes in each package, and
 * class-to-class dependencies, all through one shared database connection opened in the
 * constructor. SQL text is built by concatenation: quotes in names are doubled by escapeSql, and
 * numeric codes pass through sqlNumber. A new row's code is one above the current maximum, read by
 * the getCodLast methods. Packages and classes look up their parent's code by its description, so
 * libs must be inserted before their packages, and packages before their classes. Each method
 * wraps its statements in begin and commit calls on the shared connection, rolls back on failure
 * and swallows connection errors.
 */
package com.fensaro.scm.database;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ConnectionException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.DatabaseException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.InsertException;
import com.fensaro.scm.database.impl.DatabaseConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CadDatabaseConnection
{
	/**
	 * Shared by every method. Each method opens and commits its own transaction on it, so calls
	 * from several threads at once would interleave inside one transaction.
	 */
	private IntDatabaseConnection databaseConnection;
	private String driverDatabase;
	private String urlDatabase;

	/**
	 * Opens the connection at construction time. A ConnectionException is only printed, so the
	 * object is still built and later calls run against whatever state the failed connect left
	 * behind.
	 */
	public CadDatabaseConnection()
	{
		// JDBC-ODBC bridge driver; the URL that follows names an ODBC data source rather than a
		// host.
		driverDatabase = "sun.jdbc.odbc.JdbcOdbcDriver";
		urlDatabase = "jdbc:odbc:Libs";

		databaseConnection = new DatabaseConnection();
		
		try
		{
			databaseConnection.connect(driverDatabase, urlDatabase, "<DB_USER>", "<DB_PASSWORD>");
		}
		catch(ConnectionException e1)
		{
			e1.printStackTrace();
		}
	}
	
	// Doubles single quotes so a value can sit inside a SQL string literal
	private static String escapeSql(String value)
	{
		// For example, O'Neil becomes O''Neil. A null input comes back null, and string
		// concatenation then writes the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Parses a code so it can sit in a numeric SQL position
	private static String sqlNumber(String value)
	{
		if(value == null)
			throw new NumberFormatException("null");
		// Surrounding spaces are trimmed and leading zeros drop out, so " 007 " gives "7". Text
		// that is not a whole number, or that lies outside the long range, throws
		// NumberFormatException. No caller in this class catches it, so it leaves the public
		// method before that method's transaction begins.
		return String.valueOf(Long.parseLong(value.trim()));
	}
	
	//---------------------------<CODES>-----------------------------------------
	
	private int getCodLastLib()
	{
		// Returns the highest COD_LIB, or 0 when the table is empty. MAX yields SQL NULL there,
		// and getInt reads NULL as 0, so the first lib inserted gets code 1.
		String statement = "";
		
		statement = "SELECT MAX(COD_LIB) AS CODIGO FROM LIB";
		
		ResultSet result = null;
		try
		{
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e3){}
		
		try
		{
			// If the select fails, the rollback runs, result stays null and the method still
			// reaches the commit below and returns 0.
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e2){}	
		}

		int codLib = 0;		
		if(result != null)
		{
			try
			{
				if(result.next())
					codLib = result.getInt("CODIGO");
					
				System.out.println("CodLib -> " + codLib);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			// The commit is attempted on every path, even right after a rollback. Its
			// ConnectionException is ignored, as with the begin above.
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e4) {}
		
		return codLib;
	}
	
	/**
	 * Same pattern as getCodLastLib, over PACKAGE. An empty table or a failed query yields 0.
	 */
	private int getCodLastPackage()
	{
		String statement = "";
		statement = "SELECT MAX(COD_PACKAGE) AS CODIGO"
				 + " FROM PACKAGE ";

		ResultSet result = null;
		try
		{
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e3){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e2){}	
		}

		int codPackage = 0;
		if(result != null)
		{
			try
			{
				if(result.next())
					codPackage = result.getInt("CODIGO");
					
				System.out.println("CodPackage -> " + codPackage);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
			
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e4) {}
		
		return codPackage;
	}
	
	
	/**
	 * Same pattern over CLASS. insertClasses counts up from this value.
	 */
	private int getCodLastType()
	{
		String statement = "";
		statement = "SELECT MAX(COD_CLASS) AS CODIGO"
				 + " FROM CLASS";

		ResultSet result = null;
		try
		{
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e3){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e2){}	
		}

		int codClass = 0;
		if(result != null)
		{
			try
			{
				if(result.next())
					codClass = result.getInt("CODIGO");
					
				System.out.println("CodClass-> " + codClass);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
			
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e4) {}
		
		return codClass;
	}

	
	/**
	 * Returns the code of the first row whose DESC_LIB equals descLib. If there is no match or the
	 * query fails, it returns 0. The caller cannot tell those cases from each other, and
	 * insertPackages then stores its packages under lib code 0.
	 */
	private int getCodLib(String descLib)
	{
		String statement = "";
		statement = "SELECT COD_LIB"
				 + " FROM LIB"
				 + " WHERE DESC_LIB = '" + escapeSql(descLib) + "'";

		ResultSet result = null;
		try
		{
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e3){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e2){}	
		}

		int codLib = 0;
		if(result != null)
		{
			try
			{
				// Only the first row is read, so if two libs share a description, the one the
				// database returns first wins.
				if(result.next())
					codLib = result.getInt("COD_LIB");
					
				System.out.println(codLib);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
			
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e4) {}
		
		return codLib;
	}

	
	/**
	 * Same lookup for PACKAGE by DESC_PACKAGE. It returns 0 when nothing matches, and
	 * insertClasses then stores the classes with package code 0.
	 */
	private int getCodPackage(String descPackage)
	{
		String statement = "";
		statement = "SELECT COD_PACKAGE"
				 + " FROM PACKAGE"
				 + " WHERE DESC_PACKAGE = '" + escapeSql(descPackage) + "'";

		ResultSet result = null;
		try
		{
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e3){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e2){}	
		}

		int codPackage = 0;
		if(result != null)
		{
			try
			{
				if(result.next())
					codPackage = result.getInt("COD_PACKAGE");
					
				System.out.println(codPackage);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
			
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e4) {}
		
		return codPackage;
	}
	
	//---------------------------</CODES>-----------------------------------------
	
	
	public void insertClasClassDependency(String[][]dependency)
	{
		// Each inner array must hold at least two numeric strings: the class code first, then the
		// code of the class it depends on. A shorter row throws ArrayIndexOutOfBoundsException.
		String statement = "";
		
		for(int i=0; i<dependency.length; i++)
		{
			// sqlNumber runs before this row's transaction begins. A non-numeric code therefore
			// stops the loop with earlier rows already committed and later rows never tried.
			statement = "INSERT INTO DEPENDENCY_CLASS" + 
					 	" (COD_CLASS, COD_DEPENDENCY) VALUES ("
					 + sqlNumber(dependency[i][0]) + ", " + sqlNumber(dependency[i][1]) 
					 + ")";
	
			System.out.println("VALUES (" + dependency[i][0] 
			 		+ ", " + dependency[i][1] + ")");
			
			// Each dependency is its own transaction, so a failed insert affects only that row,
			// and the loop moves on to the next one.
			try
			{
				databaseConnection.beginTransaction();
			}
			catch(ConnectionException e5){}
	
			try
			{
				databaseConnection.insert(statement);
			}
			catch(DatabaseException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}	
			}
			catch(InsertException e3)
			{
				e3.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e2){}
			}
	
			try
			{
				databaseConnection.commitTransaction();
			}
			catch(ConnectionException e4) {}
		}//FIM DO for
		
	}//FIM DO METODO

	
	/**
	 * hashTypes maps a package description to a String[] of class names in that package. Keys come
	 * out in Hashtable order, not insertion order.
	 */
	public void insertClasses(Hashtable hashTypes)
	{
		String statement = "";
		
		Enumeration enumeration = hashTypes.keys(); 

		String[] types;
		String pck;
		
		System.out.println("Searching last Type code");
		// Codes are given in memory from this starting maximum. For example, if the max is 10 and
		// one package holds three classes, they get 11, 12 and 13. A failed insert still uses up
		// its code, because cont has already moved on.
		int cont = getCodLastType();
		System.out.println("Code found -> " + cont);
		while(enumeration.hasMoreElements())
		{	
			pck = (String)enumeration.nextElement();
			
			System.out.println("Package --> " + pck);
			
			types = (String[])hashTypes.get(pck);
	
			// One lookup per package. If the package was never inserted, its classes are stored
			// with package code 0.
			int codPackage = getCodPackage(pck);
			System.out.println("PACKAGE CODE --> " + codPackage);
			
			for(int i=0; i<types.length; i++)
			{
				cont++;
				
				statement = "INSERT INTO CLASS " + 
						 	"(COD_CLASS, DESC_CLASS, COD_PACKAGE) " +
						 	"VALUES (" 
						 + cont
						 + ", '" 
						 + escapeSql(types[i])
						 + "', " 
						 + codPackage
						 + ")";
				 
				System.out.println("Statement -> " + statement);
				
				// Each class is committed on its own, unlike insertLibs, so one bad name does not
				// undo the others.
				try
				{
					databaseConnection.beginTransaction();
				}
				catch(ConnectionException e5){}
			
				try
				{
					databaseConnection.insert(statement);
				}
				catch(DatabaseException e)
				{
					e.printStackTrace();
					try
					{
						databaseConnection.rollbackTransaction();
					}
					catch(ConnectionException e1){}	
				}
				catch(InsertException e3)
				{
					e3.printStackTrace();
					try
					{
						databaseConnection.rollbackTransaction();
					}
					catch(ConnectionException e2){}
				}
			
				try
				{
					databaseConnection.commitTransaction();
				}
				catch(ConnectionException e4) {}
			
			}//FIM DO for
	
		} //FIM DO while externo
	}
	
	
	public void insertLibs(String libs[])
	{
		String statement = "";
		
		// If getCodLastLib fails it returns 0, and numbering restarts at 1. Any lib already
		// holding code 1 would then clash.
		int cont = getCodLastLib();
		
		// Unlike the other insert methods, all libs share one transaction that is committed once
		// after the loop. A failed insert rolls back every earlier row of this call and ends it, so
		// either all libs are stored or none.
		try
		{
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e5){}
	
		System.out.println(libs.length);
		for(int i=0; i<libs.length; i++)
		{
			// For example, with max 4 and libs {"a","b"}, the rows get codes 5 and 6.
			cont = cont + 1;
			statement = "INSERT INTO LIB " + 
					 	"(COD_LIB, DESC_LIB) VALUES ("
					 + cont
					 + ", '" + escapeSql(libs[i]) 
					 + "')";
			 
			try
			{
				databaseConnection.insert(statement);
			}
			catch(DatabaseException e)
			{
				System.out.println("Nao inseriu -> " + libs[i]);
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}	
				// Returning here skips the commit below, so the rolled-back rows stay rolled back
				// and no later lib in the array is tried.
				return;
			}
			catch(InsertException e3)
			{
				System.out.println("Nao inseriu -> " + libs[i]);
				e3.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e2){}
				return;
			}
	
		}//FIM DO for
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e4) 
		{
			// A commit that fails is followed by a rollback, so a partial batch is not left open.
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e1){}	
		}
	}

	
	/**
	 * packages maps a lib description to a String[] of package names. The lib must already exist,
	 * or its packages are stored with code 0 from getCodLib.
	 */
	public void insertPackages(Hashtable packages)
	{
		String statement = "";
		
		Enumeration enumeration = packages.keys(); 

		String[] packs;
		String lib;
		
		System.out.println("Searching last package code");
		// Numbering works as in insertClasses: one counter across all libs, so with a max of 7,
		// three packages from two libs get 8, 9 and 10 in enumeration order.
		int cont = getCodLastPackage();
		System.out.println("Code found -> " + cont);
		while(enumeration.hasMoreElements())
		{	
			lib = (String)enumeration.nextElement();
			
			System.out.println("LIB --> " + lib);
			
			packs = (String[])packages.get(lib);
	
			int codLib = getCodLib(lib);
			System.out.println("NUMERO DA LIB --> " + codLib);
			
			for(int i=0; i<packs.length; i++)
			{
				cont++;
				
				statement = "INSERT INTO PACKAGE " + 
						 	"(COD_PACKAGE, DESC_PACKAGE, COD_LIB) VALUES (" 
						 + cont
						 + ", '" 
						 + escapeSql(packs[i])
						 + "', " 
						 + codLib
						 + ")";
						
				System.out.println("Statement -> " + statement);
				
				// Each package insert is its own transaction. A failed one is rolled back and the
				// loop continues with the next name.
				try
				{
					databaseConnection.beginTransaction();
				}
				catch(ConnectionException e5){}
			
				try
				{
					databaseConnection.insert(statement);
				}
				catch(DatabaseException e)
				{
					e.printStackTrace();
					try
					{
						databaseConnection.rollbackTransaction();
					}
					catch(ConnectionException e1){}	
				}
				catch(InsertException e3)
				{
					e3.printStackTrace();
					try
					{
						databaseConnection.rollbackTransaction();
					}
					catch(ConnectionException e2){}
				}
			
				try
				{
					databaseConnection.commitTransaction();
				}
				catch(ConnectionException e4) {}
			
			}//FIM DO for
	
		} //FIM DO while externo
	}

	/**
	 * Returns String[4] rows of class code, package-qualified class name, package name and package
	 * code, sorted by package name. Both bounds are exclusive, and an empty or blank bound leaves
	 * that side open, so lowerCode "5" and upperCode "9" give classes 6 to 8. A null bound throws
	 * NullPointerException at trim.
	 */
	public Vector getClasses(String lowerCode, String upperCode)
	{
		String statement = "";
		
		Vector listClasses = new Vector();
		
		statement = "SELECT DISTINCT C.COD_CLASS, C.DESC_CLASS, P.DESC_PACKAGE, P.COD_PACKAGE "
				  + "FROM CLASS C, PACKAGE P "
				  + "WHERE C.COD_PACKAGE = P.COD_PACKAGE";
		
		ResultSet result = null;
		
		// sqlNumber runs only for non-blank bounds, so a non-numeric bound throws before any
		// transaction starts.
		if(!upperCode.trim().equals(""))
			statement += " AND C.COD_CLASS < " + sqlNumber(upperCode);
			
		if(!lowerCode.trim().equals(""))
			statement += " AND C.COD_CLASS > " + sqlNumber(lowerCode);
				
		statement += " ORDER BY P.DESC_PACKAGE";
		
		try
		{	
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e2){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e){}	
		}

		String codClass = "";
		String descClass = "";
		String descPackage = "";
		
		if(result != null)
		{
			int cont = 0;
			try
			{
				while(result.next())
				{
					String list[] = new String[4];
					            
					list[0] = result.getString("COD_CLASS");
					list[1] = result.getString("DESC_CLASS");
					list[2] = result.getString("DESC_PACKAGE");
					list[3] = result.getString("COD_PACKAGE");
						
					// Replaces the bare class name with package.Class, so "util" and "List" give
					// "util.List". The plain class name is not kept in the row.
					list[1] = list[2] + "." + list[1];
					
					listClasses.add(list);
				}				
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e3){}
		
		System.out.println(listClasses.size());
		
		return listClasses;
	}
	
	
	/**
	 * Returns one String[2] per lib, holding its code and description, sorted by description. A
	 * failed query yields an empty Vector rather than an exception.
	 */
	public Vector getLibs()
	{
		String statement = "";
		
		Vector listaLibs = new Vector();
		
		statement = "SELECT DISTINCT COD_LIB, DESC_LIB FROM LIB ORDER BY DESC_LIB";
		
		ResultSet result = null;
		
		try
		{	
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e2){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e){}	
		}
	
		if(result != null)
		{
			int cont = 0;
			try
			{
				while(result.next())
				{
					String list[] = new String[2];
					            
					list[0] = result.getString("COD_LIB");
					list[1] = result.getString("DESC_LIB");
					
					listaLibs.add(list);
				}
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e3){}
		
		return listaLibs;
	}

	
	/**
	 * Returns String[3] rows of package code, package description and owning lib code, sorted by
	 * description. A failed query yields an empty Vector.
	 */
	public Vector getPacotes()
	{
		String statement = "";
		
		Vector listaPacotes = new Vector();		
		statement = "SELECT DISTINCT COD_PACKAGE, DESC_PACKAGE, COD_LIB "
				  + "FROM PACKAGE "
				  + "ORDER BY DESC_PACKAGE";
		ResultSet result = null;
		
		try
		{	
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e2){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e){}	
		}
	
		if(result != null)
		{
			int cont = 0;
			try
			{
				while(result.next())
				{
					String list[] = new String[3];
					            
					list[0] = result.getString("COD_PACKAGE");
					list[1] = result.getString("DESC_PACKAGE");
					list[2] = result.getString("COD_LIB");
					
					listaPacotes.add(list);
				}
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e3){}
		
		return listaPacotes;

	}	

	
	/**
	 * Follows dependencies out of every class in lib codLib. D links a class C to the class C1 it
	 * depends on, and P1 and L1 are C1's package and lib. param picks what to report: 0 gives
	 * package.Class names of the dependencies, 1 gives their libs and 2 gives their packages.
	 * DISTINCT makes each name appear once.
	 */
	public Vector getDependenciasLib(String codLib, int param)
	{
		ResultSet result = null;
		String text = "";
		
		String statement = "FROM LIB AS L, LIB AS L1, PACKAGE AS P, PACKAGE AS P1, "
						 + "CLASS AS C, CLASS AS C1, DEPENDENCYCLASS AS D "
						 + "WHERE L.CODLIB = "	+ sqlNumber(codLib)
						 + " AND L.CODLIB = P.CODLIB AND "
						 + "P.CODPACKAGE = C.CODPACKAGE AND C.CODCLASS = D.CODCLASS AND "
						 + "C1.CODCLASS = D.CODDEPENDENCY AND C1.CODPACKAGE = P1.CODPACKAGE AND "
						 + "P1.CODLIB = L1.CODLIB";
		
		// For any other param, text stays empty. The read switch below has no matching case
		// either, so the returned Vector is always empty.
		switch(param)
		{
			case 0:	//CLASSES
				text = "SELECT DISTINCT P1.DESCPACKAGE, C1.DESCCLASS " + statement;
				break;
				
			case 1:	//LIBS
				text = "SELECT DISTINCT L1.DESCLIB " + statement;
				break;
				
			case 2:	//PACKAGES
				text = "SELECT DISTINCT P1.DESCPACKAGE " + statement;
				break;			
		}
		
		try
		{	
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e2){}
		
		try
		{
			result = databaseConnection.select(text);
		} 
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e){}	
		}
		
		Vector v = new Vector();
		
		if(result != null)
		{
			try
			{
				// The read must follow the same param as the select above, because each case reads
				// only the columns its SELECT list produced.
				switch(param)
				{
					case 0:	//CLASSES
						while(result.next())
						{
							String descClass = result.getString("DESCPACKAGE") + "." + result.getString("DESCCLASS");
							v.add(descClass);
						}
						break;
					case 1:	//LIBS
						while(result.next())
						{
							String descLib = result.getString("DESCLIB");
							v.add(descLib);
						}
						break;
					case 2:	//PACOTES
						while(result.next())
						{
							String descPackage = result.getString("DESCPACKAGE");
							v.add(descPackage);
						}
						break;
				}						
			}
			catch(SQLException e)
			{	
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e3){}
		
		return v;
	}

	
	/**
	 * Returns String[2] rows of entity code and description from TIPO_ENTIDADE, sorted by
	 * description. A failed query gives an empty Vector.
	 */
	public Vector getTiposEntidades()
	{
		String statement = "";
		
		Vector listaEntidades = new Vector();
		
		statement = "SELECT COD_ENTIDADE, DESC_ENTIDADE FROM TIPO_ENTIDADE ORDER BY DESC_ENTIDADE";
		
		ResultSet result = null;
		
		try
		{	
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e2){}
		
		try
		{
			result = databaseConnection.select(statement);
		}
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e){}	
		}
	
		if(result != null)
		{
			int cont = 0;
			try
			{
				while(result.next())
				{
					String list[] = new String[2];
					            
					list[0] = result.getString("COD_ENTIDADE");
					list[1] = result.getString("DESC_ENTIDADE");
					
					listaEntidades.add(list);
				}
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e3){}
		
		return listaEntidades;
	}

	
	/**
	 * Same three views as getDependenciasLib, limited to one class. The class code and its package
	 * code must both match, so a class code paired with the wrong package code returns nothing.
	 */
	public Vector getDependenciasClasses(String codClasse, String codPacote, int param)
	{
		ResultSet result = null;
		String text = "";
		
		String statement = "FROM LIB AS L, LIB AS L1, PACKAGE AS P, PACKAGE AS P1, "
						 + "CLASS AS C, CLASS AS C1, DEPENDENCYCLASS AS D "
						 + "WHERE L.CODLIB = P.CODLIB AND "
						 + "P.CODPACKAGE = C.CODPACKAGE AND "
						 + "C.CODCLASS = D.CODCLASS AND "
						 + "C.CODCLASS = " + sqlNumber(codClasse) + " AND " 
						 + "P.CODPACKAGE = " + sqlNumber(codPacote) + " AND "
						 + "C1.CODCLASS = D.CODDEPENDENCY AND "
						 + "C1.CODPACKAGE = P1.CODPACKAGE AND "
						 + "P1.CODLIB = L1.CODLIB";
		
		switch(param)
		{
			case 0:	//CLASSES
				text = "SELECT DISTINCT P1.DESCPACKAGE, C1.DESCCLASS " + statement;
				break;
				
			case 1:	//LIBS
				text = "SELECT DISTINCT L1.DESCLIB " + statement;
				break;
				
			case 2:	//PACKAGES
				text = "SELECT DISTINCT P1.DESCPACKAGE " + statement;
				break;			
		}
		
		try
		{	
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e2){}
		
		try
		{
			result = databaseConnection.select(text);
		} 
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e){}	
		}
		
		Vector v = new Vector();
			
		if(result != null)
		{
			try
			{
				// As in getDependenciasLib, a param outside 0 to 2 adds no entries.
				switch(param)
				{
					case 0:	//CLASSES
						while(result.next())
						{
							String descClass = result.getString("DESCPACKAGE") + "." + result.getString("DESCCLASS");
							v.add(descClass);
						}
						break;
					case 1:	//LIBS
						while(result.next())
						{
							String descLib = result.getString("DESCLIB");
							v.add(descLib);
						}
						break;
					case 2:	//PACOTES
						while(result.next())
						{
							String descPackage = result.getString("DESCPACKAGE");
							v.add(descPackage);
						}
						break;
				}						
			}
			catch(SQLException e)
			{	
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e3){}
		
		return v;
	}

	
	/**
	 * Same three views, over every class in package codPacote. For example, with param 1 it lists
	 * each distinct lib that any class in the package depends on, including the package's own lib
	 * when the dependencies stay inside it.
	 */
	public Vector getDependenciasPacotes(String codPacote, int param)
	{
		ResultSet result = null;
		String text = "";
		
		String statement = "FROM LIB AS L, LIB AS L1, PACKAGE AS P, PACKAGE AS P1, "
						 + "CLASS AS C, CLASS AS C1, DEPENDENCYCLASS AS D "
						 + "WHERE L.CODLIB = P.CODLIB AND "
						 + "P.CODPACKAGE = " + sqlNumber(codPacote) + " AND " 
						 + "P.CODPACKAGE = C.CODPACKAGE AND "
						 + "C.CODCLASS = D.CODCLASS AND "
						 + "C1.CODCLASS = D.CODDEPENDENCY AND "
						 + "C1.CODPACKAGE = P1.CODPACKAGE AND "
						 + "P1.CODLIB = L1.CODLIB";
		
		switch(param)
		{
			case 0:	//CLASSES
				text = "SELECT DISTINCT P1.DESCPACKAGE, C1.DESCCLASS " + statement;
				break;
				
			case 1:	//LIBS
				text = "SELECT DISTINCT L1.DESCLIB " + statement;
				break;
				
			case 2:	//PACKAGES
				text = "SELECT DISTINCT P1.DESCPACKAGE " + statement;
				break;			
		}
		
		try
		{	
			databaseConnection.beginTransaction();
		}
		catch(ConnectionException e2){}
		
		try
		{
			result = databaseConnection.select(text);
		} 
		catch(DatabaseException e1)
		{
			e1.printStackTrace();
			try
			{
				databaseConnection.rollbackTransaction();
			}
			catch(ConnectionException e){}	
		}
		
		Vector v = new Vector();
			
		if(result != null)
		{
			try
			{
				// The case numbers here match the SELECT cases above. Changing one switch without
				// the other would read columns the query never returned.
				switch(param)
				{
					case 0:	//CLASSES
						while(result.next())
						{
							String descClass = result.getString("DESCPACKAGE") + "." + result.getString("DESCCLASS");
							v.add(descClass);
						}
						break;
					case 1:	//LIBS
						while(result.next())
						{
							String descLib = result.getString("DESCLIB");
							v.add(descLib);
						}
						break;
					case 2:	//PACOTES
						while(result.next())
						{
							String descPackage = result.getString("DESCPACKAGE");
							v.add(descPackage);
						}
						break;
				}						
			}
			catch(SQLException e)
			{	
				e.printStackTrace();
				try
				{
					databaseConnection.rollbackTransaction();
				}
				catch(ConnectionException e1){}
			}
		}
		
		try
		{
			databaseConnection.commitTransaction();
		}
		catch(ConnectionException e3){}
		
		return v;
	}
	
}
