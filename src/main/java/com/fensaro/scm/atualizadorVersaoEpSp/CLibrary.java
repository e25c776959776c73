/*
 * Maps the C library chmod function through JNA.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.sun.jna.Library;

interface CLibrary extends Library {
    
    public int chmod(String path, int mode);

}
