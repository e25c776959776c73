package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada quando a String fornecida possuir um conte?do inv?lido.
 */
public class ExcecaoStringInvalido extends Exception
{
	private static final long serialVersionUID = -6204300170890833646L;

	public ExcecaoStringInvalido()
	{
		// The default message code is "EX02"; the other constructor uses the given id as the
		// message.
		super("EX02");
	}
	
	public ExcecaoStringInvalido(String id)
	{
		super(id);
	}
}
