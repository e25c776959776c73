/*
 * Starts the update service as a separate JVM, each with its own working folder and configuration.
 * This JVM runs a message controller whose handler queues every update request and response it
 * gets, acting as the scheduler. Tests send messages to the child's port and poll the queue for
 * replies. The scheduler port is chosen once in BeforeAll and written into every child's
 * configuration, so it must exist before servico runs. The SP test walks one service through
 * update, restore, failed restore, second update and Java update in order, each step relying on
 * files left by the one before.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import static com.fensaro.scm.atualizadorVersaoEpSp.CenarioAtualizacao.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.fensaro.scm.atualizadorVersaoEpSp.gui.AtualizadorVersaoGui;
import com.fensaro.scm.mensagens.MensagemRequisicaoAtualizacaoVersao;
import com.fensaro.scm.mensagens.MensagemRespostaAtualizacaoVersao;
import com.fensaro.scm.tratadores.TratadorAtualizacaoEP;
import com.fensaro.services.communication.Host;
import com.fensaro.services.communication.Servico;
import com.fensaro.services.communication.messaging.ControladorDeMensagens;
import com.fensaro.services.communication.messaging.Mensagem;
import com.fensaro.services.communication.messaging.TratadorDeMensagens;
import com.fensaro.services.communication.messaging.TratadorDeMensagensNaoImediatas;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import servidorftp.ServidorFTP;

/**
 * O servico de mensagens iniciado como os usuarios o iniciam (AtualizadorVersaoGui nogui, em outro
 * processo, com a configuracao na pasta de trabalho); este processo faz o papel do agendador.
 */
class ServicoMensagensTest {

	/**
	 * Written by the controller's handler and read by the test thread. Tests clear it before
	 * sending and poll with a timeout.
	 */
	static final BlockingQueue<Mensagem> recebidas = new LinkedBlockingQueue<>();
	static int portaAgendador;

	/**
	 * Registers the response and request types so both reach trataMensagem, which only queues
	 * them.
	 */
	static class Agendador extends TratadorDeMensagensNaoImediatas {
		Agendador() throws Exception {
			incluiTipoDeMensagem(MensagemRespostaAtualizacaoVersao.class);
			incluiTipoDeMensagem(MensagemRequisicaoAtualizacaoVersao.class);
		}

		public void trataMensagem(Mensagem msg, Servico origem) {
			recebidas.add(msg);
		}
	}

	@BeforeAll
	static void iniciaAgendador() throws Exception {
		portaAgendador = portaLivre();
		// The port property is set before the controller is first obtained, so it listens on the
		// free port just chosen.
		System.setProperty(ControladorDeMensagens.PROPRIEDADE_PORTA, String.valueOf(portaAgendador));
		ControladorDeMensagens.getInstanciaControladorDeMensagens(new TratadorDeMensagens[] { new Agendador() }, null);
	}

	@AfterAll
	static void limpaJre() throws Exception {
		// Removes what the JAVA package script leaves under /p2ksp: the history file it appends to
		// and the bin folder it copies.
		Files.deleteIfExists(Path.of("/p2ksp/historico.txt"));
		apaga(Path.of("/p2ksp/bin"));
	}

