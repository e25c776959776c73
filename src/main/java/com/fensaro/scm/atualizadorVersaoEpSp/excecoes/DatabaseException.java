package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Expe??o gerada em alguma instru??o do banco de dados.
 */
public class DatabaseException extends Exception
{
	/**
	 * Has no constructors other than the default, so it carries no message.
	 */
	private static final long serialVersionUID = 3422838040556428561L;
}
