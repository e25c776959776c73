/*
 * Keeps two Hashtables keyed by descriptor string, one of update identifiers and one of update
 * maps, in memory and mirrors each into an ArquivoDeObjetos store under the keys HIA and HMA.
 * Construction loads both tables from the store, or creates and persists empty ones when they are
 * absent. Every insertion or removal changes the in-memory table first and then writes the whole
 * table back. The lookup methods read only the in-memory tables, so the store is read only at
 * construction.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.util.arquivoDeObjetos.ArquivoDeObjetos;
import com.fensaro.scm.atualizadorVersaoEpSp.util.arquivoDeObjetos.ExcecaoErroAcessoArquivo;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoLocal;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;

import java.util.Enumeration;
import java.util.Hashtable;

public class CacheInfoAtualizacao {


    private Hashtable hashIdentAtualizacoes;

    private Hashtable hashMapasAtualizacoes;

    /**
     * Field initializers run before the constructor body, so the store is ready when
     * inicializaAtributosCache runs.
     */
    private ArquivoDeObjetos cacheObjetos = new ArquivoDeObjetos(CacheInfoAtualizacao.NOME_ARQUIVO);


    private static final String NOME_ARQUIVO = "cacheAtualizador.dat";

    private static final String HASH_IDENT_ATUAL = "HIA";
    private static final String HASH_MAPA_ATUAL  = "HMA";


    public CacheInfoAtualizacao()
        throws ExcecaoErroAcessoArquivo, ExcecaoLocal {

        inicializaAtributosCache();
    }

    public boolean existeIdentificadorAtualizacao(String chave) {

        return hashIdentAtualizacoes.containsKey(chave);
    }

    public IdentificadorAtualizacao getIdentificadorAtualizacao(String chave)
        throws ExcecaoObjetoInexistente {

        IdentificadorAtualizacao id;

        // Hashtable.get returns null for an absent key, and that null becomes EXC119 here; a null
        // key instead makes Hashtable throw NullPointerException.
        id = (IdentificadorAtualizacao)hashIdentAtualizacoes.get(chave);
        if (id == null) {
            throw new ExcecaoObjetoInexistente("EXC119");
        }

        return id;
    }

    public MapaAtualizacoes getMapaAtualizacoes(String descritor)
        throws ExcecaoObjetoInexistente {

        final String msgDbg = "CacheInfoAtualizacao::getMapaAtualizacoes() -> ";

        MapaAtualizacoes mapa = null;

        CSIDebug.println(msgDbg + "Chave = '" + descritor + "'.");

        mapa = (MapaAtualizacoes)hashMapasAtualizacoes.get(descritor);

        if (mapa == null) {

            CSIDebug.println(msgDbg + "ERRO: nao ha' elementos com essa chave!!!");

            throw new ExcecaoObjetoInexistente("EXC118");
        }

        return mapa;
    }


    protected void incluiIdentificadorAtualizacao(String descritor,
                                                  IdentificadorAtualizacao id)
        throws ExcecaoLocal {

        // put replaces any earlier identifier stored under the same descriptor.
        hashIdentAtualizacoes.put(descritor, id);

        try {

            // The whole table is rewritten, not just the new entry. If the store reports the
            // object missing, it falls back to inserting it.
            cacheObjetos.atualizaObjeto(HASH_IDENT_ATUAL, hashIdentAtualizacoes);

        } catch (ExcecaoObjetoInexistente eoi) {

            cacheObjetos.insereObjeto(HASH_IDENT_ATUAL, hashIdentAtualizacoes);
        }
    }

    protected void incluiMapaAtualizacao(String descritor,
                                         MapaAtualizacoes mapa)
        throws ExcecaoLocal {

        hashMapasAtualizacoes.put(descritor, mapa);

        CSIDebug.println("** CacheInfoAtualizacao: incluiMapaAtualizacao(): " +
                         "chave -> " + descritor);

        try {

            CSIDebug.println("** CacheInfoAtualizacao: incluiMapaAtualizacao(): " +
                             "atualizando objeto");

            // Same write-back pattern as incluiIdentificadorAtualizacao: update the stored table,
            // or insert it when the update finds nothing.
            cacheObjetos.atualizaObjeto(HASH_MAPA_ATUAL, hashMapasAtualizacoes);

        } catch (ExcecaoObjetoInexistente eoi) {

            CSIDebug.println("** CacheInfoAtualizacao: incluiMapaAtualizacao(): " +
                             "objeto nao existe, devo inclui-lo");

            cacheObjetos.insereObjeto(HASH_MAPA_ATUAL, hashMapasAtualizacoes);
        }
    }

    private void inicializaAtributosCache()
        throws ExcecaoLocal, ExcecaoErroAcessoArquivo {

        // A stored table is loaded as is; otherwise an empty one is created and inserted inside
        // its own transaction so it exists on the next start.
        if (cacheObjetos.existeObjeto(HASH_IDENT_ATUAL)) {

            CSIDebug.println("** CacheInfoAtualizacao: inicializaAtributosCache() " +
                             "recuperando HASH_IDENT_ATUAL");

            hashIdentAtualizacoes = (Hashtable)cacheObjetos.recuperaObjeto(HASH_IDENT_ATUAL);

        } else {

            hashIdentAtualizacoes = new Hashtable();

            // The begin/commit pair wraps only this first insertion. The incluir and remove
            // methods call the store without opening a transaction.
            cacheObjetos.beginTransaction();
            CSIDebug.println("** CacheInfoAtualizacao: inicializaAtributosCache() " +
                             "incluindo HASH_IDENT_ATUAL");
            cacheObjetos.insereObjeto(HASH_IDENT_ATUAL, hashIdentAtualizacoes);
            CSIDebug.println("** CacheInfoAtualizacao: inicializaAtributosCache() " +
                             "commit transaction()");
            cacheObjetos.commitTransaction();
        }

        // Same load-or-create sequence as above, for the table of update maps.
        if (cacheObjetos.existeObjeto(HASH_MAPA_ATUAL)) {

            CSIDebug.println("** CacheInfoAtualizacao: inicializaAtributosCache() " +
                             "recuperando HASH_MAPA_ATUAL");

            hashMapasAtualizacoes = (Hashtable)cacheObjetos.recuperaObjeto(HASH_MAPA_ATUAL);

        } else {

            hashMapasAtualizacoes = new Hashtable();

            cacheObjetos.beginTransaction();
            CSIDebug.println("** CacheInfoAtualizacao: inicializaAtributosCache() " +
                             "incluindo HASH_MAPA_ATUAL");
            cacheObjetos.insereObjeto(HASH_MAPA_ATUAL, hashMapasAtualizacoes);
            CSIDebug.println("** CacheInfoAtualizacao: inicializaAtributosCache() " +
                             "commit transaction()");
            cacheObjetos.commitTransaction();
        }

        Enumeration chaves = hashIdentAtualizacoes.keys();
    }

    /**
     * Diagnostic entry point that prints the keys of both tables as read back from the store, not
     * from the in-memory fields.
     */
    public static void main(String[] args) {

        try {

            CacheInfoAtualizacao c = new CacheInfoAtualizacao();

            // Both HMA and HIA exist in the store at this point, because the constructor inserts
            // whichever one is missing.
            Hashtable h = (Hashtable)c.cacheObjetos.recuperaObjeto(c.HASH_MAPA_ATUAL);

            Hashtable h1 = (Hashtable)c.cacheObjetos.recuperaObjeto(c.HASH_IDENT_ATUAL);

            Enumeration en = h.keys();

            while (en.hasMoreElements()) {
                System.out.println("CHAVE ---> " + (String)en.nextElement());
            }

            Enumeration en1 = h1.keys();

            while (en1.hasMoreElements()) {
                System.out.println("CHAVE ---> " + (String)en1.nextElement());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing an absent key leaves the table unchanged, and it is still written back. Any
     * exception, including a failed write, is discarded, so afterwards the in-memory table and the
     * stored one may differ.
     */
    protected void removeIdentificadorAtualizacao(String chave) {

        try {

            hashIdentAtualizacoes.remove(chave);
            cacheObjetos.atualizaObjeto(HASH_IDENT_ATUAL, hashIdentAtualizacoes);

        } catch (Exception e) {

        }
    }

    /**
     * Same remove-then-write-back sequence as removeIdentificadorAtualizacao, applied to the map
     * table, and it discards exceptions in the same way.
     */
    protected void removeMapaAtualizacao(String chave) {

        try {

            hashMapasAtualizacoes.remove(chave);
            cacheObjetos.atualizaObjeto(HASH_MAPA_ATUAL, hashMapasAtualizacoes);

        } catch (Exception e) {

        }
    }
}
