/*
 * Contract for serializable objects that expose a Chave key and that key's text form.
 */
package com.fensaro.info.datas;

import com.fensaro.scm.atualizadorVersaoEpSp.util.Chave;

import java.io.Serializable;

public interface Persistente extends Serializable{
	
    public static final long serialVersionUID = -209098931066916085L;

	public Chave getChave();
	
	public String getChaveString();
}
