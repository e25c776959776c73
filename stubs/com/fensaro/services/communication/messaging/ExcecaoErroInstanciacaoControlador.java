/*
 * Stand-in for the maker's messaging library (not served by any registry): raised when
 * the controller cannot read its port or open its listening socket.
 */
package com.fensaro.services.communication.messaging;

public class ExcecaoErroInstanciacaoControlador extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoErroInstanciacaoControlador(String message, Throwable cause) {
		super(message, cause);
	}
}
