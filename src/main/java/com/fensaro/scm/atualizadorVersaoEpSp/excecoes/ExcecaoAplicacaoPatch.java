package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada em caso de falha na aplica??o de um patch.
 */
public class ExcecaoAplicacaoPatch  extends Exception
{
	private static final long serialVersionUID = -6028106028450371708L;

	/**
	 * Used for a failure while applying a patch; the message is optional.
	 */
	public ExcecaoAplicacaoPatch()
	{
		super();
	}
	
	public ExcecaoAplicacaoPatch(String message)
	{
		super(message);
	}
}
