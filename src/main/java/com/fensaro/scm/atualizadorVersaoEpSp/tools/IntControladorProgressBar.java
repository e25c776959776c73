package com.fensaro.scm.atualizadorVersaoEpSp.tools;

/**
 * Controlador que mostra o andamento de uma operacao; run() o exibe e atualizaRotulo recebe cada
 * etapa (a final o encerra).
 */
public interface IntControladorProgressBar extends Runnable {

	/**
	 * The message with msgFinal true is the last one. After it the controller ends the display.
	 */
	void atualizaRotulo(String mensagem, boolean msgFinal);
}
