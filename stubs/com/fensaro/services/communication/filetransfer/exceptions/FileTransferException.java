/*
 * Stand-in for the maker's file transfer library (not served by any registry): the exception of
 * a failed transfer.
 */
package com.fensaro.services.communication.filetransfer.exceptions;

public class FileTransferException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileTransferException(String message) {
		super(message);
	}

	public FileTransferException(String message, Throwable cause) {
		super(message, cause);
	}
}
