package com.fensaro.scm.atualizadorVersaoEpSp.util.arquivoDeObjetos;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

/**
 * Falha na leitura ou gravacao do arquivo de objetos.
 */
public class ExcecaoErroAcessoArquivo extends ExcecaoLocal {

	private static final long serialVersionUID = 3188024569126753104L;

	/**
	 * The codigo text becomes the exception message, as in ExcecaoP2k.
	 */
	public ExcecaoErroAcessoArquivo(String codigo, Throwable excecaoOriginal) {
		super(codigo, excecaoOriginal);
	}
}
