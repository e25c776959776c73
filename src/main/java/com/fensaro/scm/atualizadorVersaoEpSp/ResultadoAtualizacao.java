package com.fensaro.scm.atualizadorVersaoEpSp;

import java.util.Vector;

/**
 * Esta classe armazena as informa??es com o resultado de uma opera??o de atualiza??o.
 */
public class ResultadoAtualizacao
{
    /**
     * Holds one of the ETAPA_* constants below; it starts at 0, which is ETAPA_DOWNLOAD_MAPA.
     */
    private int etapaAtualizacao;
    private Exception excecaoResultado;
    private String moduloAlvo;
    private int versao;
    /**
     * Starts true; callers that find no packages to apply must clear it explicitly.
     */
    private boolean atualizacaoNecessaria = true;
    private Vector atualizacoesRealizadas = new Vector();
    /**
     * Created in the constructor, unlike the other Vectors, which are created at declaration; the
     * result is the same.
     */
    private Vector downloadsRealizados;
    private Vector atualizacoesBaseOpRealizadas = new Vector();
    /**
     * Defaults to false until setSucesso is called.
     */
    private boolean sucesso;
    private String informacoesAdicionais;

    public final static int ETAPA_DOWNLOAD_MAPA = 0;
    public final static int ETAPA_DOWNLOAD = 1;
    public final static int ETAPA_ATUALIZACAO = 2;
    public final static int ETAPA_ATUALIZACAO_BASE_OP = 3;

    public ResultadoAtualizacao()
    {
        super();
        downloadsRealizados = new Vector();
        this.versao = 0;
    }
    
    /**
     * Especifica os pacotes de atualiza?ao para Base de Opera??es que forma aplicados com sucesso.
     */
    public Vector getAtualizacoesBaseOpRealizadas()
    {
        // Returns the internal Vector itself, so changes made by the caller change this result.
        return atualizacoesBaseOpRealizadas;
    }

    /**
     * Especifica o conjunto de pacotes de atualiza?ao que forma aplicados com sucesso.
     */
    public Vector getAtualizacoesRealizadas()
    {
        return atualizacoesRealizadas;
    }

    /**
     * Especifica o conjunto dos downloads de pacotes realizados com sucesso para o equipamento.
     */
    public Vector getDownloadsRealizados()
    {
        return downloadsRealizados;
    }

    /**
     * Especifica em qual momento da opera??o de atualiza??o ocorreu uma poss?vel exce??o relacionada ? opera??o de atualiza??o solicitada.
     */
    public int getEtapaAtualizacao(){
        return etapaAtualizacao;        
    }

    /**
     * Especifica se houve algu?m erro durante o processo de atualiza??o.
     */
    public Exception getExcecaoResultado()
    {
        return excecaoResultado;
    }

    /**
     * Especifica o Identificador ?nico do M?dulo alvo da atualiza??o.
     */
    public String getModuloAlvo()
    {
        return moduloAlvo;
    }

    /**
     * Especifica a vers? do m?dulo ap?s a opera??o solicitada.
     */
    public int getVersao()
    {
        return versao;
    }

    /**
     * Especifica se houveram pacotes de atualiza??o aplic?veis ou n?o.
     */
    public boolean isAtualizacaoNecessaria()
    {
        return atualizacaoNecessaria;
    }

    /**
     * Seta o conjunto de pacotes de atualiza??o da Base de Opera??es efetivamente aplicados com sucesso durante a opera??o.
     *
     * @param v Conjunto de pacotes de atualiza??o.
     */
    protected void setAtualizacoesBaseOpRealizadas(Vector v)
    {
        // Stores the reference given without copying, and accepts null.
        this.atualizacoesBaseOpRealizadas = v;
    }

    /**
     * Seta o conjunto de pacotes de atualiza??o efetivamente aplicados com sucesso durante a opera??o.
     *
     * @param v Conjunto de pacotes de atualiza??o.
     */
    protected void setAtualizacoesRealizadas(Vector v)
    {
        this.atualizacoesRealizadas = v;
    }

    /**
     * Seta o valor que informa se houve ou n?o pacotes aplic?veis para a opera??o solicitada.
     *
     * @param b Boolean que informa se existem ou n?o pacotes aplic?veis para a opera??o.
     */
    protected void setAtualizacaoNecessaria(boolean b)
    {
        this.atualizacaoNecessaria = b;
    }

    /**
     * @param vector
     */
    protected void setDownloadsRealizados(Vector vector)
    {
        downloadsRealizados = vector;
    }

    /**
     * Seta a etapa ocorrida em uma atualiza??o.
     *
     * @param i
     */
    protected void setEtapaAtualizacao(int i)
    {
        etapaAtualizacao = i;
    }

    /**
     * Seta o resultado da opera??o de atualiza??o.
     */
    protected void setExcecaoResultado(Exception e)
    {
        excecaoResultado = e;
    }

    /**
     * @param string
     */
    protected void setModuloAlvo(String string)
    {
        moduloAlvo = string;
    }

    /**
     * Seta a vers? do equipamento ap?s a opera??o solicitada.
     */
    protected void setVersao(int i)
    {
        versao = i;
    }
    
    public boolean isSucesso()
    {
        return sucesso;
    }

    public void setSucesso(boolean sucesso)
    {
        this.sucesso = sucesso;
    }

    public String getInformacoesAdicionais()
    {
        return informacoesAdicionais;
    }

    public void setInformacoesAdicionais(String informacoesAdicionais)
    {
        this.informacoesAdicionais = informacoesAdicionais;
    }
}
