package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoComunicacaoComServidor;

public interface InterfaceMensagensInternacionalizacao {
	
	// Nome do arquivo de constantes AV.
	public static final String NOME_CONSTANTES_AV = "ConstantesAV";
	
	// Tipo de constante
	public static final int TIPO_CONSTANTE_DEFAULT = 1;

	/**
	 * Type code for the AV constant set, distinct from TIPO_CONSTANTE_DEFAULT.
	 */
	public static final int CONSTANTES_AV = 27;
	
	// Nome do arquivo de constantes
	public static final String NOME_ARQUIVO_DEFAULT = "mensagens";
	
	/**
	 * Retorna a mensagem armazenada em um arquivo.
	 * @param codMensagem
	 * @param nomeArquivo
	 * @return
	 */
	public String getMsg(String codMensagem, String nomeArquivo);

	/**
	 * This method returns a bundle of constants from a set types in specific a language.
	 * @param idioma int with the language to be used.
	 * @param codigos String[] with the set of types. 
	 * @param nomeArquivo String with the file name.
	 * @return ColecaoConstante
	 */
	public ColecaoConstante getMsgs(int idioma, String[] codigos, String nomeArquivo);

	/**
	 *
	 * This method returns the session id in this object
	 * @return String 
	 */
	public String getIdSessao();
	
	public String[] buscaNomesImagens() throws ExcecaoComunicacaoComServidor;
	
	public String getUrlImagens();

	/**
	 * Same lookup as getMsg(String, String), with the language given explicitly by idioma.
	 */
	String getMsg(int idioma, String codMensagem, String nomeArquivo);
}
