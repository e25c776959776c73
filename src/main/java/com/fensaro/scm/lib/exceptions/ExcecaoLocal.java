package com.fensaro.scm.lib.exceptions;

/**
 * Excecao local com codigo, interlocutor e resolucao opcionais.
 */
public class ExcecaoLocal extends ExcecaoP2k {

	private static final long serialVersionUID = -1709836254729154860L;

	private String interlocutor;
	private String resolucao;

	public ExcecaoLocal(String codigo) {
		super(codigo);
	}

	public ExcecaoLocal(String codigo, Throwable excecaoOriginal) {
		super(codigo, excecaoOriginal);
	}

	public ExcecaoLocal(String codigo, String interlocutor, String resolucao) {
		super(codigo);
		this.interlocutor = interlocutor;
		this.resolucao = resolucao;
	}

	public ExcecaoLocal(String codigo, String interlocutor, String resolucao, Throwable excecaoOriginal) {
		super(codigo, excecaoOriginal);
		this.interlocutor = interlocutor;
		this.resolucao = resolucao;
	}

	public String getInterlocutor() {
		return interlocutor;
	}

	public String getResolucao() {
		return resolucao;
	}
}
