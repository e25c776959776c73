package com.fensaro.scm.mensagens;

import com.fensaro.services.communication.messaging.Mensagem;

import java.sql.Timestamp;

/**
 * Mensagens utilizada em processo de atualização.
 */
 
public class MensagemRequisicaoAtualizacaoVersao implements Mensagem {
		
	/**
	 * Fixed serialization version; changing the field set without changing this can break reading
	 * messages serialized by the other side.
	 */
	private static final long serialVersionUID = 1L;
	
	// TIPO DE ATUALIZAÇÃO
	public static final String TIPO_ATUALIZACAO_SP 								= "1";
	public static final String TIPO_ATUALIZACAO_COMPONENTE 						= "2";
	public static final String TIPO_RETORNO_VERSAO_SP 							= "3";
	public static final String TIPO_RETORNO_VERSAO_COMPONENTE 					= "4";	
	public static final String TIPO_NOTIFICA_ATUALIZACAO_COMPONENTE 			= "5";
	public static final String TIPO_NOTIFICA_ATUALIZACAO_STATUS 				= "6";
	public static final String TIPO_ATUALIZACAO_JAVA 							= "7";

	// ETAPA DE ENVIO
	public static final String ETAPA_ENVIO_AGENDADOR 							= "0";
	public static final String ETAPA_ENVIO_EP 									= "1";

	// STATUS
	public static final String STATUS_PENDENTE 					= "1";
	public static final String STATUS_INICIADO 					= "2";
	public static final String STATUS_PROCESSADO 				= "3";
	public static final String STATUS_ERRO_OCORRIDO 			= "4";
	public static final String STATUS_NOTIFICANDO 				= "5";
	
	private String empresa;
	private String loja;
	private String tipoAtualizacao;
	/**
	 * Target version of the update; it is kept apart from versaoAtual so both the current and
	 * target versions travel in the message.
	 */
	private int    versao;
	private int    versaoAtual;
	private Timestamp dataHoraAgenda;
	private String statusAtualizacao;	
	private String componentes;
	private String ipLoja;
	private String etapaEnvio;
	
    // Dados de FTP
	private String ipServidorDownloadFTP;
	private String ipServidorUploadFTP;
	private String loginDownloadFTP;
	private String loginUploadFTP;
	/**
	 * Ports are int, so an unset port reads as 0 rather than null.
	 */
	private int portaDownloadFTP;
	private int portaUploadFTP;
	/**
	 * Passwords are held and serialized as plain strings together with the rest of the message.
	 */
	private String senhaDownloadFTP;
	private String senhaUploadFTP;
	private String dirRemotoUpload;
	
	private String dirRemoto;
	
	/**
	 * Fixed folder names with no setters; every instance returns the same values.
	 */
	private String dirRemotoWin2000 	= "win2000";
	private String dirRemotoWin95 	= "win95";
	private String dirRemotoWin98 	= "win98";
	private String dirRemotoWinNT 	= "winNT";
	private String tipoComponentes;
	
	/**
	 * @return o tipoComponentes.
	 */
	public String getTipoComponentes() {
		return tipoComponentes;
	}

	/**
	 * @param tipoComponentes o tipoComponentes a ser setado.
	 */
	public void setTipoComponentes(String tipoComponentes) {
		this.tipoComponentes = tipoComponentes;
	}

	public MensagemRequisicaoAtualizacaoVersao(){
	}
	
