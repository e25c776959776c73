/*
 * Keeps the latest status message in static state and sends each one to a progress-bar controller,
 * or to standard output when none is set.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.atualizadorVersaoEpSp.tools.IntControladorProgressBar;

public class LogMensagem {
    private static String mensagem = "";
    private static IntControladorProgressBar controlador;
    
    /**
     * Each construction replaces the shared static controller for every caller, not only this
     * instance.
     */
    public LogMensagem(IntControladorProgressBar controlador) {
    	LogMensagem.controlador = controlador; 
    }

    /**
     * The last message passed to setMensagem.
     */
    public static String getMensagem() {
        return mensagem;
    }

    public static void setMensagem(String newMensagem, boolean msgFinal) {
    	mensagem = newMensagem;
    	if(controlador != null) {
    		controlador.atualizaRotulo(newMensagem,msgFinal);
    	} else {
    		System.out.println(newMensagem);
    	}
    }
}
