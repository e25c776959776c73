/*
 * Runs AplicadorPatchesPadrao against a temporary install. The install has raiz/bin/app.properties
 * holding "versao=1" and a download folder with pacote.zip, which carries "versao=2", and a
 * script. The tests check that the package is applied, that a backup and a log are written, and
 * that the original is restored. They also check that a script failing by exit code or by an error
 * word undoes the update. Logs go to the results folder of ConstantesAtualizadorVersao and are
 * deleted after each test.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import static org.junit.jupiter.api.Assertions.*;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAplicacaoPatch;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.scm.lib.util.StreamGobbler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Pacote (zip com bin/app.properties novo) e script (copia do trabalho para a raiz) na pasta de
 * download, como o atualizador EP os recebe.
 */
class AplicadorPatchesPadraoTest {

	/**
	 * $1 and $2 are the first two script arguments given at construction, raizEP and trabalho, so
	 * this copies the unpacked file from the work folder into the root.
	 */
	private static final String COPIA = "cp \"$2/bin/app.properties\" \"$1/bin/app.properties\"\r\n";

	@TempDir
	Path tmp;

	/**
	 * Absolute log paths, the same form StreamGobbler records, so they can be looked up in its
	 * registry.
	 */
	private String saida, erros;

	private AplicadorPatchesPadrao aplicador(String script) throws Exception {
		Path raiz = Files.createDirectories(tmp.resolve("raiz/bin"));
		Files.writeString(raiz.resolve("app.properties"), "versao=1");
		Path download = Files.createDirectories(tmp.resolve("download"));
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(download.resolve("pacote.zip").toFile()))) {
			zip.putNextEntry(new ZipEntry("bin/app.properties"));
			zip.write("versao=2".getBytes());
		}
		Files.writeString(download.resolve("atualiza.sh"), script);
		List arquivos = List.of(new ArquivoAtualizacao("pacote.zip"), new ArquivoAtualizacao("atualiza.sh"));
		String raizEP = tmp.resolve("raiz").toString(), trabalho = tmp.resolve("trabalho").toString();
		// Taking the temp folder's name gives each test its own log names in the shared results
		// folder.
		String sufixoLog = "AtualizacaoEP_" + tmp.getFileName();
		String dirResultados = ConstantesAtualizadorVersao.obterInstancia().getDirResultados();
		saida = new File(dirResultados + "saida_" + sufixoLog + ".log").getAbsolutePath();
		erros = new File(dirResultados + "erros_" + sufixoLog + ".log").getAbsolutePath();
		return new AplicadorPatchesPadrao(arquivos.iterator(), download.toString(), trabalho, raizEP,
				new String[] {raizEP, trabalho, download.toString()}, "Atualizacao EP", sufixoLog,
				"AtualizacaoEP_000001", true);
	}

	private String versao() throws Exception {
		return Files.readString(tmp.resolve("raiz/bin/app.properties"));
	}

	@AfterEach
	void apagaLogs() {
		// Also deletes the logs that have "PrepArq_" inserted after the prefix. delete on a
		// missing file simply returns false.
		for (String log : new String[] {saida, erros, saida.replace("saida_", "saida_PrepArq_"),
				erros.replace("erros_", "erros_PrepArq_")}) {
			new File(log).delete();
		}
	}

	@Test
	void aplicaComBackupELogERestaura() throws Exception {
		// The echoed line contains ERRO but cites a .log file, so it appears in the log without
		// being counted as an error.
		AplicadorPatchesPadrao ap = aplicador(COPIA + "echo ERRO antigo citado em instalacao.log\r\n");
		ap.aplicarPatch();
		assertEquals("versao=2", versao());
		// Checks that, after application, the script in the download folder is not writable by
		// others.
		assertFalse(Files.getPosixFilePermissions(tmp.resolve("download/atualiza.sh")).contains(PosixFilePermission.OTHERS_WRITE));
		// The backup is named after the last constructor argument and kept under
		// raiz/backupAtualizacao.
		assertTrue(tmp.resolve("raiz/backupAtualizacao/AtualizacaoEP_000001.zip").toFile().isFile());
		// The log starts with the header passed to the applier, followed by the script's output
		// line.
		assertEquals("Atualizacao EP\nERRO antigo citado em instalacao.log\n", Files.readString(Path.of(saida)));
		assertTrue(StreamGobbler.getWrittenFiles().contains(saida));
		assertFalse(StreamGobbler.getRecentErrors().contains(saida));

		// Restoring after a successful application brings back "versao=1".
		ap.restaurarEstadoOriginal();
		assertEquals("versao=1", versao());
	}

	@ParameterizedTest
	@ValueSource(strings = {COPIA + "exit 1\n", COPIA + "echo FALHA na copia\n"})
	void scriptComErroDesfazAAtualizacao(String script) throws Exception {
		AplicadorPatchesPadrao ap = aplicador(script);
		ExcecaoAplicacaoPatch e = assertThrows(ExcecaoAplicacaoPatch.class, ap::aplicarPatch);
		// The message starts with code EXC125 followed by ';'.
		assertTrue(e.getMessage().startsWith("EXC125;"));
		assertEquals("versao=1", versao());
		// Only the FALHA variant marks the output log as having errors; exit 1 fails without any
		// flagged line.
		assertEquals(script.contains("FALHA"), StreamGobbler.getRecentErrors().contains(saida));
	}

	@Test
	void restauracaoQueFalhaDaEXC103() throws Exception {
		// The script deletes the backup and then fails, so the undo has nothing to restore from.
		AplicadorPatchesPadrao ap = aplicador(COPIA + "rm \"$1/backupAtualizacao/AtualizacaoEP_000001.zip\"\nexit 1\n");
		ExcecaoAplicacaoPatch e = assertThrows(ExcecaoAplicacaoPatch.class, ap::aplicarPatch);
		// The message is exactly EXC103, not the EXC125 that the script failure alone gives.
		assertEquals("EXC103", e.getMessage());
	}
}
