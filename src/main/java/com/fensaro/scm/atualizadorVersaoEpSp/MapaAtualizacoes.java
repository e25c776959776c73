package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoEntradaInvalida;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoMapaAtualizacoesInconsistente;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * serve como lista de pares chave/arquivosAtualizacao.
 */
public class MapaAtualizacoes implements Serializable
{
    /**
     * Each element is an Object[2]: index 0 holds the IdentificadorAtualizacao key, index 1 a
     * Vector of ArquivoAtualizacao values. Keys are unique, found by equals.
     */
    private Vector mapeamentos;
    private static final long serialVersionUID = -2398791894363902683L;

    public MapaAtualizacoes() // construtor default
    {
        mapeamentos = new Vector();
    }

    /**
     * Define se um determinado identificador existe como chave do mapa ou n??o.
     *
     * @param chave IdentificadorAtualizacao que representa a chave pesquisada.
     * @return TRUE se o identificador for chave ou FALSE se n??o for.
     */
    public boolean temChave(IdentificadorAtualizacao chave)
    {
        // A null key is reported as absent rather than passed to getIndex.
        boolean retorno = false;
        if (chave != null)
        {
            int i = getIndex(chave);
            if (i != -1)
            {
                retorno = true;
            }
        }
        return retorno;
    }

    /**
     * Adiciona mais um mapeamento chave/valor ao mapa.
     *
     * @param ident IdentificadorAtualizacao que representa a chave do mapeamento em quest??o.
     * @param arquivo ArquivoAtualizacao que representa o valor do mapeamento.
     * @throws ExcecaoMapaAtualizacoesInconsistente caso os par?metros sejam nulos.
     */
    public void adicionar(IdentificadorAtualizacao ident, ArquivoAtualizacao arquivo) throws ExcecaoMapaAtualizacoesInconsistente
    {
        Vector nomesArquivos;
        Object[] par;
        int i;
        
        // Both arguments must be non-null; otherwise nothing is added and the exception below is
        // thrown.
        if ((ident != null) && (arquivo != null))
        {
            i = this.getIndex(ident);
            // First file for this key: a new pair is appended, so keys keep insertion order in the
            // vector.
            if (i == -1)
            {
                nomesArquivos = new Vector();
                par = new Object[2];
                par[0] = ident;
                par[1] = nomesArquivos;
                this.mapeamentos.add(par);
            }
            else
            {
                par = (Object[])this.mapeamentos.elementAt(i);
                nomesArquivos = (Vector)par[1];
            }
            // Duplicate files are not filtered; adding the same file twice stores it twice.
            nomesArquivos.add(arquivo);
            return;
        }
        // The same code "EXC010" is also used by get for a null key, but with a different
        // exception type.
        throw new ExcecaoMapaAtualizacoesInconsistente("EXC010");
    }

    /**
     * Retorna um valor auxiliar necess rio para trabalhar internamente com o mapa.
     * @param chave IdentificadorAtualizacao representando a chave do mapeamento.
     * @return int com a localiza??o auxiliar, ou -1 se a chave n?o existir.
     */
    private int getIndex(IdentificadorAtualizacao chave)
    {
        // Linear search, so each lookup costs O(n) over the pairs.
        int i = 0;
        int max = this.mapeamentos.size();
        boolean achou = false;
        Object tmp;
        Object[] par;
        IdentificadorAtualizacao ident;
        while ((i < max) && (!achou))
        {
            tmp = this.mapeamentos.elementAt(i);
            par = (Object[])tmp;
            ident = (IdentificadorAtualizacao)par[0];
            // Calls equals on the stored key, so a null chave only fails to match here and returns
            // -1.
            if (ident.equals(chave))
            {
                achou = true;
            }
            else
            {
                i++;
            }
        }
        if (!achou)
        {
            i = -1;
        }
        return i;
    }

    /**
     * Retorna um iterator para iterar sobre os valores  correspondentes ? chave informada.
     *
     * @param ident IdentificadorAtualizacao representando a chave que identifica os valores procurados.
     * @return um Iterator para iterar sobre os valores que foram mapeados para esta chave.
     * @throws ExcecaoEntradaInvalida caso a chave informada seja nula.
     */
    public Iterator get(IdentificadorAtualizacao ident) throws ExcecaoEntradaInvalida
    {
        // An unknown key gives null, not an empty iterator, so callers must check for null.
        Iterator retorno = null;
        Vector nomesArquivos;
        Object[] par;
        int i;

        if (ident == null)
        {
            throw new ExcecaoEntradaInvalida("EXC010");
        }
        i = getIndex(ident);
        if (i != -1)
        {
            par = (Object[])mapeamentos.elementAt(i);
            nomesArquivos = (Vector)par[1];
            // The iterator runs over the live Vector; calling adicionar for this key while
            // iterating can make it fail.
            retorno = nomesArquivos.iterator();
        }
        return retorno;
    }

