package com.fensaro.scm.lib.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Executa um script com seus argumentos, copiando a saida padrao e a de erros para os arquivos de
 * log (cada um iniciado por infoLog). O script falha quando o codigo de saida nao e 0 ou quando
 * uma linha da saida contem um dos erros possiveis (palavras separadas por virgula); linhas que
 * citam arquivos com uma das extensoes ignoradas nao contam.
 */
public class BatchRunner {

	private String arqSaida;
	private String arqErros;
	private String infoLog;
	private String[] errosPossiveis;
	private String[] extensoesIgnoradas;

	public BatchRunner(String arqSaida, String arqErros, String infoLog, String errosPossiveis,
			String[] extensoesIgnoradas) {
		this.arqSaida = arqSaida;
		this.arqErros = arqErros;
		this.infoLog = infoLog;
		this.extensoesIgnoradas = extensoesIgnoradas == null ? new String[0] : extensoesIgnoradas;
		// A null list gives no patterns. StringTokenizer skips empty entries and each word is
		// trimmed: "ERRO, FALHA,," gives {"ERRO", "FALHA"}.
		StringTokenizer tok = new StringTokenizer(errosPossiveis == null ? "" : errosPossiveis, ",");
		this.errosPossiveis = new String[tok.countTokens()];
		for (int i = 0; tok.hasMoreTokens(); i++) {
			this.errosPossiveis[i] = tok.nextToken().trim();
		}
	}

	/**
	 * Sem espera (wait false) o script fica rodando e o retorno e sempre true.
	 */
	public boolean rodarBatch(String comando, String[] argumentos, boolean wait) throws IOException {
		List linha = new ArrayList();
		linha.add(comando);
		for (int i = 0; argumentos != null && i < argumentos.length; i++) {
			linha.add(argumentos[i]);
		}
		// Each argument goes to the process unsplit, with no shell in between.
		Process processo = new ProcessBuilder(linha).start();
		StreamGobbler saida = new StreamGobbler(processo.getInputStream(), arqSaida, infoLog, errosPossiveis, extensoesIgnoradas);
		StreamGobbler erros = new StreamGobbler(processo.getErrorStream(), arqErros, infoLog, errosPossiveis, extensoesIgnoradas);
		// Both streams are drained on their own threads, so a full pipe cannot stall the script.
		saida.start();
		erros.start();
		if (!wait) {
			return true;
		}
		try {
			int codigo = processo.waitFor();
			// Joined after waitFor, so both readers finish before their error flags are checked.
			saida.join();
			erros.join();
			return codigo == 0 && !saida.isErroEncontrado() && !erros.isErroEncontrado();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
