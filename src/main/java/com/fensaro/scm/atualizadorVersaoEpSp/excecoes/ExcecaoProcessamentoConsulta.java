/*
 * Query-processing exception on ExcecaoLocal, where every constructor takes a code and may add
 * interlocutor and resolution text and a causing Throwable.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoProcessamentoConsulta extends ExcecaoLocal
{

	private static final long serialVersionUID = -7892100651237105216L;

	public ExcecaoProcessamentoConsulta(String codigo)
	{
		super(codigo);
	}
	
	/**
	 * Unlike ExcecaoDadoInvalido, the cause here may be any Throwable, not only an ExcecaoLocal.
	 */
	public ExcecaoProcessamentoConsulta(String codigo, Throwable e)
	{
		super(codigo, e);
	}
	
	public ExcecaoProcessamentoConsulta(String codigo, String interlocutor, String resolucao)
	{
		super(codigo, interlocutor, resolucao);
	}
	
	public ExcecaoProcessamentoConsulta(String codigo, String interlocutor, String resolucao, Throwable e)
	{
		super(codigo, interlocutor, resolucao, e);
	}
}
