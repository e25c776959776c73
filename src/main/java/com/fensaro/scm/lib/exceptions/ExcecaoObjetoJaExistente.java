package com.fensaro.scm.lib.exceptions;

/**
 * Lancada na inclusao de um objeto cuja chave ja existe.
 */
public class ExcecaoObjetoJaExistente extends ExcecaoLocal {

	private static final long serialVersionUID = -3592651837602937211L;

	public ExcecaoObjetoJaExistente() {
		// Fixed code EX02. The duplicate key is not recorded.
		super("EX02");
	}
}
