/*
 * Turns an exception message of the form key;arg1;arg2 into readable text. The key is looked up as
 * an exception description, and each following token fills the next <item> placeholder in order.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class MapeadorDeExcecoes {

	public static final String TOKEN_SUBSTITUICAO = "<item>";

	private Map mapa;

	private MapeadorDeExcecoes() {
		super();
		mapa = new HashMap();
	}

	public static String gerarMensagem(Exception e) {
		String msgException = e.getMessage();
		StringTokenizer parser =
			new StringTokenizer(
				msgException == null ? "" : msgException,
				";");
		String retorno = "";
		if (parser.hasMoreTokens()) {
			String currToken = parser.nextToken();
			// Only a first token that starts with EXC after trimming is mapped; any other message
			// yields an empty string.
			if (currToken.trim().indexOf("EXC") == 0) {
				String chave = currToken.trim();
				String msg = null;
				try {
					msg = MensagensAtualizadorVersao.getDescricaoExcecao(chave);
				} catch (ExcecaoObjetoInexistente eoi) {
					CSIDebug.println(
						"** MapeadorDeExcecoes: gerarMensagem(): contante "
							+ chave
							+ " nao existe");
					// An unknown key returns null here, unlike the empty string returned for other
					// messages.
					return msg;
				}

				if (msg != null) {
					while (parser.hasMoreTokens()) {
						currToken = parser.nextToken();
						// For example, "EXCX;a;b" with description "<item> to <item>" becomes "a
						// to b"; tokens beyond the placeholders are dropped.
						int i = msg.indexOf(TOKEN_SUBSTITUICAO);
						if (i > -1) {
							msg =
								msg.substring(0, i)
									+ currToken
									+ msg.substring(i + TOKEN_SUBSTITUICAO.length());
						}
					}
				}
				retorno = msg;
			}
		}
		return retorno;
	}
}