	/**
	 * Sets the scheduling fields and etapaEnvio but leaves every FTP field unset, so FTP strings
	 * stay null and ports stay 0.
	 */
	public MensagemRequisicaoAtualizacaoVersao(String empresa, 
			   String loja, 
			   String tipoAtualizacao, 
			   int    versao, 
			   int    versaoAtual,
			   Timestamp dataHoraAgenda,
			   String statusAtualizacao,
			   String componentes,
			   String tipoComponentes,
			   String ipLo,
			   String etapa){
		
		this.setEmpresa(empresa);
		this.setLoja(loja);
		this.setTipoAtualizacao(tipoAtualizacao);
		this.setVersao(versao);
		this.setVersaoAtual(versaoAtual);
		this.setDataHoraAgenda(dataHoraAgenda);		
		this.setStatusAtualizacao(statusAtualizacao);
		this.setComponentes(componentes);
		this.setTipoComponentes(tipoComponentes);
		this.setIpLoja(ipLo);
		this.setEtapaEnvio(etapa);
	}
	
	/**
	 * Sets the FTP fields but never sets etapaEnvio, so it stays null when this constructor is
	 * used.
	 */
	public MensagemRequisicaoAtualizacaoVersao(String empresa, 
											   String loja, 
											   String tipoAtualizacao, 
											   int    versao, 
											   int    versaoAtual,
											   Timestamp dataHoraAgenda,
											   String statusAtualizacao,
											   String componentes,
											   String tipoComponentes,
											   String ipLo,
											   String ipServidorDownloadFTP,
											   String ipServidorUploadFTP,
											   String loginDownloadFTP,
											   String loginUploadFTP,
											   int portaDownloadFTP,
											   int portaUploadFTP,
											   String senhaDownloadFTP,
											   String senhaUploadFTP,
											   String dirRemotoUpload,
											   String dirRemoto){
		
		this.setEmpresa(empresa);
		this.setLoja(loja);
		this.setTipoAtualizacao(tipoAtualizacao);
		this.setVersao(versao);
		this.setVersaoAtual(versaoAtual);
		this.setDataHoraAgenda(dataHoraAgenda);		
		this.setStatusAtualizacao(statusAtualizacao);
		this.setComponentes(componentes);
		this.setTipoComponentes(tipoComponentes);
		this.setIpLoja(ipLo);
		
		this.setIpServidorDownloadFTP(ipServidorDownloadFTP);
		this.setIpServidorUploadFTP(ipServidorUploadFTP);
		this.setLoginDownloadFTP(loginDownloadFTP);
		this.setLoginUploadFTP(loginUploadFTP);
		this.setPortaDownloadFTP(portaDownloadFTP);
		this.setPortaUploadFTP(portaUploadFTP);
		this.setSenhaDownloadFTP(senhaDownloadFTP);
		this.setSenhaUploadFTP(senhaUploadFTP);
		this.setDirRemotoUpload(dirRemotoUpload);
		this.setDirRemoto(dirRemoto);
	}

	/**
	 * @return o componentes.
	 */
	public String getComponentes() {
		return componentes;
	}

	/**
	 * @param componentes o componentes a ser setado.
	 */
	public void setComponentes(String componentes) {
		this.componentes = componentes;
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
		this.dataHoraAgenda = dataHoraAgenda;
	}

	/**
	 * @return o empresa.
	 */
	public String getEmpresa() {
		return empresa;
	}

