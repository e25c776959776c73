/*
 * Checks that Logger writes files named param1_param2_sN.log under target/logs/<folder>, with N
 * going up for each new logger.
 */
package com.fensaro.utilities.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class LoggerTest {

	@Test
	void escreveArquivosNumeradosSobDiretorioLogger() throws Exception {
		// nanoTime gives a fresh folder, so numbering starts at s1.
		File dir = new File("target/logs/teste" + System.nanoTime());
		// Only the folder name is passed; the files are expected under target/logs.
		String[] caminho = { dir.getName() };
		String[] parametros = { "atualizador", "ep" };

		Logger.createLogger(caminho, parametros).log("primeira linha");
		File primeiro = new File(dir, "atualizador_ep_s1.log");
		assertTrue(Files.readString(primeiro.toPath()).contains("] primeira linha\n"));

		// With false a new file, s2, is opened.
		Logger.createLogger(caminho, parametros, false).log(new IllegalStateException("falha"));
		String segundo = Files.readString(new File(dir, "atualizador_ep_s2.log").toPath());
		assertTrue(segundo.contains("Exception Info:") && segundo.contains("falha"));

		// With true it appends to the last file, s2, instead of opening s3.
		Logger.createLogger(caminho, parametros, true).log("anexada");
		assertTrue(Files.readString(new File(dir, "atualizador_ep_s2.log").toPath()).contains("anexada"));
	}
}
