package com.fensaro.scm.lib.util;

import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * Constantes lidas de nome.properties (UTF-8). O arquivo da pasta de trabalho tem precedencia
 * sobre o do class path; com Locale, nome_idioma.properties e procurado antes. Um arquivo ausente
 * nao impede a construcao: getDescricao e que falha.
 */
public class ConstantesConfiguracao {

	private static final String EXTENSAO = ".properties";

	private Properties propriedades = new Properties();

	public ConstantesConfiguracao(String nome) {
		carrega(nome);
	}

	public ConstantesConfiguracao(String nome, Locale local) {
		// Only the language is used: "msgs" with pt_BR tries msgs_pt.properties, then
		// msgs.properties.
		if (!carrega(nome + "_" + local.getLanguage())) {
			carrega(nome);
		}
	}

	private boolean carrega(String nome) {
		// The extension is added only when missing.
		String nomeArquivo = nome.endsWith(EXTENSAO) ? nome : nome + EXTENSAO;
		File arquivo = new File(nomeArquivo);
		InputStream entrada = null;
		try {
			if (arquivo.isFile()) {
				entrada = new FileInputStream(arquivo);
			} else {
				// The class path is searched only when the working directory has no file of that
				// name.
				entrada = getClass().getClassLoader().getResourceAsStream(nomeArquivo);
			}
			if (entrada == null) {
				return false;
			}
			// Read as UTF-8 through a Reader, not as the ISO-8859-1 that
			// Properties.load(InputStream) assumes.
			propriedades.load(new InputStreamReader(entrada, StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			// A read error counts as not found, so the Locale constructor then falls back to the
			// base name.
			return false;
		} finally {
			try {
				if (entrada != null) {
					entrada.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public String getDescricao(String codigo) throws ExcecaoObjetoInexistente {
		String descricao = propriedades.getProperty(codigo);
		if (descricao == null) {
			// The missing code itself becomes the exception's code and message.
			throw new ExcecaoObjetoInexistente(codigo);
		}
		return descricao;
	}

	public boolean existeConstante(String codigo) {
		return propriedades.containsKey(codigo);
	}
}
