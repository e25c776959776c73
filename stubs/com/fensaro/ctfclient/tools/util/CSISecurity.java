/*
 * Stand-in for the maker's client tools library (not served by any registry). The real
 * getOriginalMsg decodes a hidden string; this one returns its argument unchanged, so the
 * project keystore uses the coded strings themselves as passwords. Not the same class as
 * com.fensaro.util.CSISecurity.
 */
package com.fensaro.ctfclient.tools.util;

public class CSISecurity {

	public CSISecurity() {
	}

	public String getOriginalMsg(String msg) {
		return msg;
	}
}
