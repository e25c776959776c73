/*
 * Routes version-update reply messages asynchronously by their update type. The constructor
 * registers the reply type and reads the agendador IP and port from ConstantesAtualizadorVersao
 * once. trataMensagem either forwards SP update and SP version replies straight to that address,
 * or, for component-update notices, advances the message's send stage and picks the next hop from
 * it. All sending goes through the shared ControladorDeMensagens instance, and exceptions are
 * logged or printed rather than thrown to the caller.
 */
package com.fensaro.scm.tratadores;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoConstanteInexistente;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.mensagens.MensagemRequisicaoAtualizacaoVersao;
import com.fensaro.scm.mensagens.MensagemRespostaAtualizacaoVersao;
import com.fensaro.services.communication.Host;
import com.fensaro.services.communication.Servico;
import com.fensaro.services.communication.exception.ExcecaoParametroInvalido;
import com.fensaro.services.communication.messaging.ControladorDeMensagens;
import com.fensaro.services.communication.messaging.ExcecaoTipoMensagemInvalido;
import com.fensaro.services.communication.messaging.Mensagem;
import com.fensaro.services.communication.messaging.TratadorDeMensagensNaoImediatas;

public class TratadorRespostaAtualizacaoVersao extends TratadorDeMensagensNaoImediatas {

	/**
	 * Keys looked up with getDescricao in the constructor. Their values are kept as strings and
	 * only turned into a Host and Servico when a message is routed.
	 */
	private static final String PORTA_AGENDADOR = "PORTA_AGENDADOR";
	private static final String IP_AGENDADOR = "IP_AGENDADOR";

	private String ipAgendador;
	private String portaAgendador;
	private ConstantesAtualizadorVersao constantesAtualizador;
	private ControladorDeMensagens controladorMensagens;
	
	
	/**
	 * @return the ipAgendador
	 */
	public String getIpAgendador() {
		return ipAgendador;
	}


	/**
	 * @param ipAgendador the ipAgendador to set
	 */
	public void setIpAgendador(String ipAgendador) {
		this.ipAgendador = ipAgendador;
	}


	/**
	 * @return the portaAgendador
	 */
	public String getPortaAgendador() {
		return portaAgendador;
	}


	/**
	 * @param portaAgendador the portaAgendador to set
	 */
	public void setPortaAgendador(String portaAgendador) {
		this.portaAgendador = portaAgendador;
	}


	/**
	 * @return the constantesAtualizador
	 */
	public ConstantesAtualizadorVersao getConstantesAtualizador() {
		return constantesAtualizador;
	}


	/**
	 * @param constantesAtualizador the constantesAtualizador to set
	 */
	public void setConstantesAtualizador(
			ConstantesAtualizadorVersao constantesAtualizador) {
		this.constantesAtualizador = constantesAtualizador;
	}


	/**
	 * @return the controladorMensagens
	 */
	public ControladorDeMensagens getControladorMensagens() {
		return controladorMensagens;
	}


	/**
	 * @param controladorMensagens the controladorMensagens to set
	 */
	public void setControladorMensagens(ControladorDeMensagens controladorMensagens) {
		this.controladorMensagens = controladorMensagens;
	}


	/**
	 * The steps run in order inside one try. If registering the type or reading a constant fails,
	 * the later setters are skipped and the fields they would fill stay null.
	 */
	public TratadorRespostaAtualizacaoVersao() {
		try
		{
			incluiTipoDeMensagem(MensagemRespostaAtualizacaoVersao.class);
			
			setConstantesAtualizador(ConstantesAtualizadorVersao.obterInstancia());
			setControladorMensagens(ControladorDeMensagens.getInstanciaControladorDeMensagens());
			
			setIpAgendador(getConstantesAtualizador().getDescricao(IP_AGENDADOR));
			setPortaAgendador(getConstantesAtualizador().getDescricao(PORTA_AGENDADOR));
			
		}
		catch (ExcecaoTipoMensagemInvalido e){
			CSIDebug.println(e);
		} catch (ExcecaoConstanteInexistente e) {
			CSIDebug.println(e);
		} catch (Exception e){
			e.printStackTrace();
		}
	
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.fensaro.services.communication.messaging.TratadorDeMensagensNaoImediatas#trataMensagem(com.fensaro.services.communication.messaging.Mensagem, com.fensaro.services.communication.Servico)
	 */
	public void trataMensagem(Mensagem msg, Servico origem) {
		try{
		MensagemRespostaAtualizacaoVersao msgResposta = (MensagemRespostaAtualizacaoVersao)msg;
		
		// getTipoAtualizacao is dereferenced directly, so a null type throws and is caught below.
		// A type matching none of the three constants is dropped without sending anything.
		if(msgResposta.getTipoAtualizacao().equals(MensagemRequisicaoAtualizacaoVersao.TIPO_NOTIFICA_ATUALIZACAO_COMPONENTE)){
			
			enviarMensagemAtualizacaoComponente(msgResposta);
		}
		else if(msgResposta.getTipoAtualizacao().equals(MensagemRequisicaoAtualizacaoVersao.TIPO_ATUALIZACAO_SP) || msgResposta.getTipoAtualizacao().equals(MensagemRequisicaoAtualizacaoVersao.TIPO_RETORNO_VERSAO_SP)){
			Servico servico = montaServico(getIpAgendador(), getPortaAgendador());
			
			//Redirecionando para o agendador
			enviarMensagem(msgResposta, servico);
		}


		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Moves the message one stage forward and returns the destination for that stage. Stage "0"
	 * becomes "1" and goes to the FTP server IP with the version-request port; "1" becomes "2" and
	 * goes to the agendador address. Any other stage leaves the message unchanged and returns
	 * null. The stage is written before the Servico is built, so the message sent carries the new
	 * value; if building fails, the stage has still advanced while null is returned.
	 */
	private Servico atualizaMensagemComponente(MensagemRespostaAtualizacaoVersao msg){
		Servico servico = null;
		try{
			
			if(msg.getEtapaEnvio().equals("0")){
				msg.setEtapaEnvio("1");
				String ipAtuEp = getConstantesAtualizador().getIpServidorFTP();
				String portaAtuEp = getConstantesAtualizador().getPortaRequisicaoVersao();
				
				servico = montaServico(ipAtuEp, portaAtuEp);
			}
			else if(msg.getEtapaEnvio().equals("1")){
				msg.setEtapaEnvio("2");
				servico = montaServico(getIpAgendador(), getPortaAgendador());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return servico;
	}
	
	private void enviarMensagemAtualizacaoComponente(MensagemRespostaAtualizacaoVersao msg){
		try{
			Servico servico  = atualizaMensagemComponente(msg);
			enviarMensagem(msg, servico);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private Servico montaServico(String ip ,String porta) throws ExcecaoParametroInvalido{
		Host host = new Host(ip);
		return new Servico(host,porta);
	
	}
	
	/**
	 * Send failures are printed here and not passed back, so callers cannot tell whether the
	 * message left.
	 */
	private void enviarMensagem(MensagemRespostaAtualizacaoVersao msg, Servico servico)
	{
		try{
			getControladorMensagens().enviaMensagem(msg,servico);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	

}
