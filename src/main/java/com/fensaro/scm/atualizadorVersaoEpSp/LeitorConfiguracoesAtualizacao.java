/*
 * Parses a semicolon-separated update configuration file, one entry per line, into a
 * MapaAtualizacoes holding the entries newer than a given identifier. Each constructor opens a
 * LineNumberReader, which pegarDadosNovasAtualizacoes reads to the end and closes, so an instance
 * serves one read. Each line goes through lerEntrada, which decrypts 256-character lines, skips
 * comments and splits the fields: version, module, file name and an optional OS flag. Two static
 * helpers read the first non-blank line of a file and drop the entries of one version from an
 * existing map.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoEntradaInvalida;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoIdentificadorInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoMapaAtualizacoesInconsistente;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoPropriedadeArquivoInvalida;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.IdentificadorSO;
import com.fensaro.util.UtilCriptografia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.StringTokenizer;

public class LeitorConfiguracoesAtualizacao {


    /**
     * Message code raised when a 256-character line cannot be decrypted.
     */
    private static final String CHAVE_CRIPTO_ALTERADA = "EXC130";

    LineNumberReader leitor = null;


    public LeitorConfiguracoesAtualizacao(String nomeArq)
        throws IOException {
        final String msgDbg = "LeitorConfiguracoesAtualizacao::LeitorConfiguracoesAtualizacao() -> ";
        CSIDebug.println(msgDbg + "nomeArq = '" + nomeArq + "'.");
        // A null or empty name fails with EXC001. A missing file is rethrown as an IOException
        // whose message is "EXC002;" followed by the name.
        if ((nomeArq == null) || nomeArq.equals("")) {
            throw new IOException("EXC001");
        }
        try {
            leitor = new LineNumberReader(new FileReader(nomeArq));
        } catch (FileNotFoundException e) {
            throw new IOException("EXC002;" + nomeArq);
        }
    }

    public LeitorConfiguracoesAtualizacao(File arq)
        throws IOException {

        if (arq == null) {
            throw new IOException("EXC001");
        }
        try {
            leitor = new LineNumberReader(new FileReader(arq));
        } catch (FileNotFoundException e) {
            throw new IOException("EXC002;" + arq.getName());
        }
    }

    public MapaAtualizacoes pegarDadosNovasAtualizacoes(IdentificadorAtualizacao ident)
        throws IOException, ExcecaoEntradaInvalida {

        final String msgDbg            = "LeitorConfiguracoesAtualizacao::pegarDadosNovasAtualizacoes() -> ";


        String                 linhaAtual;
        String[]               dados;
        int                    num;
        IdentificadorAtualizacao identAtualizacao;
        ArquivoAtualizacao     arq;
        MapaAtualizacoes       atualizacoes;
        String                 temp;

        if (ident == null) {
            throw new ExcecaoEntradaInvalida("EXC007");
        }

        atualizacoes = new MapaAtualizacoes();

        linhaAtual = leitor.readLine();
        while (linhaAtual != null) {

            // A fresh array for each line keeps fields from the previous line from leaking in;
            // dados[3] is set to null when the line has no fourth field.
            dados = new String[4];

            CSIDebug.println(msgDbg + "linhaAtual = '" + linhaAtual + "'.");

            if (lerEntrada(dados, linhaAtual)) {

                num = 0;

                try {

                    // Dots are removed before parsing, so "01.02.03" becomes "010203" and parses
                    // to 10203. If parsing fails, num stays 0 and the entry is kept as version 0
                    // rather than rejected.
                    num = Integer.parseInt(dados[0].trim().replaceAll("\\.", ""));

                } catch (NumberFormatException e) {

                    CSIDebug.println(msgDbg + "ERRO: impossivel converter '" +
                                     dados[0].trim() + "' em numero!!!");
                }

                try {
                    // A negative parsed version makes the constructor throw; its message is passed
                    // on as ExcecaoEntradaInvalida.
                    identAtualizacao = new IdentificadorAtualizacao(num, dados[1]);
                } catch (NumberFormatException e) {
                    throw new ExcecaoEntradaInvalida("EXC013;" + dados[0]);
                } catch (ExcecaoIdentificadorInvalido eii) {
                    throw new ExcecaoEntradaInvalida(eii.getMessage());
                }

                CSIDebug.println(msgDbg + "getModuloAlvo() = '" +
                                          identAtualizacao .getModuloAlvo() + "'.");
                CSIDebug.println(msgDbg + "getVersao()     = '" +
                                          identAtualizacao .getVersao() + "'.");

                try {
                    // An entry is kept only for the same module, ignoring case, and a strictly
                    // higher version. For example, with ident at 10203, a line at 10300 is added
                    // and a line at 10203 is not. An ident version of Integer.MAX_VALUE accepts
                    // every version of the module.
                    if(ident.getModuloAlvo().equalsIgnoreCase(identAtualizacao.getModuloAlvo())
                        && (ident.getVersao() < identAtualizacao.getVersao()
                           || ident.getVersao() == Integer.MAX_VALUE)) {


                            arq = new ArquivoAtualizacao(dados[2]);

                            // Only the presence of a fourth field matters, not its content. When
                            // it is present, the file name is replaced by the executable name
                            // IdentificadorSO derives for the current OS, and that name is also
                            // stored as NOME_OS.
                            if (dados[3] != null) {
                                temp = IdentificadorSO.getNomeExecutavelSO(dados[2], IdentificadorSO.getIdentificacaoSO());
                                arq = new ArquivoAtualizacao(temp);
                                CSIDebug.println(msgDbg + "temp = '" + temp + "'.");
                                arq.set(temp, ArquivoAtualizacao.NOME_OS);
                            }

                            atualizacoes.adicionar(identAtualizacao, arq);

                    }
                } catch (ExcecaoArquivoInvalido eaai) {
                    // Each file or map failure is rewrapped as ExcecaoEntradaInvalida, keeping the
                    // original message code.
                    throw new ExcecaoEntradaInvalida(eaai.getMessage());
                } catch (ExcecaoPropriedadeArquivoInvalida epai) {
                    throw new ExcecaoEntradaInvalida(epai.getMessage());
                } catch (ExcecaoMapaAtualizacoesInconsistente emai) {
                    throw new ExcecaoEntradaInvalida(emai.getMessage());
                }
            }

            linhaAtual = leitor.readLine();
        }
        leitor.close();

        return atualizacoes;
    }


    /**
     * Fills dados[0..2], and dados[3] when present. It returns true for a data line, false for a
     * line with no tokens or one whose first field starts with '#', and throws on an incomplete
     * data line.
     */
    private boolean lerEntrada(String[] dados,
                               String  linhaAtual)
        throws ExcecaoEntradaInvalida {

        final String msgDbg = "LeitorConfiguracoesAtualizacao::lerEntrada() -> ";

        boolean         retorno = false;
        StringTokenizer parser;

        if (dados == null || dados.length < 4) {
            throw new ExcecaoEntradaInvalida("EXC010");
        }

        try {

            // Only lines of exactly 256 characters are treated as encrypted. Shorter or longer
            // lines are parsed as plain text, and any decryption failure becomes
            // CHAVE_CRIPTO_ALTERADA.
            if (linhaAtual.length() == 256)
            {
                linhaAtual = UtilCriptografia.decriptografar(linhaAtual);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ExcecaoEntradaInvalida(CHAVE_CRIPTO_ALTERADA);
        }

        // StringTokenizer skips empty tokens, so "1;;PDV;a" yields three tokens, and an empty
        // field shifts the later fields left instead of producing "".
        parser = new StringTokenizer(linhaAtual, ";", false);
        if (parser.countTokens() <= 0) {
            return false;
        }

        dados[0] = parser.nextToken().trim();

        // A comment line needs only its first token to start with '#'; the rest of the line is
        // never checked.
        if (!dados[0].startsWith("#")) {

            if (! parser.hasMoreTokens()) {
                CSIDebug.println(msgDbg + "Lancando excecao 'EXC011'...");
                throw new ExcecaoEntradaInvalida("EXC011");
            }

            dados[1] = parser.nextToken().trim();

            if (! parser.hasMoreTokens()) {
                CSIDebug.println(msgDbg + "Lancando excecao 'EXC012'...");
                throw new ExcecaoEntradaInvalida("EXC012");
            }

            dados[2] = parser.nextToken().trim();

            // The fields are already trimmed, so a whitespace-only field arrives here as "" and
            // raises EXC009.
            if (dados[0].equals("") ||
                dados[1].equals("") ||
                dados[2].equals("")) {

                CSIDebug.println(msgDbg + "Lancando excecao 'EXC009'...");
                throw new ExcecaoEntradaInvalida("EXC009");
            }

            if (parser.hasMoreTokens()) {

                // This token is not trimmed, and any tokens after it are ignored.
                dados[3] = parser.nextToken();




            } else {

                dados[3] = null;
            }

            retorno = true;
        }

        return retorno;
    }

    /**
     * Opens its own reader, so it does not depend on any instance or its reader.
     */
    public static String lerPrimeiraLinhaDoArquivo(String nomeArq)
        throws IOException, ExcecaoObjetoInexistente {

        LineNumberReader lnr = null;
        String           linha;
        String           retorno;

        try {

            lnr = new LineNumberReader(new FileReader(nomeArq));

            // linha starts as "" so the loop below runs at least once and reads the first line.
            retorno = null;
            linha   = "";

        } catch (FileNotFoundException fnfe) {

            throw new IOException("EXC002;" + nomeArq);
        }

        // Skips blank lines and returns the first non-blank one, trimmed; a file with none raises
        // ExcecaoObjetoInexistente.
        while (linha != null && linha.trim().length() == 0) {

            linha = lnr.readLine();

            if (linha != null && linha.trim().length() > 0) {

                retorno = linha.trim();
            }
        }
        lnr.close();

        if (retorno == null) {

            throw new ExcecaoObjetoInexistente();
        }

        return retorno;
    }

    /**
     * Removes every key whose version equals versao and returns the same map instance, changed in
     * place rather than copied.
     */
    public static MapaAtualizacoes atualizarMapaAtualizacao(MapaAtualizacoes mapaOriginal,
                                                            int    versao)
        throws IOException, ExcecaoEntradaInvalida {

        Iterator itChaves = mapaOriginal.getChaves();
        IdentificadorAtualizacao ident;

        while (itChaves.hasNext()) {
            ident = (IdentificadorAtualizacao)itChaves.next();
            if (ident.getVersao() == versao) {
                mapaOriginal.remover(ident);
            }
        }

        return mapaOriginal;
    }
}
