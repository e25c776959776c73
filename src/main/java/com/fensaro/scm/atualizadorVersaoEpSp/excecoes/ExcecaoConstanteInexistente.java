package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada quando a constante informada n?o existe.
 */
public class ExcecaoConstanteInexistente extends Exception
{
	private static final long serialVersionUID = -839315827132302743L;

	public ExcecaoConstanteInexistente()
	{
		super();
	}
	
	public ExcecaoConstanteInexistente(String mensagem)
	{
		super(mensagem);
	}
}
