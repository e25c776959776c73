/*
 * Base class for keys used by the collections. Subclasses define equality and their text form.
 * hashCode hashes toString(), and a null text hashes as "null".
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import java.io.Serializable;

public abstract class Chave implements Serializable {
	private static final long serialVersionUID = 5892959697477762462L;

	public abstract boolean equals(Object chave);

	public int hashCode() {
		return String.valueOf(toString()).hashCode();
	}

	public abstract String toString();

	public abstract void touch();
}
