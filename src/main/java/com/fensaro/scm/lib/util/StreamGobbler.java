/*
 * Each instance is a thread that drains one process stream, as BatchRunner starts it for stdout
 * and for stderr. run writes the header, then every line, to the log, and sets the flag on any
 * line that matches. When the stream ends or fails, it records the log's path in the static sets.
 * Callers read isErroEncontrado after join, and the static getters return snapshots for every
 * gobbler in the JVM.
 */
package com.fensaro.scm.lib.util;

import com.fensaro.scm.lib.debug.CSIDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

/**
 * Copia um fluxo (saida de um processo) para o fim de um arquivo de log, procurando os erros
 * possiveis em cada linha. Guarda os nomes (caminho absoluto) dos logs gravados e dos logs em que
 * apareceram erros.
 */
public class StreamGobbler extends Thread {

	/**
	 * Shared by all gobblers. Both sets are guarded by the lock on this one, including reads of
	 * arquivosComErros.
	 */
	private static final Set arquivosGravados = new HashSet();
	private static final Set arquivosComErros = new HashSet();

	private InputStream entrada;
	private File arquivo;
	private String cabecalho;
	private String[] errosPossiveis;
	private String[] extensoesIgnoradas;
	/**
	 * Written by this thread and read by the caller. The value is reliable only after join, which
	 * makes the thread's writes visible.
	 */
	private boolean erroEncontrado;

	public StreamGobbler(InputStream entrada, String arquivo, String cabecalho, String[] errosPossiveis,
			String[] extensoesIgnoradas) {
		this.entrada = entrada;
		// Stored absolute, so registered names match paths built with getAbsolutePath, as the
		// tests do.
		this.arquivo = new File(arquivo).getAbsoluteFile();
		this.cabecalho = cabecalho;
		this.errosPossiveis = errosPossiveis;
		this.extensoesIgnoradas = extensoesIgnoradas;
	}

	public void run() {
		arquivo.getParentFile().mkdirs();
		try (BufferedReader leitor = new BufferedReader(new InputStreamReader(entrada));
				PrintWriter log = new PrintWriter(new FileWriter(arquivo, true))) {
			if (cabecalho != null) {
				log.println(cabecalho);
			}
			String linha;
			// Reads until the process closes the stream. Draining it also keeps the process from
			// stalling on a full pipe.
			while ((linha = leitor.readLine()) != null) {
				log.println(linha);
				// Once set, the flag stays true for the rest of the stream.
				if (contemErro(linha)) {
					erroEncontrado = true;
				}
			}
		} catch (Exception e) {
			CSIDebug.println(e);
		}
		synchronized (arquivosGravados) {
			arquivosGravados.add(arquivo.getPath());
			if (erroEncontrado) {
				arquivosComErros.add(arquivo.getPath());
			}
		}
	}

	private boolean contemErro(String linha) {
		String minusculas = linha.toLowerCase();
		// Ignored extensions win over error words, and they match case-insensitively. With ".log"
		// ignored, "ERRO in x.log" returns false.
		for (int i = 0; i < extensoesIgnoradas.length; i++) {
			String extensao = extensoesIgnoradas[i].trim().toLowerCase();
			if (extensao.length() > 0 && minusculas.contains(extensao)) {
				return false;
			}
		}
		for (int i = 0; i < errosPossiveis.length; i++) {
			// Error words match case-sensitively, and empty words are skipped.
			if (errosPossiveis[i].length() > 0 && linha.contains(errosPossiveis[i])) {
				return true;
			}
		}
		return false;
	}

	public boolean isErroEncontrado() {
		return erroEncontrado;
	}

	/**
	 * Copia: quem chama pode alterar o conjunto sem mexer no registro.
	 */
	public static Set getWrittenFiles() {
		synchronized (arquivosGravados) {
			return new HashSet(arquivosGravados);
		}
	}

	public static Set getRecentErrors() {
		// Locks arquivosGravados, the single lock that guards both sets.
		synchronized (arquivosGravados) {
			return new HashSet(arquivosComErros);
		}
	}
}
