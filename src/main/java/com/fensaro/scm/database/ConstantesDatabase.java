/*
 * Chooses which database properties file name the rest of the code reads from the public static
 * bancoAtual. A static block reads the bdRelscm configuration once, when the class loads.
 * bancoAtual starts as the Oracle file and changes to the SQL Server file only when TIPO_BANCO
 * exists and, once trimmed, equals "1". If the constant is absent or lookup throws
 * ExcecaoObjetoInexistente, the Oracle default stays.
 */
package com.fensaro.scm.database;

import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.ConstantesConfiguracao;

/**
 * Classe responsável por fornecer as constantes do banco de dados. 
 */
public class ConstantesDatabase
{
	
	private static final String NOME_ARQ_BD_RELSCM        			= "bdRelscm";
	private static final String NOME_ARQ_BD_ORACLE      			= "bdRelOracle.properties";
	private static final String NOME_ARQ_BD_SQLSERVER				= "bdRelSqlServer.properties";
	
	public  static final String ORACLE                     			= "0";
	public  static final String SQLSERVER                  			= "1";
	
	private static final String CONSTANTE_TIPO_BANCO       			= "TIPO_BANCO";
	public  static String bancoAtual       							= NOME_ARQ_BD_ORACLE;
	
	
	// Usa o arquivo do SQL Server quando TIPO_BANCO estiver configurado como SQLSERVER
	static{
		ConstantesConfiguracao banco = new ConstantesConfiguracao(NOME_ARQ_BD_RELSCM);
		
		if( banco.existeConstante(CONSTANTE_TIPO_BANCO) ){
			String valor;
			try {
				// Trimming lets a value such as " 1 " still select SQL Server.
				valor = banco.getDescricao(CONSTANTE_TIPO_BANCO).trim();
				
				if( valor.equalsIgnoreCase(SQLSERVER)){
					bancoAtual = NOME_ARQ_BD_SQLSERVER;
				}
			} catch (ExcecaoObjetoInexistente e) {
			}
			
		}
	}
	
	
}
