/*
 * Checks how a database config file is read: fields are joined by "{#$#}", and a file missing
 * PASSWORD, or a file that does not exist, makes both CSIParametrosConfigBD and
 * DatabaseConnectionVersao throw ExcecaoArquivoBDCriptografadoInvalido. A complete file then gives
 * a working H2 connection whose URL and user come from that file.
 */
package com.fensaro.scm.database;

import static org.junit.jupiter.api.Assertions.*;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoBDCriptografadoInvalido;
import com.fensaro.util.CSIParametrosConfigBD;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseConnectionVersaoTest
{
	/**
	 * The %s takes a path inside the temporary folder, so H2 keeps its database file there;
	 * PASSWORD is left out here and added only for the valid file.
	 */
	static final String CAMPOS = "NOME_CLASS_DRIVER=org.h2.Driver{#$#}URL_BANCO=jdbc:h2:%s{#$#}USUARIO=sa{#$#}"
			+ "SUB_CLASS_FACTORY=h2{#$#}NOME_ARQ_CODS_ERRO=codErrosBD";

	// CSIParametrosConfigBD guarda a primeira instancia valida: os arquivos invalidos vem antes
	@Test
	void conectaComOsParametrosDoArquivo(@TempDir Path dir) throws Exception
	{
		// This file has every field but PASSWORD, and the test expects it to be rejected.
		Path semSenha = Files.writeString(dir.resolve("semSenha.cfg"), String.format(CAMPOS, dir.resolve("v")));
		assertThrows(ExcecaoArquivoBDCriptografadoInvalido.class, () -> CSIParametrosConfigBD.getInstance(semSenha.toString()));
		assertThrows(ExcecaoArquivoBDCriptografadoInvalido.class,
				() -> CSIParametrosConfigBD.getInstance(dir.resolve("inexistente.cfg").toString()));

		// Sem o arquivo a conexao falha com erro, e a chamada seguinte tenta de novo
		assertThrows(ExcecaoArquivoBDCriptografadoInvalido.class,
				() -> DatabaseConnectionVersao.getInstancia(dir.resolve("inexistente.cfg").toString()));

		// Adding "{#$#}PASSWORD=s" completes the field list, so this is the first valid instance.
		Path arquivo = Files.writeString(dir.resolve("bd.cfg"), String.format(CAMPOS, dir.resolve("v")) + "{#$#}PASSWORD=s\n");
		DatabaseConnectionVersao versao = DatabaseConnectionVersao.getInstancia(arquivo.toString());
		assertEquals("jdbc:h2:" + dir.resolve("v"), versao.getUrlDatabase());
		ResultSet rs = versao.getDatabaseConnection().select("SELECT CURRENT_USER");
		assertTrue(rs.next());
		// H2 stores the unquoted login sa in upper case.
		assertEquals("SA", rs.getString(1));
		versao.getDatabaseConnection().disconnect();
	}
}
