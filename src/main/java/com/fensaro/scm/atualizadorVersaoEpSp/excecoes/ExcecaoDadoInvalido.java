/*
 * Invalid-data exception built on ExcecaoLocal, where every constructor forwards a code and may
 * also forward interlocutor and resolution text and a cause.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;

/**
 * Exce??o lan?ada em caso de tentativas de opera??o com dados inv?lidos.
 */
public class ExcecaoDadoInvalido extends ExcecaoLocal
{
    private static final long serialVersionUID = 7696985565561421218L;

    public ExcecaoDadoInvalido()
    {
        super("EX10");
    }
    
    /**
     * Wraps another ExcecaoLocal and reuses its code, so callers see the original code while the
     * wrapped exception is kept as the cause; a null argument fails on the getCodigo call.
     */
    public ExcecaoDadoInvalido(ExcecaoLocal excecaoOriginal)
    {
        super(excecaoOriginal.getCodigo(), excecaoOriginal);
    }
    
    
    public ExcecaoDadoInvalido(String codigo)
    {
        super(codigo);
    }
    
    public ExcecaoDadoInvalido(String codigo, ExcecaoLocal excecaoOriginal)
    {
        super(codigo, excecaoOriginal);
    }
    
    public ExcecaoDadoInvalido(String codigo, String interlocutor, String resolucao)
    {
        super(codigo, interlocutor, resolucao);
    }
    
    public ExcecaoDadoInvalido(String codigo, String interlocutor, String resolucao, ExcecaoLocal excecaoOriginal)
    {
        super(codigo, interlocutor, resolucao, excecaoOriginal);
    }
}
