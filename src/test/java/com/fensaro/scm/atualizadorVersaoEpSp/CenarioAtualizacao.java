package com.fensaro.scm.atualizadorVersaoEpSp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Pasta servida por FTP com a lista atualizacoes.novas, pacotes zip e scripts .sh, e a instalacao
 * em /tmp/atualizadorVersao (as pastas da configuracao de teste).
 */
class CenarioAtualizacao {

	/**
	 * Fixed path shared by every test, so these tests cannot run in parallel.
	 */
	static final Path BASE = Path.of("/tmp/atualizadorVersao");

	final Path servida;

	CenarioAtualizacao(Path servida) throws IOException {
		this.servida = servida;
		apaga(servida.resolve("atualizacoes"));
		apaga(servida.resolve("resultados"));
		apaga(servida.resolve("outra"));
		Files.createDirectories(servida.resolve("atualizacoes"));
		// The whole installation under BASE is wiped. Each test writes the files it needs.
		apaga(BASE);
	}

	/**
	 * The port is released on close, so another process could take it before the server binds.
	 */
	static int portaLivre() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void apaga(Path p) throws IOException {
		if (Files.exists(p)) {
			try (Stream<Path> arqs = Files.walk(p)) {
				// Reverse order deletes children before their folders. Failed deletes are ignored.
				arqs.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	static Path escreve(Path arq, String texto) throws IOException {
		Files.createDirectories(arq.getParent());
		return Files.writeString(arq, texto);
	}

	static String le(Path arq) throws IOException {
		// A missing file reads as "", so a never-written historico compares as empty.
		return Files.exists(arq) ? Files.readString(arq) : "";
	}

	/**
	 * Pacote da versao (dotada, ex. 10.01.00) para o alvo: um zip com bin/arq_ALVO_VERSAO.txt e o
	 * script, listado como .bat com o quarto campo (forma do SO), que recebe o comando dado.
	 */
	void pacote(String versao, String alvo, String script) throws IOException {
		Path dir = servida.resolve("atualizacoes");
		// e.g. "10.01.00" and "EP" give EP_100100.
		String nome = alvo + "_" + versao.replace(".", "");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir.resolve("pacote_" + nome + ".zip").toFile()))) {
			zip.putNextEntry(new ZipEntry("bin/arq_" + nome + ".txt"));
			zip.write(versao.getBytes());
		}
		// The script copies $2 into $1, appends the package name to historico.txt, then runs the
		// given commands.
		escreve(dir.resolve("inst_" + nome + ".sh"), "#!/bin/sh\ncp -r \"$2\"/. \"$1\"/\necho " + nome
				+ " >> \"$1\"/historico.txt\n" + script + "\n");
		// Appends two lines, e.g. 10.01.00;EP;pacote_EP_100100.zip and
		// 10.01.00;EP;inst_EP_100100.bat;OS. Calls accumulate in one list.
		Files.writeString(dir.resolve("atualizacoes.novas"), versao + ";" + alvo + ";pacote_" + nome + ".zip\n" + versao
				+ ";" + alvo + ";inst_" + nome + ".bat;OS\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}
}
