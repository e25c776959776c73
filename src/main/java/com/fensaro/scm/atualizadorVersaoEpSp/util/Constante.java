/*
 * Code and description pair stored in collections under its code. getChave wraps the code in a
 * ChaveString, so lookups match on code alone, while equals and hashCode use both fields.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoStringInvalido;

public class Constante implements Persistente {

	private static final long serialVersionUID = -3908885310447353334L;
	String codigo; 
	String descricao;
	private Constante() {		
	}
	
	/**
	 * Copies both fields without the checks of the validating constructor.
	 */
	public Constante (Constante c){
		this.codigo    = c.getCodigo();
		this.descricao = c.getDescricao();
	}
	
	/**
	 * The code must be non-empty, or ExcecaoStringInvalido "CT01" is thrown. The description must
	 * be non-null but may be empty, or "CT02" is thrown.
	 */
	public Constante( String codigo, String descricao ) throws ExcecaoStringInvalido {
		
		if ( ( codigo == null ) || ( codigo.length() == 0 ) ) {
			throw new ExcecaoStringInvalido( "CT01" );
		}
		if ( descricao == null ) {
			throw new ExcecaoStringInvalido( "CT02" );
		}
		this.codigo = codigo;
		this.descricao = descricao;	
	}
	
	/**
	 * Any non-Constante fails the cast and returns false, as does a null argument.
	 */
	public boolean equals( Object obj ) {
		if ( obj == null ) {
			return false;
		}
		try {
			Constante c = ( Constante )obj;
			return ( c.getCodigo().equals( getCodigo() ) ) && ( c.getDescricao().equals( getDescricao() ) );
		}
		catch ( ClassCastException e ) {
			return false;
		}
	}
	
	public Chave getChave() {
		return new ChaveString( codigo );
	}
	
	public String getChaveString() {
		return getChave().toString();
	}
	public String getCodigo() {
		return codigo;
	}
	
	public String getDescricao() {
		return descricao;
	}
	public int hashCode() {
		return getCodigo().hashCode() + 
			getDescricao().hashCode();
	}
	
	public static void main( String args[] ) {
	
	}
	/**
	 * Changes equals and hashCode but not the key, so a stored entry stays found under the same
	 * code.
	 */
	public void setDescricao( String desc ) {
		descricao = desc;
	}
	public void touch() {
		getDescricao();
		getCodigo();
	}
}
