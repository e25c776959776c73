package com.fensaro.scm.database;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ConnectionException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.DatabaseException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.DeleteException;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.InsertException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Interface de conexão e acesso a banco de dados.
 */
public interface IntDatabaseConnection
{
  /**
   * Executa o update em um determinado SQL (String).
   * @param String update.
   * @throws DatabaseException.
   */
    public void update(String update) throws DatabaseException;
  /**
   * Executa o rollbackTransction.
   * @throws ConnectionException.
   */
  public void rollbackTransaction() throws ConnectionException;
  /**
   * Executa em um delete específico.
   * @param String delete.
   * @throws DatabaseException, DeleteException.
   */    
  public void delete(String delete) throws DeleteException, DatabaseException;
  /**
   * Executa o select em determinado SQL, passado por parâmetro (String).
   * @param String sql.
   * @throws DatabaseException.
   * @return ResultSet resultSet.
   */ 
  public ResultSet select(String sql) throws DatabaseException;
  /**
   * Executa o insert em determinado SQL, passado por parâmetro (String).
   * @param String insert.
   * @throws DatabaseException, InsertException.
   */ 
  public void insert(String insert) throws DatabaseException, InsertException;
  /**
   * Exeuta o beginTransaction.
   * @throws ConnectionException.
   */ 
  public void beginTransaction() throws ConnectionException;
  /**
   * Executa o commit da Transaction.
   * @throws ConnectionException.
   */ 
  public void commitTransaction() throws ConnectionException;
  /**
   * Desconecta a Database.
   * @throws ConnectionException.
   */
  public void disconnect() throws ConnectionException;
  /**
   * Conecta a Database. recebendo o caminho do driver, a url de conexão, o usuário e senha.
   * @param String driver, String url, String user, String pass.
   * @throws ConnectionException.
   */
  public void connect(String driver, String url, String user, String pass) throws ConnectionException;
  /**
   * Obtém um Statement da conexão.
   * @return Statement.
   */
  public Statement getStatement() throws DatabaseException;
  /**
   * Obtém um PreparedStatement para o SQL informado.
   * @param update
   * @return PreparedStatement
   */
  public PreparedStatement getPreparedStatement(String update)throws DatabaseException;
}
