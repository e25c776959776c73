/*
 * Local exception built from a caller's code, or from the fixed code DA10 when called with no
 * argument.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoSegundosInvalido extends ExcecaoLocal
{

	public ExcecaoSegundosInvalido(String codigo)
	{
	    super(codigo);

	}

	public ExcecaoSegundosInvalido()
	{
	    super("DA10");

	}

    private static final long serialVersionUID = -2508533060997829747L;
}
