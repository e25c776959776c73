package com.fensaro.scm.lib.util;

import java.io.File;

/**
 * Identifica o sistema operacional e da as formas dependentes dele (nome de script, diretorio).
 */
public final class IdentificadorSO {

	public static final String LINUX = "LINUX";
	public static final String WINDOWS = "WINDOWS";

	private static final String EXTENSAO_LINUX = ".sh";
	private static final String EXTENSAO_WINDOWS = ".bat";

	private IdentificadorSO() {
	}

	public static String getIdentificacaoSO() {
		String nome = System.getProperty("os.name", "").toUpperCase();
		// Any os.name not starting with WINDOWS, macOS included, counts as LINUX.
		return nome.startsWith("WINDOWS") ? WINDOWS : LINUX;
	}

	/**
	 * Troca a extensao do script pela do sistema operacional: "inst.bat" vira "inst.sh" no LINUX e
	 * "inst.sh" vira "inst.bat" no WINDOWS. Nomes sem extensao de script voltam sem alteracao.
	 */
	public static String getNomeExecutavelSO(String nome, String so) {
		// Any value of so other than LINUX, in any case, is treated as WINDOWS.
		String extensao = LINUX.equalsIgnoreCase(so) ? EXTENSAO_LINUX : EXTENSAO_WINDOWS;
		String outra = LINUX.equalsIgnoreCase(so) ? EXTENSAO_WINDOWS : EXTENSAO_LINUX;
		// The result comes back trimmed even when the extension does not change.
		String nomeTrim = nome.trim();
		// The match ignores case: "INST.BAT" on LINUX gives "INST.sh".
		if (nomeTrim.toLowerCase().endsWith(outra)) {
			return nomeTrim.substring(0, nomeTrim.length() - outra.length()) + extensao;
		}
		return nomeTrim;
	}

	/**
	 * Diretorio do sistema operacional sob prefixo ("linux" ou "windows"); o remoto usa "/" e o
	 * local o separador da maquina, ao final quando barraFinal.
	 */
	public static String getDirSO(String prefixo, boolean remoto, boolean barraFinal) {
		// The prefix is joined directly, so it must carry its own separator: "bin/" on Linux gives
		// "bin/linux", and "bin/linux/" when remote with barraFinal.
		String dir = (prefixo == null ? "" : prefixo) + getIdentificacaoSO().toLowerCase();
		if (barraFinal) {
			dir += remoto ? "/" : File.separator;
		}
		return dir;
	}
}
