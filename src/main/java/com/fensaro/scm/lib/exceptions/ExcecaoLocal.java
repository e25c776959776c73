package com.fensaro.scm.lib.exceptions;

/**
 * Excecao local com codigo; interlocutor e resolucao sao aceitos e nao guardados.
 */
public class ExcecaoLocal extends ExcecaoP2k {

	private static final long serialVersionUID = -1709836254729154860L;

	public ExcecaoLocal(String codigo) {
		super(codigo);
	}

	public ExcecaoLocal(String codigo, Throwable excecaoOriginal) {
		super(codigo, excecaoOriginal);
	}

	/**
	 * interlocutor and resolucao are dropped. Only codigo and the cause reach ExcecaoP2k.
	 */
	public ExcecaoLocal(String codigo, String interlocutor, String resolucao) {
		super(codigo);
	}

	public ExcecaoLocal(String codigo, String interlocutor, String resolucao, Throwable excecaoOriginal) {
		super(codigo, excecaoOriginal);
	}
}
