/*
 * Local exception built from a caller's code, or from the fixed code DA08 when no argument is
 * given.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;


public class ExcecaoHorasInvalida extends ExcecaoLocal{
		
	public ExcecaoHorasInvalida(String codigo){
	    super(codigo);
	}

	public ExcecaoHorasInvalida(){
	    super("DA08");		
	}
	
	private static final long serialVersionUID = -1198080096280995390L;
}
