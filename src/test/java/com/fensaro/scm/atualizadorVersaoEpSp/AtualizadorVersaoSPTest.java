/*
 * Runs AtualizadorVersaoSP directly against FTP and SFTP test servers. Before each test the
 * installation is at 11.09.00 with one store, sp_lj01. The served list has GERAL and SP for
 * 11.10.00, GERAL for 11.11.00 and SP for 11.12.00, so the target version decides which packages
 * are applied.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import static com.fensaro.scm.atualizadorVersaoEpSp.CenarioAtualizacao.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.ftpserver.FtpServer;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import servidorftp.ServidorFTP;
import servidorftp.ServidorSftpTeste;

/**
 * Precisa do JRE do SP em /p2ksp/jre (o README e o .ci/run ligam o Java desta maquina).
 */
class AtualizadorVersaoSPTest {

	Path sp = BASE.resolve("p2ksp");
	Path servida = Path.of("target/ftpSP").toAbsolutePath();
	CenarioAtualizacao cenario;

	@BeforeEach
	void instalacao() throws Exception {
		cenario = new CenarioAtualizacao(servida);
		// Written here as the bare "11.09.00", yet the backup checked later holds the keyed form
		// "VERSAO_SP = 11.09.00".
		escreve(sp.resolve("bin/versaoSP.dat"), "11.09.00\n");
		escreve(sp.resolve("sp_lj01/bin/loja.properties"), "loja=01");
		cenario.pacote("11.10.00", "GERAL", "");
		cenario.pacote("11.10.00", "SP", "");
		cenario.pacote("11.11.00", "GERAL", "");
		cenario.pacote("11.12.00", "SP", "");
	}

	/**
	 * One server both serves the packages and receives the results, so the download and upload
	 * ports are the same.
	 */
	private AtualizadorVersaoSP atualizador(int porta) throws Exception {
		AtualizadorVersaoSP atualizador = new AtualizadorVersaoSP();
		atualizador.setPortaDownloadFTP(porta);
		atualizador.setPortaUploadFTP(porta);
		return atualizador;
	}

	@Test
	void atualizaSecaoGeralELojaAte111100EEnviaResultados() throws Exception {
		int porta = portaLivre();
		FtpServer servidor = ServidorFTP.iniciar(servida.toFile(), porta);
		try {
			AtualizadorVersaoSP atualizador = atualizador(porta);
			// Target 111100 applies GERAL 11.10.00 and 11.11.00 but only SP 11.10.00, since
			// 11.12.00 is above the target. That gives two GERAL lines and one SP line.
			assertTrue(atualizador.atualizar(true, false, 111100, false).isSucesso());
			assertEquals("GERAL_111000\nGERAL_111100\n", le(sp.resolve("historico.txt")));
			assertEquals("SP_111000\n", le(sp.resolve("sp_lj01/historico.txt")));
			assertTrue(Files.exists(sp.resolve("sp_lj01/bin/arq_SP_111000.txt")));
			assertEquals("VERSAO_SP = 11.09.00", le(sp.resolve("bin/versaoSP_backup.dat")).trim());
			// The per-store log for 11.10.00 is uploaded to the same server under
			// resultados/p2ksp/sp_lj01.
			assertTrue(Files.exists(servida.resolve("resultados/p2ksp/sp_lj01/saida_AtualizacaoSPs_11.10.00.log")));
			assertTrue(atualizador.getResFimAtualizacao().contains("versão 111100"));
		} finally {
			servidor.stop();
		}
	}

	@Test
	void tipoSftpBaixaPorSftp() throws Exception {
		ConstantesAtualizadorVersao constantes = ConstantesAtualizadorVersao.obterInstancia();
		SshServer servidor = ServidorSftpTeste.iniciar(servida.toFile(), constantes.getLoginFTP(), constantes.getSenhaFTP());
		// The SFTP type is set on the shared constants singleton, so finally restores FTP for the
		// other tests.
		constantes.setTipoFtp("SFTP");
		try {
			AtualizadorVersaoSP atualizador = atualizador(servidor.getPort());
			atualizador.setLoginUploadFTP(constantes.getLoginFTP());
			atualizador.setSenhaUploadFTP(constantes.getSenhaFTP());
			// Target 111000 applies only the 11.10.00 packages.
			assertTrue(atualizador.atualizar(true, false, 111000, false).isSucesso());
			assertEquals("GERAL_111000\n", le(sp.resolve("historico.txt")));
			assertTrue(Files.exists(servida.resolve("resultados/p2ksp/sp_lj01/erros_AtualizacaoSPs_11.10.00.log")));
		} finally {
			constantes.setTipoFtp("FTP");
			servidor.stop();
		}
	}
}
