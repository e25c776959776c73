/*
 * Keeps named objects in a HashMap that is read from a serialized file when the object is built
 * and written back whole after changes. Inserts and updates check the key first, then write at
 * once unless beginTransaction was called; commitTransaction ends the transaction and writes the
 * map once. Lookups only touch the map in memory.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util.arquivoDeObjetos;

import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoJaExistente;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Arquivo de objetos com nome: um HashMap serializado, lido na construcao. Fora de uma transacao
 * cada inclusao ou alteracao grava o arquivo; dentro dela, a gravacao fica para o
 * commitTransaction.
 */
public class ArquivoDeObjetos {

	private File arquivo;
	private HashMap objetos = new HashMap();
	private boolean emTransacao;

	/**
	 * When the path is not an existing file the map starts empty, and the file appears only at the
	 * first write.
	 */
	public ArquivoDeObjetos(String nomeArquivo) throws ExcecaoErroAcessoArquivo {
		arquivo = new File(nomeArquivo);
		if (arquivo.isFile()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(arquivo))) {
				objetos = (HashMap) in.readObject();
			} catch (Exception e) {
				throw new ExcecaoErroAcessoArquivo("Erro ao ler " + nomeArquivo, e);
			}
		}
	}

	public boolean existeObjeto(String chave) {
		return objetos.containsKey(chave);
	}

	public Object recuperaObjeto(String chave) throws ExcecaoObjetoInexistente {
		if (!objetos.containsKey(chave)) {
			throw new ExcecaoObjetoInexistente();
		}
		return objetos.get(chave);
	}

	/**
	 * A duplicate key throws before anything changes, so neither the map nor the file is touched.
	 */
	public void insereObjeto(String chave, Object objeto) throws ExcecaoObjetoJaExistente, ExcecaoErroAcessoArquivo {
		if (objetos.containsKey(chave)) {
			throw new ExcecaoObjetoJaExistente();
		}
		objetos.put(chave, objeto);
		gravaForaDeTransacao();
	}

	/**
	 * Only an existing key can be replaced; a missing key throws and leaves the map and file as
	 * they were.
	 */
	public void atualizaObjeto(String chave, Object objeto) throws ExcecaoObjetoInexistente, ExcecaoErroAcessoArquivo {
		if (!objetos.containsKey(chave)) {
			throw new ExcecaoObjetoInexistente();
		}
		objetos.put(chave, objeto);
		gravaForaDeTransacao();
	}

	public void beginTransaction() {
		emTransacao = true;
	}

	public void commitTransaction() throws ExcecaoErroAcessoArquivo {
		// The flag is cleared before writing, so even if this write fails, later changes are
		// written at once.
		emTransacao = false;
		grava();
	}

	private void gravaForaDeTransacao() throws ExcecaoErroAcessoArquivo {
		if (!emTransacao) {
			grava();
		}
	}

	private void grava() throws ExcecaoErroAcessoArquivo {
		// FileOutputStream truncates the file, so each write replaces its content with the whole
		// current map.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(arquivo))) {
			out.writeObject(objetos);
		} catch (Exception e) {
			throw new ExcecaoErroAcessoArquivo("Erro ao gravar " + arquivo.getPath(), e);
		}
	}
}
