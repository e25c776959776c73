/*
 * An Enumeration with no elements: hasMoreElements is always false, and nextElement returns null.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import java.util.Enumeration;

public class EmptyEnumeration implements Enumeration {

	public EmptyEnumeration() {
	}

	public Object nextElement() {
		return null;
	}

	public boolean hasMoreElements() {
		return false;
	}
}
