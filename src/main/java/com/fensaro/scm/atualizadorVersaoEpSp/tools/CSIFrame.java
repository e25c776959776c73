package com.fensaro.scm.atualizadorVersaoEpSp.tools;

import javax.swing.JFrame;

/**
 * Janela base das telas do atualizador.
 */
public class CSIFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Both constructors only delegate to JFrame. This class adds no behaviour of its own.
	 */
	public CSIFrame() {
		super();
	}

	public CSIFrame(String titulo) {
		super(titulo);
	}
}
