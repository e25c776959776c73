/*
 * Raw, synchronized Hashtable that adds no members of its own.
 */
package com.fensaro.scm.lib.util;

import java.util.Hashtable;

public class CSIHashMap extends Hashtable {

	private static final long serialVersionUID = -6235409148209325562L;
}
