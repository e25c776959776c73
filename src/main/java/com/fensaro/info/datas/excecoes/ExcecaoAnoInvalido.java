/*
 * Local exception whose no-argument constructor supplies the fixed code DA03 instead of a caller's
 * code.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoAnoInvalido extends ExcecaoLocal
{

	public ExcecaoAnoInvalido(String codigo)
	{
	    super(codigo);

	}

	public ExcecaoAnoInvalido()
	{
	    super("DA03");

	}

}
