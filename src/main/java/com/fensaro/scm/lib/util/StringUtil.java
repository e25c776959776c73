package com.fensaro.scm.lib.util;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Completa texto com o caractere preenchimento ate o tamanho dado, a esquerda ou a direita.
	 * Um texto maior que o tamanho volta sem alteracao.
	 */
	public static String completaString(String texto, int tamanho, char preenchimento, boolean esquerda) {
		// A null text counts as empty. A text already at or over tamanho comes back unchanged,
		// e.g. ("7", 3, '0', true) gives "007".
		StringBuffer retorno = new StringBuffer(texto == null ? "" : texto);
		while (retorno.length() < tamanho) {
			if (esquerda) {
				retorno.insert(0, preenchimento);
			} else {
				retorno.append(preenchimento);
			}
		}
		return retorno.toString();
	}
}
