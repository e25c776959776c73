/*
 * Loads database connection settings from an encrypted file, only on the first getInstance call.
 * That call decrypts the file through CSISecurity, checks the required keys, and fills a
 * key-to-value map that getParametro reads.
 */
package com.fensaro.util;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoBDCriptografadoInvalido;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class CSIParametrosConfigBD {
	
	public static String NOME_CLASS_DRIVER = "NOME_CLASS_DRIVER";
	public static String URL_BANCO = "URL_BANCO";
	public static String NOME_BASE_DADOS = "NOME_BASE_DADOS";
	public static String USUARIO = "USUARIO";
	public static String PASSWORD = "PASSWORD";
	public static String SUB_CLASS_FACTORY = "SUB_CLASS_FACTORY";
	public static String NOME_ARQ_CODS_ERRO = "NOME_ARQ_CODS_ERRO";
	public static String STR_TESTE_CONEXAO = "STR_TESTE_CONEXAO";
	
	private static String[] keys = { 
		NOME_CLASS_DRIVER,
		URL_BANCO,
		NOME_BASE_DADOS,
		USUARIO,
		PASSWORD,
		SUB_CLASS_FACTORY,
		NOME_ARQ_CODS_ERRO,
		STR_TESTE_CONEXAO
	};	
	
	private static final String SEP_CAMPOS = "{#$#}";
	private static CSIParametrosConfigBD instance;
	
	private Map mapParametros = new HashMap();
	/**
	 * This initializer runs before the constructor body, so CSISecurity's singleton exists by the
	 * time montaMap calls the static descriptografa, which reads it.
	 */
	CSISecurity security = CSISecurity.getInstance();
	
	
	private CSIParametrosConfigBD(String path) 
		throws ExcecaoArquivoBDCriptografadoInvalido
	{
		montaMap(path);
	}
	
	/**
	 * Only the first call's path is used; later calls return the same instance whatever path they
	 * pass.
	 */
	public static CSIParametrosConfigBD getInstance(String path) 	
		throws ExcecaoArquivoBDCriptografadoInvalido
	{
		if(instance == null)
			instance = new CSIParametrosConfigBD(path);
		
		return instance;
	}
	
	private void montaMap(String path) 
		throws ExcecaoArquivoBDCriptografadoInvalido	
	{
		
		String parametros = null;
		
		try {			
			parametros = CSISecurity.descriptografa(path);			
		} catch (ExcecaoArquivoBDCriptografadoInvalido e) {
			throw e;
		}
		
		// StringTokenizer treats SEP_CAMPOS as a set of delimiter characters, so any of '{', '#',
		// '$' or '}' splits fields, and runs of them yield no empty tokens.
		StringTokenizer strToken = new StringTokenizer(parametros, SEP_CAMPOS);
		
		if (validaCampos(parametros))
		{
			for (int posicao = 0; strToken.hasMoreTokens(); posicao++){
				String campo = strToken.nextToken();
				int separador = campo.indexOf("=");
				// The key is the text before the first '=' and the value is all the rest, so
				// "USUARIO=ab=c" maps USUARIO to "ab=c". A repeated key keeps its last value.
				mapParametros.put(campo.substring(0, separador), campo.substring(separador + 1));
			}
		}
		else
		{
			throw new ExcecaoArquivoBDCriptografadoInvalido();
		}
		
			
	}

	private boolean validaCampos(String param)
	{
		boolean retorno = false;
		
		StringTokenizer strToken = new StringTokenizer(param, SEP_CAMPOS);
		Vector vetor = new Vector();
		
		while (strToken.hasMoreTokens())
		{
			String campo = strToken.nextToken();
			int separador = campo.indexOf("=");
			// A field without '=' makes the file invalid.
			if (separador < 0)
				return false;
			campo = campo.substring(0, separador);
			vetor.add(campo);
		}
		
		// NOME_BASE_DADOS and STR_TESTE_CONEXAO may be absent; the other six keys must all appear.
		retorno = vetor.contains(NOME_CLASS_DRIVER)
				&& vetor.contains(URL_BANCO)
				&& vetor.contains(USUARIO)
				&& vetor.contains(PASSWORD)
				&& vetor.contains(SUB_CLASS_FACTORY)
				&& vetor.contains(NOME_ARQ_CODS_ERRO);
				
		
		return retorno;
		
	}
	
	public String getParametro(String key){
		return (String) mapParametros.get(key);
	}
	
	

}