	/** Inicia o servico numa pasta com a configuracao ajustada; devolve a porta em que escuta. */
	private static Process servico(String nome, int porta, String... ajustes) throws Exception {
		// Loads the packaged configuration and points the scheduler address at this JVM.
		Properties conf = new Properties();
		try (InputStream in = ServicoMensagensTest.class.getResourceAsStream("/ConstantesAtualizadorVersao.properties")) {
			conf.load(new java.io.InputStreamReader(in, "UTF-8"));
		}
		conf.setProperty("IP_AGENDADOR", "127.0.0.1");
		conf.setProperty("PORTA_AGENDADOR", String.valueOf(portaAgendador));
		// The adjustments come in key and value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ajustes.length; i += 2) {
			conf.setProperty(ajustes[i], ajustes[i + 1]);
		}
		Path pasta = Files.createDirectories(Path.of("target", nome));
		// Removes any cache file an earlier run left in the same folder under target.
		Files.deleteIfExists(pasta.resolve("cacheAtualizador.dat"));
		try (java.io.Writer w = Files.newBufferedWriter(pasta.resolve("ConstantesAtualizadorVersao.properties"))) {
			conf.store(w, null);
		}
		// The child JVM gets the controller port as a system property and the arguments nogui plus
		// "server" for the ep folder, an empty string otherwise. Its output goes to servico.log.
		Process p = new ProcessBuilder("java", "-D" + ControladorDeMensagens.PROPRIEDADE_PORTA + "=" + porta, "-cp",
				System.getProperty("java.class.path"), AtualizadorVersaoGui.class.getName(), "nogui", nome.equals("ep") ? "server" : "")
				.directory(pasta.toFile()).redirectErrorStream(true).redirectOutput(pasta.resolve("servico.log").toFile()).start();
		// Tries to connect up to 100 times, 100 ms apart (about 10 seconds), returning as soon as
		// the port accepts. Otherwise it kills the process and throws.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", porta)) {
				return p;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		p.destroy();
		throw new IllegalStateException("servico " + nome + " nao iniciou");
	}

	private static MensagemRequisicaoAtualizacaoVersao requisicao(String tipo, int versao, String etapa) {
		return new MensagemRequisicaoAtualizacaoVersao(null, "01", tipo, versao, 0, new Timestamp(0),
				MensagemRequisicaoAtualizacaoVersao.STATUS_PENDENTE, "1#SP#10.0.0.7", "SP", "127.0.0.1", etapa);
	}

	private static void envia(Mensagem msg, int porta) throws Exception {
		ControladorDeMensagens.getInstanciaControladorDeMensagens().enviaMensagem(msg, new Servico(new Host("127.0.0.1"), String.valueOf(porta)));
	}

	/**
	 * Waits up to 60 seconds. A missing reply fails the test, and a request arriving here instead
	 * would fail the cast.
	 */
	private static MensagemRespostaAtualizacaoVersao resposta() throws Exception {
		Mensagem m = recebidas.poll(60, TimeUnit.SECONDS);
		assertNotNull(m, "sem resposta");
		return (MensagemRespostaAtualizacaoVersao) m;
	}

	@Test
	void servicoSPAtualizaRestauraEAtualizaJava() throws Exception {
		Path servida = Path.of("target/ftpServico").toAbsolutePath();
		CenarioAtualizacao cenario = new CenarioAtualizacao(servida);
		Path sp = BASE.resolve("p2ksp");
		escreve(sp.resolve("bin/versaoSP.dat"), "11.09.00\n");
		escreve(sp.resolve("bin/sp.properties"), "sp=original");
		escreve(sp.resolve("sp_lj01/bin/loja.properties"), "loja=original");
		// The GERAL 11.10.00 script overwrites sp.properties with sp=novo, so the later restore
		// can be seen bringing back sp=original.
		cenario.pacote("11.10.00", "GERAL", "echo sp=novo > \"$1\"/bin/sp.properties");
		cenario.pacote("11.10.00", "SP", "");
		cenario.pacote("11.11.00", "SP", "");
		cenario.pacote("01.08.00", "JAVA", "");
		int portaFTP = portaLivre(), porta = portaLivre();
		FtpServer ftp = ServidorFTP.iniciar(servida.toFile(), portaFTP);
		Process servico = servico("sp", porta, "TIPO_ATUALIZADOR", "SP", "PORTA_FTP", String.valueOf(portaFTP),
				"PORTA_UPLOAD_FTP", String.valueOf(portaFTP));
		try {
			recebidas.clear();
			// Type 1 with target 111100 replies twice, status 2 and then 3. GERAL 11.10.00 and SP
			// 11.10.00 and 11.11.00 are applied.
			envia(requisicao("1", 111100, "1"), porta);
			assertEquals("2", resposta().getStatusAtualizacao());
			MensagemRespostaAtualizacaoVersao fim = resposta();
			assertEquals("3", fim.getStatusAtualizacao(), fim.getDescricaoErro());
			assertEquals("GERAL_111000\n", le(sp.resolve("historico.txt")));
			assertEquals("SP_111000\nSP_111100\n", le(sp.resolve("sp_lj01/historico.txt")));
			// One line per SP version installed, as version#IP, with the IP taken from the
			// request.
			assertEquals("11.10.00#10.0.0.7\n11.11.00#10.0.0.7\n", le(sp.resolve("sp_lj01/versaoAtualizacaoComponentes.dat")));

			// The store file is changed after the update so the restore can be seen reverting it.
			escreve(sp.resolve("sp_lj01/bin/loja.properties"), "loja=alterada");
			// Type 3 restores. The final reply carries 110900, the version from before the update,
			// and both property files return to their original text.
			envia(requisicao("3", 0, "1"), porta);
			assertEquals("2", resposta().getStatusAtualizacao());
			fim = resposta();
			assertEquals("3", fim.getStatusAtualizacao());
			assertEquals(110900, fim.getVersao());
			assertEquals("sp=original", le(sp.resolve("bin/sp.properties")));
			assertEquals("loja=original", le(sp.resolve("sp_lj01/bin/loja.properties")));

			// Without the backup version file, the restore ends with status 4 and the error flag
			// set.
			Files.delete(sp.resolve("bin/versaoSP_backup.dat"));
			envia(requisicao("3", 0, "1"), porta);
			assertEquals("2", resposta().getStatusAtualizacao());
			fim = resposta();
			assertEquals("4", fim.getStatusAtualizacao());
			assertTrue(fim.isOcorreuErro());

			// Segunda atualizacao no mesmo servico: o arquivo de componentes so recebe o que ela instalou
			Files.delete(sp.resolve("sp_lj01/versaoAtualizacaoComponentes.dat"));
			envia(requisicao("1", 111000, "1"), porta);
			resposta();
			assertEquals("3", resposta().getStatusAtualizacao());
			assertEquals("11.10.00#10.0.0.7\n", le(sp.resolve("sp_lj01/versaoAtualizacaoComponentes.dat")));

			// Type 7 applies the JAVA package into /p2ksp. Both replies are read and the history
			// written there is checked.
			envia(requisicao("7", 0, "1"), porta);
			resposta();
			resposta();
			assertEquals("JAVA_010800\n", le(Path.of("/p2ksp/historico.txt")));
		} finally {
			servico.destroy();
			ftp.stop();
		}
	}

	@Test
	void servicoEPRepassaRequisicoesERespostas() throws Exception {
		int porta = portaLivre();
		// The EP service runs without an FTP server and forwards requests to this JVM's port.
		Process servico = servico("ep", porta, "PORTA_REQUISICAO_VERSAO", String.valueOf(portaAgendador));
		try {
			recebidas.clear();
			// A request sent with step "0" arrives forwarded with step "1" and upload folder
			// "/resultados/".
			envia(requisicao("1", 111000, "0"), porta);
			MensagemRequisicaoAtualizacaoVersao repassada = (MensagemRequisicaoAtualizacaoVersao) recebidas.poll(30, TimeUnit.SECONDS);
			assertEquals("1", repassada.getEtapaEnvio());
			assertEquals("/resultados/", repassada.getDirRemotoUpload());

			envia(requisicao("7", 0, "1"), porta);
			assertEquals("7", ((MensagemRequisicaoAtualizacaoVersao) recebidas.poll(30, TimeUnit.SECONDS)).getTipoAtualizacao());

			// Responses sent to the EP service come back here. Type 3 keeps the version, and type
			// 5 raises the step by one, 0 to 1 and 1 to 2.
			MensagemRespostaAtualizacaoVersao msg = new MensagemRespostaAtualizacaoVersao();
			msg.setTipoAtualizacao("3");
			msg.setVersao(110900);
			envia(msg, porta);
			assertEquals(110900, resposta().getVersao());

			msg.setTipoAtualizacao("5");
			msg.setEtapaEnvio("0");
			envia(msg, porta);
			assertEquals("1", resposta().getEtapaEnvio());
			msg.setEtapaEnvio("1");
			envia(msg, porta);
			assertEquals("2", resposta().getEtapaEnvio());
		} finally {
			servico.destroy();
		}
	}

	@Test
	void respostaDeComponenteEPAbreAJanela() throws Exception {
		// Runs in this JVM. An SP response opens no window, while an EP response opens
		// AtualizadorVersaoGui and returns the same message object. All windows are disposed
		// afterwards.
		assumeFalse(GraphicsEnvironment.isHeadless(), "sem display");
		MensagemRespostaAtualizacaoVersao msg = new MensagemRespostaAtualizacaoVersao();
		msg.setTipoComponente("SP");
		new TratadorAtualizacaoEP().trataMensagem(msg, null);
		assertFalse(janelaAberta());
		msg.setTipoComponente("EP");
		assertSame(msg, new TratadorAtualizacaoEP().trataMensagem(msg, null));
		assertTrue(janelaAberta());
		for (Window w : Window.getWindows()) {
			SwingUtilities.invokeAndWait(w::dispose);
		}
	}

	/**
	 * True only if an AtualizadorVersaoGui is actually showing, not merely created.
	 */
	private static boolean janelaAberta() {
		for (Window w : Window.getWindows()) {
			if (w instanceof AtualizadorVersaoGui && w.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
