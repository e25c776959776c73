/*
 * Tests CadDatabaseConnection, which stores a catalog of libraries, packages, classes and
 * class-to-class dependencies, against the "Libs" data source. Before each test the shared static
 * connection reconnects and empties the five tables. The expected codes show numbering starting at
 * 1 in every test. Rows are compared as "|"-joined strings, in returned order or as sorted sets
 * when order is not fixed.
 */
package com.fensaro.scm.database;

import static org.junit.jupiter.api.Assertions.*;

import com.fensaro.scm.database.impl.access.AccessDatabaseConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Fonte de dados "Libs" do odbc.properties de teste: target/dados/Libs
class CadDatabaseConnectionTest
{
	/**
	 * Static, so every test uses the same connection. limpa reconnects it each time, which matters
	 * after a test shuts the database down.
	 */
	static AccessDatabaseConnection access = new AccessDatabaseConnection();

	@BeforeEach
	void limpa() throws Exception
	{
		// Uses the ODBC bridge driver class and URL, with an empty user and password.
		access.connect("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:Libs", "", "");
		for (String tabela : new String[] { "LIB", "PACKAGE", "CLASS", "DEPENDENCY_CLASS", "TIPO_ENTIDADE" })
			access.execute("DELETE FROM " + tabela);
	}

	/**
	 * A one-entry map from a parent name to its child names, the shape the package and class
	 * inserts take.
	 */
	static Hashtable tabela(String chave, String... valores)
	{
		Hashtable h = new Hashtable();
		h.put(chave, valores);
		return h;
	}

	// Linhas na ordem devolvida; cada String[] vira "a|b|c"
	static List linhas(Collection v)
	{
		List l = new ArrayList();
		for (Object o : v)
			l.add(o instanceof String[] ? String.join("|", (String[]) o) : o);
		return l;
	}

	// Para resultados sem ordem definida (DISTINCT)
	static TreeSet conj(Collection v)
	{
		// A TreeSet sorts the strings and drops duplicates, so results are compared without regard
		// to order.
		return new TreeSet(linhas(v));
	}

	@Test
	void gravaELeCatalogo()
	{
		CadDatabaseConnection cad = new CadDatabaseConnection();
		// The quote in "o'util" checks that a name with an apostrophe is stored and read back
		// intact.
		cad.insertLibs(new String[] { "core", "o'util" });
		cad.insertPackages(tabela("core", "a.b", "a.c"));
		cad.insertPackages(tabela("o'util", "u"));
		cad.insertClasses(tabela("a.b", "X", "Y"));
		cad.insertClasses(tabela("a.c", "Z"));
		cad.insertClasses(tabela("u", "W"));
		// Code pairs: class 1 (a.b.X) depends on 3 (a.c.Z) and 4 (u.W), and class 2 (a.b.Y)
		// depends on 3.
		cad.insertClasClassDependency(new String[][] { { "1", "3" }, { "1", "4" }, { "2", "3" } });

		assertEquals(List.of("1|core", "2|o'util"), linhas(cad.getLibs()));
		// Package rows are code|name|library code, and class rows are code|full
		// name|package|package code.
		assertEquals(List.of("1|a.b|1", "2|a.c|1", "3|u|2"), linhas(cad.getPacotes()));
		assertEquals(conj(List.of("1|a.b.X|a.b|1", "2|a.b.Y|a.b|1", "3|a.c.Z|a.c|2", "4|u.W|u|3")),
				conj(cad.getClasses("", " ")));
		// Bounds "1" and "4" return only codes 2 and 3, so both ends are excluded. Blank bounds
		// return every class.
		assertEquals(List.of("2|a.b.Y|a.b|1", "3|a.c.Z|a.c|2"), linhas(cad.getClasses("1", "4")));

		// The int picks the output form: 0 for class names, 1 for library names, 2 for package
		// names. Library 1's classes depend on Z and W, which belong to core and o'util and sit in
		// packages a.c and u.
		assertEquals(conj(List.of("a.c.Z", "u.W")), conj(cad.getDependenciasLib("1", 0)));
		assertEquals(conj(List.of("core", "o'util")), conj(cad.getDependenciasLib("1", 1)));
		assertEquals(conj(List.of("a.c", "u")), conj(cad.getDependenciasLib("1", 2)));
		// Class 2 (a.b.Y) depends only on a.c.Z, and with 2 as the second argument nothing comes
		// back.
		assertEquals(List.of("a.c.Z"), cad.getDependenciasClasses("2", "1", 0));
		assertEquals(List.of("core"), cad.getDependenciasClasses("2", "1", 1));
		assertEquals(List.of("a.c"), cad.getDependenciasClasses("2", "1", 2));
		assertEquals(List.of(), cad.getDependenciasClasses("2", "2", 0));
		assertEquals(conj(List.of("a.c.Z", "u.W")), conj(cad.getDependenciasPacotes("1", 0)));
		assertEquals(conj(List.of("core", "o'util")), conj(cad.getDependenciasPacotes("1", 1)));
		assertEquals(conj(List.of("a.c", "u")), conj(cad.getDependenciasPacotes("1", 2)));
		// Package 2 (a.c) has no outgoing dependencies.
		assertEquals(List.of(), cad.getDependenciasPacotes("2", 1));
	}

