/*
 * Decimal number parsed from its string form, with no behaviour of its own.
 */
package com.fensaro.scm.lib.util;

import java.math.BigDecimal;

public class CSIBigDecimal extends BigDecimal {

	private static final long serialVersionUID = -2781042745127640137L;

	public CSIBigDecimal(String valor) {
		super(valor);
	}
}
