/*
 * Checks three areas: exception-to-message mapping, configuration constants loaded from the test
 * properties, and keyed collections that reject duplicates and report missing keys.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import static org.junit.jupiter.api.Assertions.*;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoConstanteInexistente;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRemocaoArquivo;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoJaExistente;
import org.junit.jupiter.api.Test;

class ConfiguracaoEMensagensTest {

	@Test
	void mapeadorPreencheItensDaMensagem() throws Exception {
		// A bare code maps to its plain description. With ";"-separated items, each item fills an
		// <item> placeholder and none is left over. An unknown code gives null, a message with no
		// code gives "", and an unknown message code throws.
		assertEquals(MensagensAtualizadorVersao.getDescricaoExcecao("EXC041"),
				MapeadorDeExcecoes.gerarMensagem(new ExcecaoRemocaoArquivo("EXC041")));
		String texto = MapeadorDeExcecoes.gerarMensagem(new ExcecaoRemocaoArquivo("EXC042;/dir;/dir/arq"));
		assertTrue(texto.contains("/dir") && texto.contains("/dir/arq") && !texto.contains("<item>"), texto);
		assertNull(MapeadorDeExcecoes.gerarMensagem(new Exception("EXC999")));
		assertEquals("", MapeadorDeExcecoes.gerarMensagem(new Exception("sem codigo")));
		assertThrows(ExcecaoObjetoInexistente.class, () -> MensagensAtualizadorVersao.getDescricaoMensagem("MSG999"));
	}

	@Test
	void constantesCarregamConfiguracaoEAcusamChaveAusente() throws Exception {
		// Values come from the test ConstantesAtualizadorVersao.properties. A missing key throws
		// with "EXC004;" followed by the key, the code;item form the mapper reads.
		ConstantesAtualizadorVersao constantes = ConstantesAtualizadorVersao.obterInstancia();
		assertEquals("127.0.0.1", constantes.getIpServidorFTP());
		assertEquals(50000, constantes.getVersaoInicialAtualizacao());
		ExcecaoConstanteInexistente e = assertThrows(ExcecaoConstanteInexistente.class,
				() -> constantes.getDescricao("CHAVE_AUSENTE"));
		assertEquals("EXC004;CHAVE_AUSENTE", e.getMessage());
		assertEquals("Segunda-feira", Mensagens.getDescricao("INST064"));
		// Unlike MensagensAtualizadorVersao, Mensagens returns a marker string for an unknown code
		// instead of throwing.
		assertEquals("MsgNotFound:INST999", Mensagens.getDescricao("INST999"));
	}

	@Test
	void colecoesIncluemBuscamEDeletam() throws Exception {
		// ColecaoConstante.busca returns the description string. A second "A" is rejected, and
		// after deleting by ChaveString the lookup throws.
		ColecaoConstante constantes = new ColecaoConstante();
		constantes.inclui(new Constante("A", "alfa"));
		assertEquals("alfa", constantes.busca("A"));
		assertThrows(ExcecaoObjetoJaExistente.class, () -> constantes.inclui(new Constante("A", "outra")));
		constantes.deleta(new ChaveString("A"));
		assertThrows(ExcecaoObjetoInexistente.class, () -> constantes.busca("A"));

		// Colecao.busca returns the stored object itself, so the caller casts it. The collection
		// is empty after its only item is deleted.
		Colecao colecao = new Colecao();
		colecao.inclui(new Constante("B", "beta"));
		assertEquals("beta", ((Constante) colecao.busca(new ChaveString("B"))).getDescricao());
		assertThrows(ExcecaoObjetoJaExistente.class, () -> colecao.inclui(new Constante("B", "beta")));
		colecao.deleta(new ChaveString("B"));
		assertTrue(colecao.vazio());
	}
}
