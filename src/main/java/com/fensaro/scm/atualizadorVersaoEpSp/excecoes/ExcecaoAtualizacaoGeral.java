/*
 * Checked exception for a general update failure, created with or without a message.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

public class ExcecaoAtualizacaoGeral extends Exception
{
	private static final long serialVersionUID = 3841269743747001833L;

	public ExcecaoAtualizacaoGeral()
	{
		super();
	}
	
	public ExcecaoAtualizacaoGeral(String s)
	{
		super(s);
	}
}
