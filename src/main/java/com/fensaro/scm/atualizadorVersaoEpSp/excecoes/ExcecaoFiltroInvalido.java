package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Exce??o lan?ada quando o filtro informado for inv?lido.
 */
public class ExcecaoFiltroInvalido extends Exception
{
	private static final long serialVersionUID = 5433659290003192878L;

	/**
	 * Both constructors end with a null message.
	 */
	public ExcecaoFiltroInvalido()
	{
		super();
	}
	
	// a mensagem informada n?o ? repassada para a superclasse
	public ExcecaoFiltroInvalido(String mensagem)
	{
	}
}
