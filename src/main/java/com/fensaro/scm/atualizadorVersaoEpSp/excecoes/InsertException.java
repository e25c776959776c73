package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Expe??o gerada em alguma instru??o INSERT do banco de dados.
 */
public class InsertException extends Exception
{
	/**
	 * Has only the default constructor, so no message or cause is carried.
	 */
	private static final long serialVersionUID = 2715876101518852048L;
}
