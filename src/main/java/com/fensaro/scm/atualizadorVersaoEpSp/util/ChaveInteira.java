/*
 * Integer key. Equality compares the int, hashCode is the int itself, and toString gives its
 * decimal text. Colecao stores entries under that text, so key 5 is stored as "5".
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

public class ChaveInteira extends Chave {
	private static final long serialVersionUID = -116598932210140508L;
	private int valor;

	private ChaveInteira() {
	}

	public ChaveInteira(int inteiro) {
		valor = inteiro;
	}

	public boolean equals(Object chave) {
		if (chave instanceof ChaveInteira) {
			return ((ChaveInteira) chave).valor == valor;
		}
		return false;
	}

	public int getValor() {
		return valor;
	}

	public int hashCode() {
		return valor;
	}

	public String toString() {
		return "" + valor;
	}

	public void touch() {
		getValor();
	}

	public String valorString() {
		return "" + valor;
	}
}
