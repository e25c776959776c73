package com.fensaro.scm.database;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ConnectionException;
import com.fensaro.scm.database.impl.DatabaseConnection;
import com.fensaro.util.CSIParametrosConfigBD;

/**
 * Classe responsável por realizar a conexão com o Database.
 */
 
public final class DatabaseConnectionVersao{

	private static DatabaseConnectionVersao databaseConnectionVersao = null;
    private static IntDatabaseConnection databaseConnection;
    private static String driverDatabase;
	private static String  urlDatabase;
	private static String usuario;
	private static String password;
    
	protected DatabaseConnectionVersao() throws Exception
    {
    }

	/**
	 * Synchronized so only one caller builds the singleton; pathArquivo is read until a call
	 * connects and ignored afterwards.
	 */
	public final static synchronized DatabaseConnectionVersao getInstancia(String pathArquivo) throws Exception
	  {
	    if(databaseConnectionVersao == null)
	    {
	      // The instance is assigned before connecting; if reading the file or connecting fails it
	      // is dropped again and the error thrown, so the next call retries.
	      databaseConnectionVersao = new DatabaseConnectionVersao();
	      databaseConnection       = new DatabaseConnection();

	      try
		  {
	    	System.out.println("DatabaseConnectionVersao::VersaoDatabaseConnection()::Iniciando Conexao com banco" );
			CSIParametrosConfigBD paramDB = CSIParametrosConfigBD.getInstance(pathArquivo);
			driverDatabase = paramDB.getParametro(CSIParametrosConfigBD.NOME_CLASS_DRIVER);
		    urlDatabase = paramDB.getParametro(CSIParametrosConfigBD.URL_BANCO);
		    usuario = paramDB.getParametro(CSIParametrosConfigBD.USUARIO);
		    password = paramDB.getParametro(CSIParametrosConfigBD.PASSWORD);
		    System.out.println("driverDatabase - " + driverDatabase);
		    System.out.println("urlDatabase - " + urlDatabase);
		    System.out.println("usuario - " + usuario);
		    // The password is masked in the log while driver, URL and user are printed in clear.
		    System.out.println("password - ********");
			// Connects through the shared static DatabaseConnection created just above, so every
			// caller works on this one connection.
			databaseConnectionVersao.getDatabaseConnection().connect( driverDatabase, urlDatabase, usuario, password );    			
            System.out.println("DatabaseConnectionVersao::VersaoDatabaseConnection()::Finalizando Conexao com banco" );
		  }
		  catch(ConnectionException ex)
		  {
			System.out.println("DatabaseConnectionVersao::VersaoDatabaseConnection()::Erro de Conexao com banco" );
	        ex.printStackTrace();
			databaseConnectionVersao = null;
	        throw ex;
		  }catch(Exception e){
	        e.printStackTrace();
			databaseConnectionVersao = null;
	        throw e;
	      }
	    }
        return databaseConnectionVersao;
  	}
	  /**
	   * Obtém a IntDatabaseConnection.
	   * @return databaseConnection.
	   */
	  public IntDatabaseConnection getDatabaseConnection()
	  {
	    return databaseConnection;
	  }

	/**
	 * @return o driverDatabase.
	 */
	public String getDriverDatabase() {
		return driverDatabase;
	}
	
	/**
	 * @return o urlDatabase.
	 */
	public String getUrlDatabase() {
		return urlDatabase;
	}

}
