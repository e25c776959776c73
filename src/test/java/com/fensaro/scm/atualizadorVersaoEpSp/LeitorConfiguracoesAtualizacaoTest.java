/*
 * Writes the given lines to a temporary list file and reads them with
 * LeitorConfiguracoesAtualizacao. The resulting MapaAtualizacoes is turned into text so two reads
 * can be compared by content. The tests check that encrypted lines read the same as clear ones.
 * They also check that an undecryptable line or a blank first field raises ExcecaoEntradaInvalida
 * with a code.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoEntradaInvalida;
import com.fensaro.util.UtilCriptografia;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LeitorConfiguracoesAtualizacaoTest {

	@TempDir
	Path dir;

	private MapaAtualizacoes ler(String... linhas) throws Exception {
		Path arq = Files.write(Files.createTempFile(dir, "atualizacoes", ".novas"), List.of(linhas));
		return new LeitorConfiguracoesAtualizacao(arq.toFile()).pegarDadosNovasAtualizacoes(new IdentificadorAtualizacao(0, "EP"));
	}

	/**
	 * One line per key in iterator order: version and module, then each file's name and OS field
	 * joined by '|'.
	 */
	private static String texto(MapaAtualizacoes mapa) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Iterator chaves = mapa.getChaves(); chaves.hasNext();) {
			IdentificadorAtualizacao id = (IdentificadorAtualizacao) chaves.next();
			sb.append(id.getVersao()).append(id.getModuloAlvo());
			for (Iterator it = mapa.get(id); it.hasNext();) {
				ArquivoAtualizacao a = (ArquivoAtualizacao) it.next();
				sb.append(' ').append(a.get(ArquivoAtualizacao.NOME_ARQUIVO)).append('|').append(a.get(ArquivoAtualizacao.NOME_OS));
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	@Test
	void linhasCriptografadasValemComoClaras() throws Exception {
		String[] claras = { "# lista", "10.00.00;EP;a.zip", "10.00.00;EP;a.bat; OS", "10.04.00;EP;b.zip", "10.04.00;SP;c.zip" };
		String[] mistas = claras.clone();
		// Starting at index 2 keeps the comment and the first data line clear, so one file mixes
		// clear and encrypted lines.
		for (int i = 2; i < mistas.length; i++) {
			mistas[i] = UtilCriptografia.criptografar(claras[i]);
		}
		MapaAtualizacoes mapa = ler(claras);
		assertEquals(2, mapa.size());
		assertEquals(texto(mapa), texto(ler(mistas)));
	}

	@Test
	void linhaQueNaoDecriptografaDaEXC130() {
		// A line of 256 'F' characters does not decrypt, and the message must start with EXC130.
		ExcecaoEntradaInvalida e = assertThrows(ExcecaoEntradaInvalida.class, () -> ler("10.00.00;EP;a.zip", "F".repeat(256)));
		assertTrue(e.getMessage().startsWith("EXC130"));
	}

	@Test
	void primeiroCampoEmBrancoDaEXC009() {
		// A blank version field gives exactly the message EXC009, with no items after it.
		ExcecaoEntradaInvalida e = assertThrows(ExcecaoEntradaInvalida.class, () -> ler(" ;EP;a.zip"));
		assertEquals("EXC009", e.getMessage());
	}
}
