/*
 * Mutable holder for the previous version, the new version and a path, passed along as a messaging
 * Mensagem. Every field stays null until its setter is called.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.services.communication.messaging.Mensagem;

public class MensagemAtualizacaoAtualizador implements Mensagem {

	private static final long serialVersionUID = 914254732955665732L;
	private String versaoAnterior;
	private String versaoNova;
	private String path;
	
	public String getVersaoAnterior() {
		return versaoAnterior;
	}
	
	public void setVersaoAnterior(String versaoAnterior) {
		this.versaoAnterior = versaoAnterior;
	}
	
	public String getVersaoNova() {
		return versaoNova;
	}
	
	public void setVersaoNova(String versaoNova) {
		this.versaoNova = versaoNova;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

}
