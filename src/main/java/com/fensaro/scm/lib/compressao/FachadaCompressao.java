package com.fensaro.scm.lib.compressao;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

/**
 * Escolhe o formato de compressao de um arquivo: a extensao (.zip, .jar ou .rar) decide; sem
 * extensao conhecida vale o formato configurado (ZIP ou RAR).
 */
public final class FachadaCompressao {

	private FachadaCompressao() {
	}

	public static FormatoCompressao getFormatoCompressao(String formato, String arquivo) throws ExcecaoLocal {
		String nome = arquivo.toLowerCase();
		// A null format counts as empty, so only the extension can decide.
		String tipo = formato == null ? "" : formato.trim().toUpperCase();
		// The extension overrides the configured format: "pacote.zip" is ZIP even with formato
		// "RAR".
		if (nome.endsWith(".rar")) {
			tipo = FormatoCompressao.RAR;
		} else if (nome.endsWith(".zip") || nome.endsWith(".jar")) {
			tipo = FormatoCompressao.ZIP;
		}
		if (!tipo.equals(FormatoCompressao.ZIP) && !tipo.equals(FormatoCompressao.RAR)) {
			// The message shows the configured format as given, not the file name.
			throw new ExcecaoLocal("Formato de compressao desconhecido: " + formato);
		}
		return new FormatoCompressao(tipo, arquivo);
	}
}
