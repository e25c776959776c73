package com.fensaro.scm.lib.exceptions;

/**
 * Lancada quando o objeto procurado nao existe.
 */
public class ExcecaoObjetoInexistente extends ExcecaoLocal {

	private static final long serialVersionUID = 6107412858339426371L;

	public ExcecaoObjetoInexistente() {
		// Default code is EX01. The other constructor carries a code from the caller, such as a
		// missing key.
		super("EX01");
	}

	public ExcecaoObjetoInexistente(String codigo) {
		super(codigo);
	}
}
