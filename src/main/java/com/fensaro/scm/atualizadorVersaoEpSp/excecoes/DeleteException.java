package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

/**
 * Expe??o gerada em alguma instru??o DELETE do banco de dados.
 */
public class DeleteException extends Exception
{
	/**
	 * Only the default constructor, so no message or cause is kept.
	 */
	private static final long serialVersionUID = 5328518441606572969L;
}
