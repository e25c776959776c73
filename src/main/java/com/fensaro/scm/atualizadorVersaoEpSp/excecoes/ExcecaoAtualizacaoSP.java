/*
 * Checked exception for a failed SP update, created with or without a message.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

public class ExcecaoAtualizacaoSP extends Exception
{
	private static final long serialVersionUID = 3748891121361237276L;

	public ExcecaoAtualizacaoSP()
	{
		super();
	}
	
	public ExcecaoAtualizacaoSP(String s)
	{
		super(s);
	}
}
