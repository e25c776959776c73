/*
 * Runs AtualizadorVersaoEP end to end against an FTP server started once per class on a free port,
 * serving target/ftpEP. Before each test a new CenarioAtualizacao is built over that folder, and
 * the EP install is reset to version 10.00.00 with config.properties set to "original". The tests
 * cover applying versions in order, download-only and apply-only runs, a different remote folder,
 * rollback when a script fails, failures with the server down or the list missing, and the usage
 * text.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import static com.fensaro.scm.atualizadorVersaoEpSp.CenarioAtualizacao.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import servidorftp.ServidorFTP;

class AtualizadorVersaoEPTest {

	/**
	 * Shared by every test; packages added through the scenario land here, and files the updater
	 * uploads show up here too.
	 */
	static Path servida = Path.of("target/ftpEP").toAbsolutePath();
	static FtpServer servidor;
	static int porta;

	Path ep = BASE.resolve("ep");
	CenarioAtualizacao cenario;

	@BeforeAll
	static void iniciaServidor() throws Exception {
		porta = portaLivre();
		servidor = ServidorFTP.iniciar(servida.toFile(), porta);
	}

	@AfterAll
	static void paraServidor() {
		servidor.stop();
	}

	@BeforeEach
	void instalacao() throws Exception {
		cenario = new CenarioAtualizacao(servida);
		escreve(ep.resolve("bin/versaoEP.dat"), "10.00.00\n");
		escreve(ep.resolve("bin/config.properties"), "original");
	}

	/**
	 * Download and upload use the same port, so a port with no server makes both fail.
	 */
	private AtualizadorVersaoEP atualizador(int portaFTP) throws Exception {
		AtualizadorVersaoEP atualizador = new AtualizadorVersaoEP();
		atualizador.setPortaDownloadFTP(portaFTP);
		atualizador.setPortaUploadFTP(portaFTP);
		return atualizador;
	}

	@Test
	void completaAplicaAsVersoesEmOrdem() throws Exception {
		// Packages are registered out of order: 10.02.00 first, then 10.01.00.
		cenario.pacote("10.02.00", "EP", "echo 10.02.00 > \"$1\"/bin/versaoEP.dat");
		cenario.pacote("10.01.00", "EP", "echo 10.01.00 > \"$1\"/bin/versaoEP.dat");
		AtualizadorVersaoEP atualizador = atualizador(porta);

		assertTrue(atualizador.atualizar(true, false).isSucesso());
		// The history shows 100100 before 100200, so versions are applied in ascending order.
		// "10.01.00" appears as 100100, with the dots dropped.
		assertEquals("EP_100100\nEP_100200\n", le(ep.resolve("historico.txt")));
		assertEquals("10.02.00\n", le(ep.resolve("bin/versaoEP.dat")));
		assertTrue(Files.exists(ep.resolve("bin/arq_EP_100200.txt")));
		// The backup is named after the version installed before the run, 10.00.00.
		assertTrue(Files.exists(ep.resolve("backupAtualizacao/AtualizacaoEP_10.00.00.zip")));
		assertTrue(le(BASE.resolve("resultados/saida_AtualizacaoEP_100200.log")).contains("Atualização do EP"));
		// The downloads folder is emptied once the packages are applied.
		assertEquals(0, ep.resolve("tmp/downloads").toFile().list().length);
		String fim = atualizador.getResFimAtualizacao();
		assertTrue(fim.contains("versão 100100") && fim.contains("versão 100200"), fim);
		assertNull(atualizador.getExcecaoFinal());

		// A second run with nothing new still reports success, with the no-update message.
		assertTrue(atualizador.atualizar(true, false).isSucesso());
		assertEquals("Nenhuma atualização necessária: a versão já está atualizada.", atualizador.getResFimAtualizacao());
	}

	@Test
	void apenasDownloadDepoisApenasAplicacaoSemServidor() throws Exception {
		cenario.pacote("10.01.00", "EP", "");
		// With these flags the package is only downloaded: it stays in tmp/downloads and the
		// history stays empty.
		assertTrue(atualizador(porta).atualizar(false, true).isSucesso());
		assertTrue(Files.exists(ep.resolve("tmp/downloads/pacote_EP_100100.zip")));
		assertEquals("", le(ep.resolve("historico.txt")));

		// portaLivre gives a port with no server, so this run applies the package already
		// downloaded without reaching FTP.
		assertTrue(atualizador(portaLivre()).atualizar(false, false).isSucesso());
		assertEquals("EP_100100\n", le(ep.resolve("historico.txt")));
	}

	@Test
	void outraPastaEscolhidaDaALista() throws Exception {
		cenario.pacote("10.01.00", "EP", "");
		// The list is no longer under the default folder; setDiretorioRemoto below points the
		// updater to where it moved.
		Files.move(servida.resolve("atualizacoes"), servida.resolve("outra"));
		AtualizadorVersaoEP atualizador = atualizador(porta);
		atualizador.setDiretorioRemoto("/outra");
		assertTrue(atualizador.atualizar(true, false).isSucesso());
		assertEquals("EP_100100\n", le(ep.resolve("historico.txt")));
	}

	@Test
	void scriptComFalhaRestauraBackupEInterrompe() throws Exception {
		cenario.pacote("10.01.00", "EP", "");
		// This script changes config.properties and then exits 1, so the step for 100200 fails
		// after touching the install.
		cenario.pacote("10.02.00", "EP", "echo alterado > \"$1\"/bin/config.properties\nexit 1");
		cenario.pacote("10.03.00", "EP", "");
		AtualizadorVersaoEP atualizador = atualizador(porta);

		// The third argument, 100300, makes 10.03.00 the target version; the run stops at the
		// failure in 10.02.00.
		assertFalse(atualizador.atualizar(true, false, 100300).isSucesso());
		// The backup is restored, so the change made by the failed script is gone.
		assertEquals("original", le(ep.resolve("bin/config.properties")));
		assertFalse(le(ep.resolve("historico.txt")).contains("EP_100300"));
		assertNotNull(atualizador.getExcecaoFinal());
		// The result text starts with the failing version followed by " - ".
		assertTrue(atualizador.getResFimAtualizacao().startsWith("10.02.00 - "), atualizador.getResFimAtualizacao());
		// The error log of the failed step appears under the served folder, so it was uploaded to
		// the server.
		assertTrue(Files.exists(servida.resolve("resultados/erros_AtualizacaoEP_100200.log")));
	}

	@Test
	void servidorInacessivelOuListaAusenteFalhamAntesDeAplicar() throws Exception {
		AtualizadorVersaoEP semServidor = atualizador(portaLivre());
		assertFalse(semServidor.atualizar(true, false).isSucesso());
		// With no server on the port, the result holds the connection error, which contains
		// "failed".
		assertTrue(semServidor.getResFimAtualizacao().contains("failed"), semServidor.getResFimAtualizacao());

		AtualizadorVersaoEP semLista = atualizador(porta);
		assertFalse(semLista.atualizar(true, false).isSucesso());
		// The server is up but the scenario has no packages, so the result names the missing list
		// atualizacoes.novas.
		assertTrue(semLista.getResFimAtualizacao().contains("atualizacoes.novas"), semLista.getResFimAtualizacao());
		assertEquals("original", le(ep.resolve("bin/config.properties")));
	}

	@Test
	void argumentosErradosMostramUso() throws Exception {
		// Runs main in a separate JVM with the invalid argument "X". Standard error is merged into
		// the output, so the usage text is found on either stream.
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
				AtualizadorVersaoEP.class.getName(), "X").redirectErrorStream(true).start();
		String saida = new String(p.getInputStream().readAllBytes());
		// An invalid argument still ends with exit code 0 after the usage text is printed.
		assertEquals(0, p.waitFor());
		assertTrue(saida.contains("Uso: AtualizadorVersaoEP C <modo>"), saida);
	}
}
