/*
 * Accepts directory entries whose names begin with a fixed prefix, for use as a FilenameFilter
 * with File.list or listFiles.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoFiltroInvalido;

import java.io.File;
import java.io.FilenameFilter;

public class FiltroNomeArquivoDiretorioSP implements FilenameFilter {


    private String nomeTemplate;


    public FiltroNomeArquivoDiretorioSP(String template)
        throws ExcecaoFiltroInvalido {

        if (template == null ||
            template.trim().equals("")) {

            throw new ExcecaoFiltroInvalido("EXC043");
        }

        // The template is trimmed but candidate names are not, so a file name with leading spaces
        // never matches.
        this.nomeTemplate = template.trim();
    }

    public boolean accept(File dir, String nomeArq) {

        // A null or blank name is always rejected, whatever the template.
        if (nomeArq == null ||
            nomeArq.trim().equals("")) {

            return false;
        }

        return (nomeArq.startsWith(nomeTemplate));
    }
}
