/*
 * Checks that DecriptografaAtualizacoes.main prints only the deciphered full cipher lines of
 * atualizacoes.novas.
 */
package com.fensaro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DecriptografaAtualizacoesTest {

	@Test
	void mainImprimeSoAsLinhasCriptografadas() throws Exception {
		// o programa le atualizacoes.novas da pasta de trabalho (a do projeto, no Maven)
		File arquivo = new File("atualizacoes.novas");
		// The test is skipped if a real file already exists, so that file is neither overwritten
		// nor deleted.
		assumeFalse(arquivo.exists());
		String linha = "10.00.00;EP;P2K-PRD-100000-EP.zip";
		String cripto = UtilCriptografia.criptografar(linha);
		try {
			// The lines are a "#" line holding truncated cipher text, a plain line and the full
			// cipher line; only the last should print.
			Files.writeString(arquivo.toPath(), "# " + cripto.substring(2) + "\n10.00.00;SP;claro.zip\n" + cripto + "\n");
			assertEquals(linha, UtilCriptografiaTest.saida(() -> DecriptografaAtualizacoes.main(new String[0])).trim());
		} finally {
			arquivo.delete();
		}
	}
}
