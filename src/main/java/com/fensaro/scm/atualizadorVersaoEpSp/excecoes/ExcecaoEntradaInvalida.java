package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o Criada para quando o argumento de um m?todo for invalido
 */
public class ExcecaoEntradaInvalida extends Exception
{
	private static final long serialVersionUID = 6447733787744722783L;

	/**
	 * Raised for an invalid method argument; MapaAtualizacoes.get uses it for a null key.
	 */
	public ExcecaoEntradaInvalida()
	{
		super();
	}
	
	public ExcecaoEntradaInvalida(String message)
	{
		super(message);
	}

}
