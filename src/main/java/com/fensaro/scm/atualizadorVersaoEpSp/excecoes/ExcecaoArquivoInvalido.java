/*
 * Checked exception for an invalid file, created with or without a message.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

public class ExcecaoArquivoInvalido extends Exception
{
	private static final long serialVersionUID = 5479974693686067336L;

	public ExcecaoArquivoInvalido()
	{
		super();
	}
	
	public ExcecaoArquivoInvalido(String s)
	{
		super(s);
	}
}
