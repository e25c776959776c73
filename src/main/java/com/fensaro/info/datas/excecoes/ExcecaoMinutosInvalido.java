/*
 * Local exception built from a caller's code, or from the fixed code DA09 when no argument is
 * given.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoMinutosInvalido extends ExcecaoLocal
{

	public ExcecaoMinutosInvalido(String codigo)
	{
	    super(codigo);

	}

	public ExcecaoMinutosInvalido()
	{
	    super("DA09");

	}

	private static final long serialVersionUID = 7258493025616179441L;
}
