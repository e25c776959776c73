/*
 * Signals a cancelled operation, and always hands the fixed code TECOM02 to ExcecaoLocal.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoCancelarOperacao extends ExcecaoLocal
{
	private static final long serialVersionUID = 7199895650890125307L;

	public ExcecaoCancelarOperacao()
	{
		super("TECOM02");
	}
}
