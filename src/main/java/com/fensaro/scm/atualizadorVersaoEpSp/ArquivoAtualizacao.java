/*
 * Holds the properties of one update file, its file name and an OS-specific name, in a Vector
 * indexed by the public constants. The constructor sizes the Vector before storing the name so
 * that set and get can address every slot. Both set and get reject an index outside 0..1, each
 * with its own exception.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoPropriedadeArquivoInvalida;

import java.io.Serializable;
import java.util.Vector;

public class ArquivoAtualizacao implements Serializable {


    public static final int NOME_ARQUIVO = 0;
    public static final int NOME_OS      = 1;


    private static final int       NUM_TOTAL_PROPRIEDADES = 2;


    /**
     * After setSize both slots start as null, so the OS name reads as null until set stores it.
     */
    private Vector propriedades = new Vector();


    public void set(String valor, int prop)
        throws ExcecaoPropriedadeArquivoInvalida {

        // A blank or whitespace-only value is stored as null, so get returns null rather than an
        // empty string.
        if (valor.trim().equals("")) {
            valor = null;
        }

        if (prop < 0 ||
            prop >= NUM_TOTAL_PROPRIEDADES) {

            throw new ExcecaoPropriedadeArquivoInvalida("EXC076");

        } else {
            propriedades.set(prop, valor);
        }
    }


    public ArquivoAtualizacao(String nomeArquivo)
        throws ExcecaoArquivoInvalido {

        if (nomeArquivo == null ||
            nomeArquivo.trim().equals("")) {

            throw new ExcecaoArquivoInvalido("EXC075");
        }

        // This must come before set, because Vector.set throws for an index at or beyond the
        // current size, which is zero for a new Vector.
        propriedades.setSize(NUM_TOTAL_PROPRIEDADES);

        try {

            set(nomeArquivo, NOME_ARQUIVO);

        } catch (ExcecaoPropriedadeArquivoInvalida epai) {

            // The index is always valid here, but the property exception is still rewrapped to
            // satisfy the constructor's declared exception type.
            throw new ExcecaoArquivoInvalido(epai.getMessage());
        }
    }

    public String get(int prop)
        throws ExcecaoPropriedadeArquivoInvalida {

        if (prop < 0 ||
            prop >= NUM_TOTAL_PROPRIEDADES) {

            throw new ExcecaoPropriedadeArquivoInvalida("EXC077");
        }

        return (String)propriedades.elementAt(prop);
    }


    private static final long serialVersionUID = 6216692503389850322L;
}
