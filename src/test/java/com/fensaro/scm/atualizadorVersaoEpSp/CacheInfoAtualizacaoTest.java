package com.fensaro.scm.atualizadorVersaoEpSp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * O cache fica em cacheAtualizador.dat na pasta de trabalho: cada passo roda numa JVM propria
 * dentro da pasta temporaria.
 */
class CacheInfoAtualizacaoTest {

	@TempDir
	Path tmp;

	/** Primeiro passo: grava um mapa (IdentificadorAtualizacao precisa do AtualizadorVersaoEP). */
	public static void main(String[] args) throws Exception {
		CacheInfoAtualizacao cache = new CacheInfoAtualizacao();
		cache.incluiMapaAtualizacao("MAPA_2", new MapaAtualizacoes());
	}

	private String roda(Class<?> classe) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), classe.getName())
				.directory(tmp.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String saida = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		return saida;
	}

	@Test
	void mainMostraAsChavesGuardadasPorOutraInstancia() throws Exception {
		roda(CacheInfoAtualizacaoTest.class);
		assertTrue(new File(tmp.toFile(), "cacheAtualizador.dat").isFile());
		// A fresh JVM must list the key written by the other process, proving the cache is read
		// from the file.
		assertEquals("CHAVE ---> MAPA_2\n", roda(CacheInfoAtualizacao.class));
	}
}
