/*
 * Contract with two operations: apply a patch, failing with ExcecaoAplicacaoPatch, and restore the
 * original state, failing with IOException.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAplicacaoPatch;

import java.io.IOException;

public interface AplicadorPatches {

	public abstract void restaurarEstadoOriginal() throws IOException;

	public abstract void aplicarPatch() throws ExcecaoAplicacaoPatch;

}
