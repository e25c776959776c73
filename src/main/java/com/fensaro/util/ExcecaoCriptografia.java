/*
 * Checked exception holding only a message; the wrapping constructor copies the message but not
 * the cause.
 */
package com.fensaro.util;

public class ExcecaoCriptografia extends Exception {

	private static final long serialVersionUID = 3049467712955007807L;

	public ExcecaoCriptografia(String mensagem) {
		super(mensagem);
	}
	
	public ExcecaoCriptografia(Exception ex)
	{
		super(ex.getMessage());
	}

}
