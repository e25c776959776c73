package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada em caso de valores fornecidos, referentes ? versao, que s?o inv?lidos ou inconsistentes.
 */
public class ExcecaoVersaoInvalida extends Exception
{
	private static final long serialVersionUID = -8594060497233412172L;

	/**
	 * Raised for invalid or inconsistent version values; the message is optional.
	 */
	public ExcecaoVersaoInvalida()
	{
		super();
	}
	
	public ExcecaoVersaoInvalida(String message)
	{
		super(message);
	}
}