	// Uma insercao recusada (texto maior que a coluna, codigo fora do INTEGER) nao fecha a conexao
	@Test
	void insercaoRecusadaNaoImpedeAsSeguintes() throws Exception
	{
		CadDatabaseConnection cad = new CadDatabaseConnection();
		// The 300-character names exceed the column and 2147483648 is one past Integer.MAX_VALUE,
		// so those rows are refused while the following ones still go in. The expected codes, a.b
		// as 2 and X as 2, show that a refused row still takes up a code.
		String longo = "x".repeat(300);
		cad.insertLibs(new String[] { "core" });
		cad.insertPackages(tabela("core", longo, "a.b"));
		cad.insertClasses(tabela("a.b", longo, "X"));
		cad.insertClasClassDependency(new String[][] { { "2147483648", "2" }, { "2", "2" } });

		assertEquals(List.of("2|a.b|1"), linhas(cad.getPacotes()));
		assertEquals(List.of("2|a.b.X|a.b|2"), linhas(cad.getClasses("", "")));
		assertEquals(List.of("a.b.X"), cad.getDependenciasClasses("2", "2", 0));
	}

	// Conexao perdida: a consulta falha e as listas voltam vazias
	@Test
	void consultaSemBancoDevolveListaVazia() throws Exception
	{
		CadDatabaseConnection cad = new CadDatabaseConnection();
		// SHUTDOWN closes the database under the shared connection. The getters then return empty
		// lists instead of throwing.
		access.execute("SHUTDOWN");
		assertEquals(List.of(), cad.getLibs());
		assertEquals(List.of(), cad.getPacotes());
		assertEquals(List.of(), cad.getClasses("", ""));
		assertEquals(List.of(), cad.getTiposEntidades());
	}

	@Test
	void codigoNaoNumericoFalhaAntesDoSql() throws Exception
	{
		CadDatabaseConnection cad = new CadDatabaseConnection();
		// Codes are parsed as integers before any SQL runs, so "1 OR 1=1" and "x" throw
		// NumberFormatException. The count of 0 for class 9 shows the rejected pair wrote nothing.
		assertThrows(NumberFormatException.class, () -> cad.getDependenciasLib("1 OR 1=1", 0));
		assertThrows(NumberFormatException.class, () -> cad.getClasses("", "x"));
		assertThrows(NumberFormatException.class,
				() -> cad.insertClasClassDependency(new String[][] { { "9", "x" } }));
		PreparedStatement ps = access.getPreparedStatement("SELECT COUNT(*) FROM DEPENDENCY_CLASS WHERE COD_CLASS = ?");
		ps.setInt(1, 9);
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals(0, rs.getInt(1));
	}

	@Test
	void accessInsereESeleciona() throws Exception
	{
		// Rows are inserted in descending code order, yet getTiposEntidades returns them ordered
		// by code. A select on a missing table returns null rather than throwing.
		access.insert("INSERT INTO TIPO_ENTIDADE (COD_ENTIDADE, DESC_ENTIDADE) VALUES (2, 'Loja')");
		access.insert("INSERT INTO TIPO_ENTIDADE (COD_ENTIDADE, DESC_ENTIDADE) VALUES (1, 'Central')");
		ResultSet rs = access.select("SELECT DESC_ENTIDADE FROM TIPO_ENTIDADE WHERE COD_ENTIDADE = 2");
		assertTrue(rs.next());
		assertEquals("Loja", rs.getString(1));
		assertNull(access.select("SELECT NADA FROM TABELA_INEXISTENTE"));

		assertEquals(List.of("1|Central", "2|Loja"), linhas(new CadDatabaseConnection().getTiposEntidades()));
	}
}
