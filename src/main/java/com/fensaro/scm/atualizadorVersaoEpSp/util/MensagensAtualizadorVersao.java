/*
 * Loads two configuration constant sets on first use, one for exception descriptions and one for
 * messages, and looks codes up in them.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.ConstantesConfiguracao;

public class MensagensAtualizadorVersao {
	private static final String NOME_ARQUIVO_EXCECOES = "ExcecoesAtualizadorVersao";
	private static final String NOME_ARQUIVO_MENSAGENS = "MensagensAtualizadorVersao";
	private static ConstantesConfiguracao constantesExcecoes = null;
	private static ConstantesConfiguracao constantesMensagens = null;

	private MensagensAtualizadorVersao() {
		super();
	}

	public static String getDescricaoExcecao(String codigo) throws ExcecaoObjetoInexistente {
		// The first call to either getter loads both sets together, so a later call to the other
		// getter skips loading.
		if (constantesExcecoes == null) {
			inicializaConstantes();
		}
		// An unknown code raises ExcecaoObjetoInexistente, which MapeadorDeExcecoes catches.
		return constantesExcecoes.getDescricao(codigo);
	}

	public static String getDescricaoMensagem(String codigo) throws ExcecaoObjetoInexistente {
		if (constantesMensagens == null) {
			inicializaConstantes();
		}
		return constantesMensagens.getDescricao(codigo);
	}

	private static void inicializaConstantes() {
		constantesExcecoes = new ConstantesConfiguracao(NOME_ARQUIVO_EXCECOES);
		constantesMensagens = new ConstantesConfiguracao(NOME_ARQUIVO_MENSAGENS);
	}
}
