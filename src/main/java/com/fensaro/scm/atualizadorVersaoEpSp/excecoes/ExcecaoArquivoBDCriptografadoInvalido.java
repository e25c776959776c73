package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o retornada quando o arquivo de banco de dados criptografado n?o for v?lido.
 */
public class ExcecaoArquivoBDCriptografadoInvalido extends Exception
{
	private static final long serialVersionUID = -2147142614620453721L;

	/**
	 * Used when the encrypted database file does not pass validation; the message is optional.
	 */
	public ExcecaoArquivoBDCriptografadoInvalido()
	{
		super();
	}
	
	public ExcecaoArquivoBDCriptografadoInvalido(String mensagem)
	{
		super(mensagem);
	}
}
