/*
 * Checked exception for a failed EP update, created with or without a message.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

public class ExcecaoAtualizacaoEP extends Exception
{
	private static final long serialVersionUID = -348532335169468949L;

	public ExcecaoAtualizacaoEP()
	{
		super();
	}
	
	public ExcecaoAtualizacaoEP(String s)
	{
		super(s);
	}
}
