package com.fensaro.scm.database.impl;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ConnectionException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.DatabaseException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.DeleteException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.InsertException;
import com.fensaro.scm.database.IntDatabaseConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Implementação JDBC da conexão com o banco de dados.
 */
public class DatabaseConnection implements IntDatabaseConnection
{
	/**
	 * Null until connect succeeds. Every other method needs connect first, or it fails with
	 * NullPointerException.
	 */
	private Connection conexao;

	public DatabaseConnection()
	{
	}

	/**
	 * Carrega a classe do driver e abre a conexão.
	 * @param String driver, String url, String user, String pass.
	 * @throws ConnectionException.
	 */
	public void connect(String driver, String url, String user, String pass) throws ConnectionException
	{
		try
		{
			// Loading the class lets a driver that registers itself when loaded be found by
			// DriverManager.
			Class.forName(driver);
			conexao = DriverManager.getConnection(url, user, pass);
		}
		catch(ClassNotFoundException e)
		{
			throw comCausa(new ConnectionException("Driver nao encontrado: " + driver), e);
		}
		catch(SQLException e)
		{
			throw comCausa(new ConnectionException("Nao conectou em " + url), e);
		}
	}

	/**
	 * Desliga o auto commit; as instruções seguintes ficam na transação até o commit ou rollback.
	 * @throws ConnectionException.
	 */
	public void beginTransaction() throws ConnectionException
	{
		try
		{
			// Auto commit stays off after commit or rollback, since this class never turns it back
			// on. Every later instruction joins the next transaction.
			conexao.setAutoCommit(false);
		}
		catch(SQLException e)
		{
			throw comCausa(new ConnectionException(), e);
		}
	}

	public void commitTransaction() throws ConnectionException
	{
		try
		{
			conexao.commit();
		}
		catch(SQLException e)
		{
			throw comCausa(new ConnectionException(), e);
		}
	}

	public void rollbackTransaction() throws ConnectionException
	{
		try
		{
			conexao.rollback();
		}
		catch(SQLException e)
		{
			throw comCausa(new ConnectionException(), e);
		}
	}

	public void disconnect() throws ConnectionException
	{
		try
		{
			conexao.close();
		}
		catch(SQLException e)
		{
			throw comCausa(new ConnectionException(), e);
		}
	}

	/**
	 * Cada select usa um Statement novo, que fica aberto junto com o ResultSet retornado.
	 * @param String sql.
	 * @throws DatabaseException.
	 * @return ResultSet.
	 */
	public ResultSet select(String sql) throws DatabaseException
	{
		try
		{
			// The Statement is not closed here, because closing it would also close the returned
			// ResultSet. The caller owns both and closes them through getStatement() on the
			// ResultSet.
			return conexao.createStatement().executeQuery(sql);
		}
		catch(SQLException e)
		{
			throw comCausa(new DatabaseException(), e);
		}
	}

	public void insert(String insert) throws DatabaseException, InsertException
	{
		try
		{
			// SQL errors from execute surface as InsertException, with the SQLException as cause.
			execute(insert);
		}
		catch(SQLException e)
		{
			throw comCausa(new InsertException(), e);
		}
	}

	public void update(String update) throws DatabaseException
	{
		try
		{
			execute(update);
		}
		catch(SQLException e)
		{
			throw comCausa(new DatabaseException(), e);
		}
	}

	public void delete(String delete) throws DeleteException, DatabaseException
	{
		try
		{
			execute(delete);
		}
		catch(SQLException e)
		{
			throw comCausa(new DeleteException(), e);
		}
	}

	/**
	 * Executa uma instrução de atualização (INSERT, UPDATE, DELETE ou DDL).
	 * @param String sql.
	 * @return int quantidade de linhas afetadas.
	 * @throws SQLException.
	 */
	public int execute(String sql) throws SQLException
	{
		Statement statement = conexao.createStatement();
		try
		{
			// Returns the affected row count, or 0 for DDL.
			return statement.executeUpdate(sql);
		}
		finally
		{
			// Runs even when executeUpdate throws, so no Statement is left open here.
			statement.close();
		}
	}

	/**
	 * Obtém um Statement novo da conexão. Uma falha do JDBC sai como IllegalStateException.
	 * @return Statement.
	 */
	public Statement getStatement()
	{
		try
		{
			// Unchecked, since this method declares no checked exception. The caller must close
			// the Statement.
			return conexao.createStatement();
		}
		catch(SQLException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public PreparedStatement getPreparedStatement(String update) throws DatabaseException
	{
		try
		{
			// The caller must close the returned PreparedStatement.
			return conexao.prepareStatement(update);
		}
		catch(SQLException e)
		{
			throw comCausa(new DatabaseException(), e);
		}
	}

	// As exceções do pacote excecoes não recebem a causa no construtor
	private static <T extends Exception> T comCausa(T excecao, Throwable causa)
	{
		// initCause throws IllegalStateException if a cause is already set, so pass only
		// exceptions created without one.
		excecao.initCause(causa);
		return excecao;
	}
}
