/*
 * Contract for a keyed collection of Persistente elements. It covers lookup, presence test,
 * insertion, deletion, clearing, size and traversal. Missing or duplicate keys are reported with
 * the library exceptions.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoJaExistente;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;

public interface Conjunto extends Serializable {
	long serialVersionUID = 9109475890292943310L;
	Object busca (Chave chave) throws ExcecaoObjetoInexistente;
	Collection collection();
	boolean consulta(Chave chave);
	void deleta(Chave chave) throws ExcecaoObjetoInexistente;
	Enumeration elementos();
	void inclui(Persistente elemento) throws ExcecaoObjetoJaExistente;
	void limpa();
	int tamanho();
	void touch();
	boolean vazio();
}
