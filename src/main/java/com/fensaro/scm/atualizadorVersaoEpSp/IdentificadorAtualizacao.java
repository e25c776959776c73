/*
 * Identifies an update by its target module and a non-negative integer version, both checked at
 * construction. It also renders versions as six-digit strings split into dotted pairs. The static
 * formataVersao and the instance getVersaoFormatada use the same padding and slicing; only the
 * static one checks for negative input.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoIdentificadorInvalido;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.util.StringUtil;

import java.io.Serializable;

public class IdentificadorAtualizacao implements Serializable {


    /**
     * Module names that may appear as targets; the comparisons in this class ignore case.
     */
    public static final String PDV = "PDV";
    public static final String SP  = "SP";
    public static final String EP  = "EP";

    private static final int CASAS_VERSAO = 6;

    public static final String CLASSE_ATUALIZADOR_SP = AtualizadorVersaoSP.class.getName();

    public static final String CLASSE_ATUALIZADOR_EP = AtualizadorVersaoEP.class.getName();

    public static final String SEPARADOR_VERSAO_ANTIGO = "_";


    private String moduloAlvo;

    private int versao;



    public IdentificadorAtualizacao(int versao,
                                    String alvo)
        throws ExcecaoIdentificadorInvalido {

        final String msgDbg = "IdentificadorAtualizacao::IdentificadorAtualizacao() -> ";

        if (versao < 0) {

            CSIDebug.println(msgDbg + "Versao invalida = '" + versao + "'!!!");

            throw new ExcecaoIdentificadorInvalido("EXC005");
        }

        if (alvo == null || alvo.trim().equals("")) {

            throw new ExcecaoIdentificadorInvalido("EXC006");
        }

        this.versao    = versao;
        this.moduloAlvo = alvo;
    }

    /**
     * Matches when the module names are equal ignoring case and the versions are equal. This
     * overload takes an IdentificadorAtualizacao, so it is not the equals(Object) that Hashtable
     * lookups use.
     */
    public boolean equals(IdentificadorAtualizacao idAtu) {

        if (getModuloAlvo().equalsIgnoreCase(idAtu.getModuloAlvo()) &&
            getVersao() == idAtu.getVersao()) {

            return true;
        }

        return false;
    }

    public static String formataVersao(int versao) {

        final String msgDbg = "IdentificadorAtualizacao::formataVersao() -> ";

        String retorno;

        // A negative version yields null instead of a formatted string.
        if (versao < 0) {

            return null;
        }

        // The version is padded with '0' to CASAS_VERSAO characters and then cut into three
        // two-character groups. For example, a padded "010203" becomes "01.02.03".
        retorno = StringUtil.completaString(String.valueOf(versao),
                                            CASAS_VERSAO,
                                            '0',
                                            true);

        retorno = retorno.substring(0,2) + '.' + retorno.substring(2,4) +
                  '.' + retorno.substring(4,6);

        CSIDebug.println(msgDbg + "Versao formatada = '" + retorno + "'.");

        return retorno;
    }

    public String getModuloAlvo() {
        return moduloAlvo;
    }

    public int getVersao() {
        return versao;
    }

    public String getVersaoFormatada() {

        String retorno;

        // No negative check is needed here, because the constructor rejects negative versions.
        retorno = StringUtil.completaString(String.valueOf(versao),
                                            CASAS_VERSAO,
                                            '0',
                                            true);

        retorno = retorno.substring(0,2) + '.' + retorno.substring(2,4) +
                  '.' + retorno.substring(4,6);

        return retorno;
    }


    private static final long serialVersionUID = -2799213754417669010L;
}
