package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada quando a constante indicando o tipo de componente for inv?lida.
 */
public class ExcecaoTipoComponenteInvalido extends Exception
{
	private static final long serialVersionUID = 1635126477060291182L;

	/**
	 * Raised for an invalid component-type constant; the message is optional.
	 */
	public ExcecaoTipoComponenteInvalido()
	{
		super();
	}
	
	public ExcecaoTipoComponenteInvalido(String s)
	{
		super(s);
	}
}
