/*
 * Stand-in for the maker's messaging library (not served by any registry): raised when
 * a message class gets a second handler of the same kind (immediate or not).
 */
package com.fensaro.services.communication.messaging;

public class ExcecaoMensagemJaPossuiTratador extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoMensagemJaPossuiTratador(String message) {
		super(message);
	}
}
