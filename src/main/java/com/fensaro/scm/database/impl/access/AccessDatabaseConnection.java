/*
 * Subclass of DatabaseConnection whose insert and select catch SQLException and print it instead
 * of throwing. When its query fails, select returns null.
 */
package com.fensaro.scm.database.impl.access;

import com.fensaro.scm.database.impl.DatabaseConnection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AccessDatabaseConnection extends DatabaseConnection {

	public void insert(String value){
		 try {
			// The int from execute is only printed and never reaches the caller.
			int retorno = execute(value);
			System.out.println(retorno);
		} catch (SQLException e) {
			System.out.println("Nao conseguiu inserir");
			e.printStackTrace();
		}		 
	}
	
	/* (não-Javadoc)
	 * @see com.fensaro.scm.database.impl.DatabaseConnection#select(java.lang.String)
	 */
	public ResultSet select(String value) {
		ResultSet result = null;
		System.out.println("STATEMENT =>  "+ value);
		try {
			result = getStatement().executeQuery(value);
		} catch (SQLException e) {
			System.out.println("Nao selecionou-> "+ value);
			e.printStackTrace();
		}
		return result;
	}

}