	/**
	 * @param empresa o empresa a ser setado.
	 */
	public void setEmpresa(String empresa) {
		this.empresa = empresa;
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
	 * @return o ipLoja.
	 */
	public String getIpLoja() {
		return ipLoja;
	}

	/**
	 * @param ipLoja o ipLoja a ser setado.
	 */
	public void setIpLoja(String ipLoja) {
		this.ipLoja = ipLoja;
	}
	
	/**
	 * @return o ipServidorDownloadFTP.
	 */
	public String getIpServidorDownloadFTP() {
		return ipServidorDownloadFTP;
	}

	/**
	 * @param ipServidorDownloadFTP o ipServidorDownloadFTP a ser setado.
	 */
	public void setIpServidorDownloadFTP(String ipServidorDownloadFTP) {
		this.ipServidorDownloadFTP = ipServidorDownloadFTP;
	}
	
	/**
	 * @return o ipServidorUploadFTP.
	 */
	public String getIpServidorUploadFTP() {
		return ipServidorUploadFTP;
	}

	/**
	 * @param ipServidorUploadFTP o ipServidorUploadFTP a ser setado.
	 */
	public void setIpServidorUploadFTP(String ipServidorUploadFTP) {
		this.ipServidorUploadFTP = ipServidorUploadFTP;
	}

	/**
	 * @return o loginDownloadFTP.
	 */
	public String getLoginDownloadFTP() {
		return loginDownloadFTP;
	}

	/**
	 * @param loginDownloadFTP o loginDownloadFTP a ser setado.
	 */
	public void setLoginDownloadFTP(String loginDownloadFTP) {
		this.loginDownloadFTP = loginDownloadFTP;
	}

	/**
	 * @return o loginUploadFTP.
	 */
	public String getLoginUploadFTP() {
		return loginUploadFTP;
	}

	/**
	 * @param loginUploadFTP o loginUploadFTP a ser setado.
	 */
	public void setLoginUploadFTP(String loginUploadFTP) {
		this.loginUploadFTP = loginUploadFTP;
	}

	/**
	 * @return o portaDownloadFTP.
	 */
	public int getPortaDownloadFTP() {
		return portaDownloadFTP;
	}

	/**
	 * @param portaDownloadFTP o portaDownloadFTP a ser setado.
	 */
	public void setPortaDownloadFTP(int portaDownloadFTP) {
		this.portaDownloadFTP = portaDownloadFTP;
	}

	/**
	 * @return o portaUploadFTP.
	 */
	public int getPortaUploadFTP() {
		return portaUploadFTP;
	}

	/**
	 * @param portaUploadFTP o portaUploadFTP a ser setado.
	 */
	public void setPortaUploadFTP(int portaUploadFTP) {
		this.portaUploadFTP = portaUploadFTP;
	}

	/**
	 * @return o senhaDownloadFTP.
	 */
	public String getSenhaDownloadFTP() {
		return senhaDownloadFTP;
	}

	/**
	 * @param senhaDownloadFTP o senhaDownloadFTP a ser setado.
	 */
	public void setSenhaDownloadFTP(String senhaDownloadFTP) {
		this.senhaDownloadFTP = senhaDownloadFTP;
	}

	/**
	 * @return o senhaUploadFTP.
	 */
	public String getSenhaUploadFTP() {
		return senhaUploadFTP;
	}

	/**
	 * @param senhaUploadFTP o senhaUploadFTP a ser setado.
	 */
	public void setSenhaUploadFTP(String senhaUploadFTP) {
		this.senhaUploadFTP = senhaUploadFTP;
	}

	/**
	 * @return o dirRemotoUpload.
	 */
	public String getDirRemotoUpload() {
		return dirRemotoUpload;
	}

	/**
	 * @param dirRemotoUpload o dirRemotoUpload a ser setado.
	 */
	public void setDirRemotoUpload(String dirRemotoUpload) {
		this.dirRemotoUpload = dirRemotoUpload;
	}

	/**
	 * @return o dirRemoto.
	 */
	public String getDirRemoto() {
		return dirRemoto;
	}

	/**
	 * @param dirRemoto o dirRemoto a ser setado.
	 */
	public void setDirRemoto(String dirRemoto) {
		this.dirRemoto = dirRemoto;
	}

	/**
	 * @return Returns o dirRemotoWin2000.
	 */
	public String getDirRemotoWin2000() {
		return dirRemotoWin2000;
	}

	/**
	 * @return Returns o dirRemotoWin95.
	 */
	public String getDirRemotoWin95() {
		return dirRemotoWin95;
	}

	/**
	 * @return Returns o dirRemotoWin98.
	 */
	public String getDirRemotoWin98() {
		return dirRemotoWin98;
	}

	/**
	 * @return Returns o dirRemotoWinNT.
	 */
	public String getDirRemotoWinNT() {
		return dirRemotoWinNT;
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
}
