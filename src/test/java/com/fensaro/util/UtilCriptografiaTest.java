/*
 * Captures System.out to check what UtilCriptografia.main prints.
 */
package com.fensaro.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class UtilCriptografiaTest {

	/**
	 * System.out is restored in the finally block even when r throws; autoflush makes every
	 * println land in the buffer.
	 */
	static String saida(Runnable r) {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			r.run();
		} finally {
			System.setOut(original);
		}
		return buffer.toString();
	}

	@Test
	void mainImprimeUmaLinhaHexaPorEntrada() throws Exception {
		// \R splits on any line break, whatever the platform.
		String[] linhas = saida(() -> UtilCriptografia.main(new String[0])).split("\\R");
		assertEquals(25, linhas.length);
		for (String linha : linhas) {
			// 256 lowercase hex digits are 128 bytes of cipher text.
			assertTrue(linha.matches("[0-9a-f]{256}"), linha);
		}
		assertEquals("10.00.00;EP;P2K-PRD-100000-EP.zip", UtilCriptografia.decriptografar(linhas[0]));
	}
}
