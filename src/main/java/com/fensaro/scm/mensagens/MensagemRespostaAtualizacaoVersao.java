package com.fensaro.scm.mensagens;

import com.fensaro.services.communication.messaging.Mensagem;

import java.sql.Timestamp;

/**
 * Mensagem de resposta a uma requisição de atualização de versão.
 */
 
public class MensagemRespostaAtualizacaoVersao implements Mensagem {
		
	/**
	 * Fixed serial version. A serialized message only reads back into a class with the same value,
	 * so change it on both ends together.
	 */
	private static final long serialVersionUID = 1L;
	
	private String    loja;
	private int       versao;
	private int       versaoAtual;
	private String    tipoAtualizacao;
	/**
	 * The Timestamp is kept by reference. Later changes made through the caller's object or the
	 * getter's result show up in this message.
	 */
	private Timestamp dataHoraAgenda;
	private String    numeroComponente;
	/**
	 * Defaults to false. The error code and description stay null unless set.
	 */
	private boolean   ocorreuErro;
	private String    codErroOcorrido;
	private String    descricaoErro;
	private String    statusAtualizacao;
	private String    etapaEnvio;
	private String    tipoComponente;

	/**
	 * No-argument constructor: strings start null, numbers 0, flags false. Setters do no
	 * validation.
	 */
	public MensagemRespostaAtualizacaoVersao(){
	}

	/**
	 * @return o loja.
	 */
	public String getLoja() {
		return loja;
	}

	/**
	 * @param loja o loja a ser setado.
	 */
	public void setLoja(String loja) {
		this.loja = loja;
	}

	/**
	 * @return o versao.
	 */
	public int getVersao() {
		return versao;
	}

	/**
	 * @param versao o versao a ser setado.
	 */
	public void setVersao(int versao) {
		this.versao = versao;
	}

	/**
	 * @return o versaoAtual.
	 */
	public int getVersaoAtual() {
		return versaoAtual;
	}

	/**
	 * @param versaoAtual o versaoAtual a ser setado.
	 */
	public void setVersaoAtual(int versaoAtual) {
		this.versaoAtual = versaoAtual;
	}

	/**
	 * @return o tipoAtualizacao.
	 */
	public String getTipoAtualizacao() {
		return tipoAtualizacao;
	}

	/**
	 * @param tipoAtualizacao o tipoAtualizacao a ser setado.
	 */
	public void setTipoAtualizacao(String tipoAtualizacao) {
		this.tipoAtualizacao = tipoAtualizacao;
	}

	/**
	 * @return o dataHoraAgenda.
	 */
	public Timestamp getDataHoraAgenda() {
		return dataHoraAgenda;
	}

	/**
	 * @param dataHoraAgenda o dataHoraAgenda a ser setado.
	 */
	public void setDataHoraAgenda(Timestamp dataHoraAgenda) {
		// Stores the caller's object as is, with no copy.
		this.dataHoraAgenda = dataHoraAgenda;
	}

	/**
	 * @return o numeroComponente.
	 */
	public String getNumeroComponente() {
		return numeroComponente;
	}

	/**
	 * @param numeroComponente o numeroComponente a ser setado.
	 */
	public void setNumeroComponente(String numeroComponente) {
		this.numeroComponente = numeroComponente;
	}

	/**
	 * @return o ocorreuErro.
	 */
	public boolean isOcorreuErro() {
		return ocorreuErro;
	}

	/**
	 * @param ocorreuErro o ocorreuErro a ser setado.
	 */
	public void setOcorreuErro(boolean ocorreuErro) {
		this.ocorreuErro = ocorreuErro;
	}

	/**
	 * @return o codErroOcorrido.
	 */
	public String getCodErroOcorrido() {
		return codErroOcorrido;
	}

	/**
	 * @param codErroOcorrido o codErroOcorrido a ser setado.
	 */
	public void setCodErroOcorrido(String codErroOcorrido) {
		this.codErroOcorrido = codErroOcorrido;
	}

	/**
	 * @return o descricaoErro.
	 */
	public String getDescricaoErro() {
		return descricaoErro;
	}

	/**
	 * @param descricaoErro o descricaoErro a ser setado.
	 */
	public void setDescricaoErro(String descricaoErro) {
		this.descricaoErro = descricaoErro;
	}

	/**
	 * @return o statusAtualizacao.
	 */
	public String getStatusAtualizacao() {
		return statusAtualizacao;
	}

	/**
	 * @param statusAtualizacao o statusAtualizacao a ser setado.
	 */
	public void setStatusAtualizacao(String statusAtualizacao) {
		this.statusAtualizacao = statusAtualizacao;
	}

	/**
	 * @return o etapaEnvio.
	 */
	public String getEtapaEnvio() {
		return etapaEnvio;
	}

	/**
	 * @param etapaEnvio o etapaEnvio a ser setado.
	 */
	public void setEtapaEnvio(String etapaEnvio) {
		this.etapaEnvio = etapaEnvio;
	}

	/**
	 * @return o tipoComponente.
	 */
	public String getTipoComponente() {
		return tipoComponente;
	}

	/**
	 * @param tipoComponente o tipoComponente a ser setado.
	 */
	public void setTipoComponente(String tipoComponente) {
		this.tipoComponente = tipoComponente;
	}
}
