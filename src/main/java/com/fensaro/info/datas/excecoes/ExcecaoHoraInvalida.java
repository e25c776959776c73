/*
 * Local exception built from a caller's code, or from the fixed code DA04 when no argument is
 * given.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

public class ExcecaoHoraInvalida extends ExcecaoLocal
{

	public ExcecaoHoraInvalida(String codigo)
	{
	    super(codigo);

	}

	public ExcecaoHoraInvalida()
	{
	    super("DA04");

	}

    private static final long serialVersionUID = -4856158516477816571L;
}
