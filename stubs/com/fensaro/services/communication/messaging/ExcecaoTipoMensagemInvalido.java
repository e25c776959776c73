/*
 * Stand-in for the maker's messaging library (not served by any registry): raised when
 * a handler is asked to take a class that is not a Mensagem.
 */
package com.fensaro.services.communication.messaging;

public class ExcecaoTipoMensagemInvalido extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoTipoMensagemInvalido(String message) {
		super(message);
	}
}
