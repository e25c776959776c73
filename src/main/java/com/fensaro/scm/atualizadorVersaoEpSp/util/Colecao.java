/*
 * Keeps Persistente elements in a CSIHashMap indexed by the text of their key rather than by the
 * Chave object. The map field can be null after limpa. Every read method treats null as an empty
 * collection, while getMapemanento recreates the map on demand.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoJaExistente;
import com.fensaro.scm.lib.util.CSIHashMap;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;


public class Colecao implements Conjunto{

	private CSIHashMap mapeamento = new CSIHashMap();
	private static final long serialVersionUID = -8815470105788251200L;



	public Object busca(Chave chave) throws ExcecaoObjetoInexistente{
		if (mapeamento == null)
			throw new ExcecaoObjetoInexistente();
		Object result = getMapemanento().get(chave.toString());
		if (result == null)
			throw new ExcecaoObjetoInexistente();
		else
			return result;
	}

	public Enumeration chaves(){

		if (mapeamento == null)
			return new EmptyEnumeration();

		// Keys are rebuilt as ChaveString from the stored text whatever their original type. An
		// entry added under ChaveInteira 5 comes back as ChaveString "5".
		Enumeration enumeration = new Enumeration(){

			Enumeration aux = getMapemanento().keys();

			public boolean hasMoreElements() {
				return aux.hasMoreElements();
			}
			public Object nextElement() {
				return new ChaveString((String)aux.nextElement());
			}
		};
		return (enumeration);
	}

	public Collection collection(){

		if (mapeamento == null)
			return new Vector();
		else
			return getMapemanento().values();
	}

	public boolean consulta(Chave chave){

		if (mapeamento == null)
			return false;
		else
			return getMapemanento().containsKey(chave.toString());
	}

	public void deleta(Chave chave) throws ExcecaoObjetoInexistente{

		if (consulta (chave))
			getMapemanento().remove (chave.toString());
		else
			throw new ExcecaoObjetoInexistente();
	}

	public Enumeration elementos(){
		if (mapeamento == null)
			return new EmptyEnumeration();
		return getMapemanento().elements();
	}

	/**
	 * Two collections are equal when their sizes match and their keys agree pair by pair in the
	 * order each map enumerates them. Element values are not compared.
	 */
	public boolean equals(Object obj){
		boolean result = false;

		if (obj instanceof Colecao){
			Colecao temp = (Colecao) obj;

			if (mapeamento == null)
				return (temp.mapeamento == null);
			if (temp.mapeamento == null )
				return false;

			if (getMapemanento().size() != temp.collection().size())
				return false;

			Enumeration enumeration   = this.chaves();
			Enumeration enumerationIt = temp.chaves();

			boolean sair = false;
			while (enumeration.hasMoreElements() && !sair) {

				Chave chave = (Chave) enumeration.nextElement();
				if (!enumerationIt.hasMoreElements()){
					sair = true;
				}
				else {
					Chave chaveIt = (Chave) enumerationIt.nextElement();
					if (!chave.equals (chaveIt))
						sair=true;
				}
			}
			if (sair)
				result = false;
			else
				result = true;
		}
		return result;
	}

	/**
	 * Presence is tested with getChave().toString(), but the entry is stored under
	 * getChaveString(). Duplicates raise ExcecaoObjetoJaExistente.
	 */
	public void inclui(Persistente elemento) throws ExcecaoObjetoJaExistente{

		if (!consulta(elemento.getChave()))
			getMapemanento().put (elemento.getChaveString(), elemento);
		else
			throw new ExcecaoObjetoJaExistente();
	}

	/**
	 * Drops the map instead of emptying it. The next insert recreates it through getMapemanento.
	 */
	public void limpa() {

		mapeamento = null;
	}

	public static void main(String[] args) {
	}

	public int tamanho(){
		if (mapeamento == null)
			return 0;
		else
			return (getMapemanento().size());
	}

	/**
	 * Walks every key and element, calling accessors whose results are discarded.
	 */
	public void touch() {
		if (mapeamento != null){
			Enumeration chaves    = chaves();
			Enumeration elementos = elementos();

			Chave chave;
			Persistente elemento;

			if (chaves != null){
				while(chaves.hasMoreElements()){
					chave = (Chave) chaves.nextElement();
					chave.toString();
					chave.hashCode();
				}
			}

			if (elementos != null){
				while(elementos.hasMoreElements()){
					elemento=(Persistente) elementos.nextElement();
					elemento.getChave();
					elemento.getChave().hashCode();
				}
			}
		}
	}

	public boolean vazio(){

		if (mapeamento == null)
			return true;
		else
			return (getMapemanento().isEmpty());
	}

	private CSIHashMap getMapemanento() {
		if (mapeamento == null)
			mapeamento = new CSIHashMap();
		return mapeamento;
	}
}
