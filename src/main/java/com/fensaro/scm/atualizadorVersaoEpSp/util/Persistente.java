/*
 * Serializable objects exposing their key as a Chave and as text.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import java.io.Serializable;

public interface Persistente extends Serializable
{
	public long serialVersionUID = -209098931066916085L;

	public Chave getChave();

	public String getChaveString();
}
