/*
 * Invalid-directory exception based on ExcecaoLocal, where each constructor hands a single string
 * to the superclass.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoDirInvalido extends ExcecaoLocal
{
	private static final long serialVersionUID = 5479974693686067336L;

	public ExcecaoDirInvalido()
	{
		super("");
	}
	
	public ExcecaoDirInvalido(String s)
	{
		super(s);
	}
}
