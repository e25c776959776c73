/*
 * MapaAtualizacoes.adicionar throws this with code EXC010 when the key or the file passed to it is
 * null.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

public class ExcecaoMapaAtualizacoesInconsistente extends Exception
{
	private static final long serialVersionUID = -7954422450081601637L;

	public ExcecaoMapaAtualizacoesInconsistente()
	{
		super();
	}
	
	public ExcecaoMapaAtualizacoesInconsistente(String message)
	{
		super(message);
	}
}
