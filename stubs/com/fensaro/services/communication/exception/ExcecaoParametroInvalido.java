/*
 * Stand-in for the maker's messaging library (not served by any registry): raised by Host and
 * Servico for a missing address or a port that is not a number from 1 to 65535.
 */
package com.fensaro.services.communication.exception;

public class ExcecaoParametroInvalido extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoParametroInvalido(String message) {
		super(message);
	}
}
