package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada em caso de c?digo alvo de componente inv?lido.
 */
public class ExcecaoCodigoAlvoComponente extends Exception
{
	private static final long serialVersionUID = 7783269950133397984L;

	/**
	 * Raised for an invalid component target code; the message is optional.
	 */
	public ExcecaoCodigoAlvoComponente()
	{
		super();
	}
	
	public ExcecaoCodigoAlvoComponente(String s)
	{
		super(s);
	}
}