    /**
     * Retorna um iterator para iterar sobre as chaves do mapeamento, da vers??o mais antiga para a vers??o mais atual.
     * @return um Iterator para iterar sobre as chaves do mapa.
     */
    public Iterator getChaves()
    {
        // The keys are copied into a new Vector, so sorting never reorders the pairs inside
        // mapeamentos.
        Vector chaves = new Vector();
        int max = this.mapeamentos.size();
        Object[] par;
        IdentificadorAtualizacao ident;

        for (int i = 0; i < max; i++)
        {
            par = (Object[])this.mapeamentos.elementAt(i);
            ident = (IdentificadorAtualizacao)par[0];
            chaves.add(ident);
        }
        // For an empty map this is sort(chaves, 0, -1), which does nothing because l < r is false.
        sort(chaves, 0, chaves.size()-1);
        return chaves.iterator();
    }

    /**
     * M?todo de ordena??o utilizando "QuickSort".
     *
     * @param lista Vector contendo os elementos a serem ordenados.
     * @param esquerda define a posi??o dos elementos a serem considerados no vetor.
     * @param direita define a posi??o maxima a ser considerada no vetor.
     */
    private void sort(Vector lista, int esquerda, int direita)
    {
        // Hoare-style quicksort with the middle element as pivot. The result puts older versions
        // first, as getChaves promises. For example, versions 1, 3, 2 become 1, 2, 3.
        int l = esquerda;
        int r = direita;
        Object pivot;
        if (l < r)
        {
            pivot = lista.elementAt((l + r) /2);
            while (l <= r)
            {
                // The l < direita and r > esquerda bounds keep the scans inside the range even
                // when no element stops them.
                while ((comparar(pivot, lista.elementAt(l))<0) && (l < direita))
                {
                    l = l + 1;
                }
                while ((comparar(pivot, lista.elementAt(r))>0) && (r>esquerda))
                {
                    r = r -1;
                }
                // After the swap both indices move past each other, so the loop always advances.
                if (l<=r)
                {
                    troque(lista, l, r);
                    l = l + 1;
                    r = r - 1;
                }
            }
            // Recursion into each side happens only when it holds at least two elements.
            if (esquerda < r)
            {
                sort(lista, esquerda, r);
            }
            if (l < direita)
            {
                sort(lista, l, direita);
            }
        }
    }

    /**
     * Compara dois identificadores e retorna qual vers??o ? mais atual.
     *
     * @param a Object tipo IdentificadorAtualizacao.
     * @param b Object tipo IdentificadorAtualizacao.
     * @return int 0 se forem a mesma vers?o, -1 se a for a mais atual, 1 se b for a mais atual.
     */
    private int comparar(Object a, Object b)
    {
        // Only getVersao is compared, so different keys with the same version count as equal and
        // their relative order is not kept.
        int retorno = 0;
        IdentificadorAtualizacao identA = (IdentificadorAtualizacao)a;
        IdentificadorAtualizacao identB = (IdentificadorAtualizacao)b;
        // The ints are compared with == and >, not by subtraction, so large values cannot
        // overflow.
        int verA = identA.getVersao();
        int verB = identB.getVersao();

        if (verA == verB)
        {
            retorno = 0;
        }
        else
        {
            if (verA > verB)
            {
                retorno = -1;
            }
            else
            {
                retorno = 1;
            }
        }
        return retorno;
    }

    /**
     * Troca a posi??o em um vetor, dados dois valores.
     *
     * @param lista Vector contendo os elementos.
     * @param i int contendo a primeira posic??o.
     * @param j int contendo a segunda posic??o.
     */
    private void troque(Vector lista, int i, int j)
    {
        Object tmp = lista.elementAt(i);
        lista.setElementAt(lista.elementAt(j), i);
        lista.setElementAt(tmp, j);
    }

    /**
     * Obt?m o tamanho do mapa.
     *
     * @return int com o tamanho do mapa.
     */
    public int size()
    {
        return this.mapeamentos.size();
    }

    /**
     * @param ident IdentificadorAtualizacao com a chave.
     */
    public void remover(IdentificadorAtualizacao ident)
    {
        int i = getIndex(ident);
        if (i != -1)
        {
            mapeamentos.removeElementAt(i);
        }
    }
}
