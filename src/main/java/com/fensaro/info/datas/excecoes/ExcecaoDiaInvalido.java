/*
 * Local exception whose no-argument constructor supplies the fixed code DA01 instead of a caller's
 * code.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoDiaInvalido extends ExcecaoLocal
{

	public ExcecaoDiaInvalido(String codigo)
	{
	    super(codigo);

	}

	public ExcecaoDiaInvalido()
	{
	    super("DA01");

	}
    
}
