/*
 * Checked exception for an invalid identifier, created with or without a message.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

public class ExcecaoIdentificadorInvalido extends Exception
{
	private static final long serialVersionUID = 1609374528831840365L;

	public ExcecaoIdentificadorInvalido()
	{
		super();
	}
	
	public ExcecaoIdentificadorInvalido(String s)
	{
		super(s);
	}
}
