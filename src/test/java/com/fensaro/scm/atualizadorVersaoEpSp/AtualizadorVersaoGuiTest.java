/*
 * Drives the real update window against a local FTP server. Each test builds a fresh scenario (the
 * served folder and the installation under BASE) and publishes packages. It starts the server on
 * the configured FTP port, creates the window on the Swing event thread and calls the OK handler
 * directly. It then checks the history files that the package scripts append to and the report
 * file. Both tests are skipped without a display, and the SP test deletes its working-directory
 * configuration copy in finally.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import static com.fensaro.scm.atualizadorVersaoEpSp.CenarioAtualizacao.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.fensaro.scm.atualizadorVersaoEpSp.gui.AtualizadorVersaoGui;
import com.fensaro.scm.atualizadorVersaoEpSp.gui.VisualizadorTexto;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.Test;
import servidorftp.ServidorFTP;

/**
 * A janela de verdade (TIPO_ATUALIZADOR=EP da configuracao, ou SP numa copia dela na pasta de
 * trabalho) sob um display (xvfb-run no CI).
 */
class AtualizadorVersaoGuiTest {

	/**
	 * Depth-first search by Swing component name, checking a component before descending into it
	 * and returning the first match in child order. It returns null when nothing matches, so a
	 * renamed component makes the callers' casts and isEnabled calls fail with a
	 * NullPointerException.
	 */
	private static Component componente(Container pai, String nome) {
		for (Component c : pai.getComponents()) {
			Component achado = nome.equals(c.getName()) ? c : (c instanceof Container ? componente((Container) c, nome) : null);
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	@Test
	void janelaOpcoesAtualizacaoSemEventoERelatorio() throws Exception {
		// A failed assumption marks the test as skipped rather than failed, because creating a
		// JFrame on a headless JVM throws HeadlessException.
		assumeFalse(GraphicsEnvironment.isHeadless(), "sem display");
		Path servida = Path.of("target/ftpGui").toAbsolutePath();
		CenarioAtualizacao cenario = new CenarioAtualizacao(servida);
		// The installed EP version is 10.00.00, so the single 10.01.00 package is pending. Its
		// script appends EP_100100 to historico.txt, which is what the assertion after OK reads.
		escreve(BASE.resolve("ep/bin/versaoEP.dat"), "10.00.00\n");
		cenario.pacote("10.01.00", "EP", "");
		FtpServer servidor = ServidorFTP.iniciar(servida.toFile(), ConstantesAtualizadorVersao.obterInstancia().getPortaFTP());
		try {
			// A one-element array lets the event-thread lambda hand the window back, because a
			// local captured by a lambda must be effectively final.
			AtualizadorVersaoGui[] janela = new AtualizadorVersaoGui[1];
			SwingUtilities.invokeAndWait(() -> janela[0] = new AtualizadorVersaoGui());
			Container painel = janela[0].getContentPane();
			assertTrue(janela[0].getTitle().endsWith(" - " + AtualizadorVersao.VERSAO_APLICACAO));
			// Initial state: complete update selected and download-only disabled. Clicking the
			// step-by-step option enables both step choices.
			assertTrue(((JRadioButton) componente(painel, "jrbtnAtualCompleta")).isSelected());
			assertFalse(componente(painel, "jrbtnApenasDownload").isEnabled());
			SwingUtilities.invokeAndWait(() -> ((JRadioButton) componente(painel, "jrbtnAtualEtapas")).doClick());
			assertTrue(componente(painel, "jrbtnApenasDownload").isEnabled() && componente(painel, "jrbtnApenasAplicacao").isEnabled());

			// The handler runs on the event thread with a null event. The file checks that follow
			// run immediately, so they expect the update to be finished when invokeAndWait
			// returns.
			SwingUtilities.invokeAndWait(() -> janela[0].jbtnOK_ActionPerformed(null));
			assertEquals("EP_100100\n", le(BASE.resolve("ep/historico.txt")));
			String relatorio = le(BASE.resolve("resultados/resultadoAtualizacao.txt"));
			// The version shows as the six-digit number 100100, which is 10.01.00 without dots.
			assertTrue(relatorio.contains("Relatório de atualização de versão") && relatorio.contains("versão 100100"), relatorio);
			// O argumento EP de main faz a atualizacao completa sem perguntar
			cenario.pacote("10.02.00", "EP", "");
			// main runs on the test thread. The newly appended 10.02.00 package makes the history
			// gain a second line, EP_100200.
			AtualizadorVersaoGui.main(new String[] { "EP" });
			assertTrue(le(BASE.resolve("ep/historico.txt")).endsWith("EP_100200\n"), le(BASE.resolve("ep/historico.txt")));

			SwingUtilities.invokeAndWait(() -> {
				try {
					janela[0].visualizaRelatorio();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			// Every open window is disposed while scanning, including the main window and the
			// viewer, and the flag records whether a showing VisualizadorTexto was among them.
			boolean visualizador = false;
			for (Window w : Window.getWindows()) {
				visualizador |= w instanceof VisualizadorTexto && w.isShowing();
				SwingUtilities.invokeAndWait(w::dispose);
			}
			assertTrue(visualizador);
		} finally {
			servidor.stop();
		}
	}

	@Test
	void janelaSPAtualizaGeralESPDaVersao() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "sem display");
		Path servida = Path.of("target/ftpGui").toAbsolutePath();
		CenarioAtualizacao cenario = new CenarioAtualizacao(servida);
		// The SP version file uses the keyed form. The empty sp_lj01 folder gives the SP package a
		// store folder to install into.
		escreve(BASE.resolve("p2ksp/bin/versaoSP.dat"), "VERSAO_SP = 11.00.00\n");
		Files.createDirectories(BASE.resolve("p2ksp/sp_lj01"));
		cenario.pacote("11.01.00", "GERAL", "");
		cenario.pacote("11.01.00", "SP", "");
		Path conf = Path.of("ConstantesAtualizadorVersao.properties");
		// Reads the configuration from the classpath and writes a copy with the type switched to
		// SP into the working directory.
		String original = new String(getClass().getResourceAsStream("/" + conf).readAllBytes(), "UTF-8");
		Files.writeString(conf, original.replace("TIPO_ATUALIZADOR=EP", "TIPO_ATUALIZADOR=SP"));
		FtpServer servidor = ServidorFTP.iniciar(servida.toFile(), ConstantesAtualizadorVersao.obterInstancia().getPortaFTP());
		try {
			AtualizadorVersaoGui[] janela = new AtualizadorVersaoGui[1];
			SwingUtilities.invokeAndWait(() -> janela[0] = new AtualizadorVersaoGui());
			SwingUtilities.invokeAndWait(() -> janela[0].jbtnOK_ActionPerformed(null));
			// The GERAL package lands in p2ksp itself and the SP package in the store folder
			// sp_lj01.
			assertEquals("GERAL_110100\n", le(BASE.resolve("p2ksp/historico.txt")));
			assertEquals("SP_110100\n", le(BASE.resolve("p2ksp/sp_lj01/historico.txt")));
			assertTrue(le(BASE.resolve("resultados/resultadoAtualizacao.txt")).contains("sp_lj01/ para a versão 110100"));
			SwingUtilities.invokeAndWait(janela[0]::dispose);
		} finally {
			Files.delete(conf);
			servidor.stop();
		}
	}
}
