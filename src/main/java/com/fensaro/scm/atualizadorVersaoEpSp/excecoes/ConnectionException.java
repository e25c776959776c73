package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Expe??o gerada em caso de falhas de conex??o.
 */
public class ConnectionException extends Exception
{
	/**
	 * Supports an empty constructor or one that takes a message.
	 */
	private static final long serialVersionUID = 393442142655836539L;

	public ConnectionException()
	{
		super();
	}
	
	public ConnectionException(String s)
	{
		super(s);
	}
}
