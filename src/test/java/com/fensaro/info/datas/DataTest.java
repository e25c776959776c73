/*
 * Tests the date and time types: weekday names printed by Semana.main, adding and subtracting days
 * across month, year and leap-year boundaries, ordering with and without a time, equality as hash
 * keys, and rejection of invalid days.
 */
package com.fensaro.info.datas;

import static org.junit.jupiter.api.Assertions.*;

import com.fensaro.info.datas.excecoes.ExcecaoDiaInvalido;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.Test;

class DataTest {

	@Test
	void semanaMainImprimeDiaDaSemanaDasDatas() {
		// The real stream is kept so the finally block can restore it even if main throws.
		PrintStream original = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(saida));
		try {
			Semana.main(new String[0]);
		} finally {
			System.setOut(original);
		}
		String texto = saida.toString();
		assertTrue(texto.contains("01/01/2011 = Sábado"), texto);
		assertTrue(texto.contains("14/01/1999 = Quinta-feira"), texto);
		assertTrue(texto.contains("05/07/1997 = Sábado"), texto);
	}

	@Test
	void aritmeticaComparacaoEFormato() throws Exception {
		// Only the year is compared, because the current day and time cannot be fixed in the test.
		Data hoje = new Data();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), hoje.getAno());

		Data fimDeAno = new Data(31, 12, 2010);
		assertEquals("20110101", fimDeAno.somaDias(1).dataToString());
		// 2010 is not a leap year, so 28/02 plus one day gives 01/03.
		assertEquals("20100301", new Data(28, 2, 2010).somaDias(1).dataToString());
		// 2012 is a leap year, so 01/03 minus one day gives 29/02.
		assertEquals("20120229", new Data(1, 3, 2012).subtraiDias(1).dataToString());
		assertEquals("20101231", new Data(1, 1, 2011).subtraiDias(1).dataToString());

		assertTrue(fimDeAno.antes(new Data(1, 1, 2011)));
		assertTrue(new Data(1, 1, 2011).depois(fimDeAno));
		assertFalse(fimDeAno.depois(fimDeAno.somaDias(1)));
		// Same day, so the order comes from the hours.
		assertTrue(new Data(1, 1, 2011, new Hora(8, 0, 0)).antes(new Data(1, 1, 2011, new Hora(9, 0, 0))));
		assertEquals("Domingo", new Data(2, 1, 2011).getDiaDaSemana().getNome());
	}

	@Test
	void somaSegundosNegativaVoltaAntesDaMeiaNoite() throws Exception {
		// 00:00:10 minus 20 s is -10 s, which wraps to 86390 s, that is 23:59:50.
		assertEquals("235950", new Hora(0, 0, 10).somaSegundos(-20).horaToString());
	}

	@Test
	void datasEHorasIguaisValemComoChave() throws Exception {
		// A set of size 1 needs equals and hashCode to agree for equal values.
		assertEquals(1, new HashSet<>(List.of(new Hora(8, 0, 0), new Hora(8, 0, 0))).size());
		assertEquals(1, new HashSet<>(List.of(new Data(1, 1, 2011), new Data(1, 1, 2011))).size());
	}

	@Test
	void diaInvalidoLancaExcecao() {
		// 30/02/2011 does not exist in a non-leap February, and day 0 is never valid.
		assertThrows(ExcecaoDiaInvalido.class, () -> new Data(30, 2, 2011));
		assertThrows(ExcecaoDiaInvalido.class, () -> new Data(0, 1, 2011));
	}
}
