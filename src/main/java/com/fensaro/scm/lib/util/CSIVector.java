/*
 * Raw Vector that adds nothing beyond its serialization id.
 */
package com.fensaro.scm.lib.util;

import java.util.Vector;

public class CSIVector extends Vector {

	private static final long serialVersionUID = 8573629042858103947L;
}
