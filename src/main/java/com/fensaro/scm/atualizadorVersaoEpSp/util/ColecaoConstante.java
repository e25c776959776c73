/*
 * Holds Constante entries in a Colecao, indexed by code. Each lookup or delete first checks
 * presence and raises ExcecaoObjetoInexistente for a missing code. Each insert raises
 * ExcecaoObjetoJaExistente for a duplicate.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoJaExistente;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

public class ColecaoConstante implements Serializable{
	private static final long serialVersionUID = 2501652464869723418L;
	private Conjunto elementos = new Colecao();
	/**
	 * The cast holds for entries added through inclui, since inclui only accepts Constante.
	 */
	public Constante busca(Chave chave) throws ExcecaoObjetoInexistente{
		if (!elementos.consulta(chave))
			throw new ExcecaoObjetoInexistente();
		return (Constante)elementos.busca(chave);
	}
	/**
	 * Looks up by code and returns the description. For example, with ("A", "Ativo") stored,
	 * busca("A") returns "Ativo".
	 */
	public String busca( String str ) throws ExcecaoObjetoInexistente
	{
		if( !elementos.consulta(new ChaveString(str) ) )
			throw new ExcecaoObjetoInexistente();
		return ((Constante)elementos.busca(new ChaveString(str))).getDescricao();
	}
	/**
	 * Copies the elements into a new ArrayList sized to the current count, so changes to the list
	 * do not touch the collection.
	 */
	public Collection collection(){

		Enumeration entries = elementos();
		ArrayList al = new ArrayList(elementos.tamanho());

		while(entries.hasMoreElements()){
			al.add(entries.nextElement());
		}
		return al;
	}
	public boolean consulta(Chave chave){

		return elementos.consulta(chave);
	}
	public void deleta(Chave chave) throws ExcecaoObjetoInexistente{
		if (!elementos.consulta(chave))
			throw new ExcecaoObjetoInexistente();
		elementos.deleta(chave);
	}
	public Enumeration elementos(){
		return elementos.elementos();
	}
	/**
	 * Delegates to Colecao.equals, so two instances compare by their codes only.
	 */
	public boolean equals(Object obj){

		if (obj instanceof ColecaoConstante){
			ColecaoConstante temp = (ColecaoConstante) obj;
			if (temp.elementos.equals(this.elementos))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	public void inclui(Constante elemento) throws ExcecaoObjetoJaExistente{
		Chave chave =elemento.getChave();
		if (!consulta(chave))
			elementos.inclui(elemento);
		else
			throw new ExcecaoObjetoJaExistente();
	}
	public static void main(String[] args) {
	}
	public int tamanho(){
			return elementos.tamanho();
	}
	public void touch() {
		elementos.touch();
	}
	public boolean vazio(){
		return elementos.vazio();
	}
}
