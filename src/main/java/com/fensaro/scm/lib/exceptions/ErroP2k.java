package com.fensaro.scm.lib.exceptions;

/**
 * Erro nao verificado, para falhas de configuracao que nao tem tratamento.
 */
public class ErroP2k extends RuntimeException {

	private static final long serialVersionUID = 4452160284017320512L;

	/**
	 * Unchecked, so callers need not declare it. The message is the only data kept.
	 */
	public ErroP2k(String mensagem) {
		super(mensagem);
	}
}
