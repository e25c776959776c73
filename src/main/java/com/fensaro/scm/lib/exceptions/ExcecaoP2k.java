package com.fensaro.scm.lib.exceptions;

/**
 * Excecao verificada com codigo de mensagem; a mensagem da excecao e o proprio codigo.
 */
public class ExcecaoP2k extends Exception {

	private static final long serialVersionUID = 2305425367203958372L;

	private String codigo;

	public ExcecaoP2k(String codigo) {
		// The code doubles as the message, so getMessage() and getCodigo() return the same text.
		super(codigo);
		this.codigo = codigo;
	}

	public ExcecaoP2k(String codigo, Throwable excecaoOriginal) {
		super(codigo, excecaoOriginal);
		this.codigo = codigo;
	}

	public String getCodigo() {
		return codigo;
	}
}
