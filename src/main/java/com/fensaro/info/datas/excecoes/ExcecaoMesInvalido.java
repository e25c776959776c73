/*
 * Local exception whose no-argument constructor supplies the fixed code DA02 instead of a caller's
 * code.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoMesInvalido extends ExcecaoLocal
{

	public ExcecaoMesInvalido(String codigo)
	{
	    super(codigo);

	}

	public ExcecaoMesInvalido()
	{
	    super("DA02");

	}

}
