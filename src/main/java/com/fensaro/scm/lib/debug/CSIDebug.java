package com.fensaro.scm.lib.debug;

/**
 * Saida de depuracao: mensagens e excecoes vao para a saida de erros.
 */
public final class CSIDebug {

	private CSIDebug() {
	}

	public static void println(String mensagem) {
		System.err.println(mensagem);
	}

	public static void println(Throwable excecao) {
		// printStackTrace also writes to System.err, like the message overload.
		excecao.printStackTrace();
	}
}
