package com.fensaro.scm.atualizadorVersaoEpSp.tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Controla um DialogoComProgressBarDesacoplada: run() o exibe (numa thread propria) e
 * atualizaRotulo mostra cada etapa; a mensagem final o fecha.
 */
public class ControladorProgressBar implements IntControladorProgressBar {

	private final DialogoComProgressBarDesacoplada dialogo;

	/**
	 * Volatile because the thread calling atualizaRotulo writes it, while the thread in run() and
	 * the window listener read it.
	 */
	private volatile boolean encerrado = false;

	public ControladorProgressBar(DialogoComProgressBarDesacoplada dialogo) {
		this.dialogo = dialogo;
		// Se a mensagem final chegar antes de run() exibir o dialogo, ele se fecha ao abrir.
		this.dialogo.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (encerrado)
					ControladorProgressBar.this.dialogo.dispose();
			}
		});
	}

	/**
	 * Exibe o dialogo. Sendo modal, esta thread fica parada aqui ate a mensagem final fecha-lo.
	 */
	public void run() {
		// Skips showing a dialog that the final message has already closed.
		if (!this.encerrado) {
			this.dialogo.setLocationRelativeTo(this.dialogo.getOwner());
			this.dialogo.setVisible(true);
		}
	}

	public void atualizaRotulo(String mensagem, boolean msgFinal) {
		this.dialogo.setMensagem(mensagem);
		if (msgFinal) {
			// Set before dispose, so a dialog that opens after this point sees it and closes
			// itself.
			this.encerrado = true;
			this.dialogo.dispose();
		}
	}
}
