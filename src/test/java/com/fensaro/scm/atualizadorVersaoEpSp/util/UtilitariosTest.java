/*
 * Exercises utility classes directly: printf-style formatting, remote and local folder naming,
 * folder clearing, file append and copy, the backup version file, clock time arithmetic and value
 * comparison. The file checks work inside the @TempDir folder.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import static org.junit.jupiter.api.Assertions.*;

import com.fensaro.info.datas.Hora;
import com.fensaro.info.datas.excecoes.ExcecaoHorasInvalida;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoDirInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRemocaoArquivo;
import com.fensaro.scm.lib.util.CSIBigDecimal;
import com.fensaro.util.CSISecurity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitariosTest {

	@TempDir
	Path dir;

	@Test
	void sprintfFormataConversoesComLarguraEPrecisao() {
		// Traced: %4d pads 42 to "  42", %x turns 255 into ff, %-5s left-justifies ab to five
		// characters, %.2f rounds 3.14159 to 3.14, and %% gives one percent sign.
		assertEquals("v=  42|ff|ab   |x|3.14|100%",
				CSISecurity.sprintf("v=%4d|%x|%-5s|%c|%.2f|100%%", new Object[] { 42, 255, "ab", 'x', 3.14159 }));
		// A CSIBigDecimal is accepted by %d and printed as 7.
		assertEquals("7", CSISecurity.sprintf("%d", new Object[] { new CSIBigDecimal("7") }));
	}

	@Test
	void diretoriosRemotosELocais() throws Exception {
		// A relative path with a folder appends that folder to the remote base. A bare name gives
		// the base itself. An absolute path gives its own folder and ignores the base.
		assertEquals("/r/a/", UtilitarioDiretorios.gerarDiretorioRemotoDownload("a/b.zip", "/r/"));
		assertEquals("/r/", UtilitarioDiretorios.gerarDiretorioRemotoDownload("b.zip", "/r/"));
		assertEquals("/abs/", UtilitarioDiretorios.gerarDiretorioRemotoDownload("/abs/b.zip", "/r/"));
		// Spaces are trimmed, backslashes become slashes and a trailing slash is added. A blank
		// local folder is rejected.
		assertEquals("a/b/", UtilitarioDiretorios.padronizarDiretorioFTP(" a\\b "));
		assertThrows(ExcecaoDirInvalido.class, () -> UtilitarioDiretorios.padronizarDiretorioLocal(" "));

		Files.createDirectories(dir.resolve("sub/x"));
		Files.writeString(dir.resolve("sub/x/y.txt"), "y");
		// Removes the nested contents but keeps the folder. A folder that does not exist throws
		// EXC041.
		UtilitarioDiretorios.limparDiretorio(dir.toFile());
		assertEquals(0, dir.toFile().list().length);
		ExcecaoRemocaoArquivo e = assertThrows(ExcecaoRemocaoArquivo.class,
				() -> UtilitarioDiretorios.limparDiretorio(new File(dir.toFile(), "nao")));
		assertEquals("EXC041", e.getMessage());
	}

	@Test
	void arquivosEVersaoDeBackup() throws Exception {
		String a = dir.resolve("a.txt").toString(), b = dir.resolve("b.txt").toString();
		// a becomes "umdois" and is copied to b. Appending a to b gives "umdoisumdois". Copying a
		// missing file returns false instead of throwing.
		assertTrue(FileUtils.appendFile(a, "um"));
		assertTrue(FileUtils.appendFile(a, "dois"));
		assertTrue(FileUtils.copyFile(a, b));
		assertTrue(FileUtils.appendFromFile(a, b));
		assertEquals("umdoisumdois", Files.readString(Path.of(b)));
		assertFalse(FileUtils.copyFile(dir.resolve("nao").toString(), b));

		// The folder is passed with a trailing separator, both when writing and when reading.
		VersaoBackup.escreveArquivo(dir + File.separator, "11.09.00", "11.10.00");
		VersaoBackup versao = new VersaoBackup(dir + File.separator);
		assertEquals("11.09.00", versao.getVersaoBackup());
		assertEquals("11.10.00", versao.getVersaoNova());
	}

	@Test
	void horaEComparacoes() throws Exception {
		// 23:50 plus 75 minutes wraps past midnight to 01:05:00, printed as HHmmss.
		assertEquals("010500", new Hora(23, 50, 0).somaMinutos(75).horaToString());
		assertTrue(new Hora(8, 0, 0).antes(new Hora(8, 0, 1)) && new Hora(8, 0, 1).depois(new Hora(8, 0, 0)));
		// Hour 24 is out of range and throws.
		assertThrows(ExcecaoHorasInvalida.class, () -> new Hora(24, 0, 0));
		// Equal decimals compare true, and null against a non-null value compares false without
		// throwing.
		assertTrue(Procedimentos.compara(new CSIBigDecimal("1.50"), new CSIBigDecimal("1.50")));
		assertFalse(Procedimentos.compara((Object) null, "x"));
	}
}
