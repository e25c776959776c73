/*
 * Checked exception for a failed update of the operations base, created with or without a message
 * text.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.excecoes;

public class ExcecaoAtualizacaoBaseOperacoes extends Exception
{
    private static final long serialVersionUID = 2703638946189898132L;

    public ExcecaoAtualizacaoBaseOperacoes()
    {
        super();
    }
    
    public ExcecaoAtualizacaoBaseOperacoes(String s)
    {
        super(s);
    }
}
