/*
 * Stand-in for the maker's file transfer library (not served by any registry): raised for a
 * protocol number it does not know.
 */
package com.fensaro.services.communication.filetransfer.exceptions;

public class UnsupportedProtocolException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportedProtocolException(String message) {
		super(message);
	}
}
