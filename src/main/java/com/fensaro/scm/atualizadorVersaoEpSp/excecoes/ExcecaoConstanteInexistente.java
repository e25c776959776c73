package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada quando a constante informada n?o existe.
 */
public class ExcecaoConstanteInexistente extends Exception
{
	private static final long serialVersionUID = -839315827132302743L;

	/**
	 * Both constructors end with a null message.
	 */
	public ExcecaoConstanteInexistente()
	{
		super();
	}
	
	// a mensagem informada n?o ? repassada para a superclasse
	public ExcecaoConstanteInexistente(String mensagem)
	{
	}
}
