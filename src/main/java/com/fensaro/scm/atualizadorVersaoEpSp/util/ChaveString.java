/*
 * String key whose text form is the raw value, which may be null. Two ChaveString objects are
 * equal when Procedimentos.compara accepts their values. The hash comes from Chave's
 * toString-based hashCode.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

public class ChaveString extends Chave {

	private static final long serialVersionUID = -3161897922438299620L;
	
	String valor;
	private ChaveString() {
		
	}
	public ChaveString( String string ) {
		this.valor = string;		
	}
	public boolean equals( Object chave ) {
		
		boolean retorno;
		if ( chave == null ) {
			retorno = false;
		}
		else if ( !( chave instanceof ChaveString ) ) {
			retorno = false;
		}
		else {
			ChaveString chaveString = ( ChaveString )chave;
			if ( Procedimentos.compara( this.getValor(), 
												chaveString.getValor() ) ) {
				retorno = true;
			}
			else {
				retorno = false;
			}
		}
		
		return retorno;
	}
	public String getValor() {
		return valor;
	}
	
	/**
	 * Changing the value also changes hashCode and toString. Colecao stores entries under the
	 * key's text at insertion, so entries already stored keep their old text.
	 */
	public void setValor( String string ) {
		valor = string;
	}
	public String toString() {
		return valor;
	}
	public void touch() {
		this.getValor();
	}
}
