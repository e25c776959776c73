/*
 * Handles version-update requests that arrive as messages, either forwarding them to a store or
 * running them on the local updater and replying to the sender. The updater class is picked once
 * in the constructor from the TIPO_ATUALIZADOR setting and held in atualizador, which every later
 * step uses. trataMensagem is the entry point. Agendador-stage requests, and Java requests when
 * the updater is not AtualizadorVersaoSP, go through enviaMensagemAgendador. Other requests get a
 * "started" reply, then an SP update (atualizaVersao) or a backup restore (restauraVersao), then a
 * final reply sent from a finally block. The updater's SP search state is then reset and a summary
 * goes to CSIDebug.
 */
package com.fensaro.scm.tratadores;

import com.fensaro.info.datas.Data;
import com.fensaro.scm.atualizadorVersaoEpSp.AtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.AtualizadorVersaoSP;
import com.fensaro.scm.atualizadorVersaoEpSp.IdentificadorAtualizacao;
import com.fensaro.scm.atualizadorVersaoEpSp.ResultadoAtualizacao;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAtualizacaoSP;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoProcessamentoConsulta;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MapeadorDeExcecoes;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MensagensAtualizadorVersao;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.mensagens.MensagemRequisicaoAtualizacaoVersao;
import com.fensaro.scm.mensagens.MensagemRespostaAtualizacaoVersao;
import com.fensaro.services.communication.Host;
import com.fensaro.services.communication.Servico;
import com.fensaro.services.communication.exception.ExcecaoParametroInvalido;
import com.fensaro.services.communication.messaging.ControladorDeMensagens;
import com.fensaro.services.communication.messaging.Mensagem;
import com.fensaro.services.communication.messaging.TratadorDeMensagensNaoImediatas;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Converte mensagens de entrada em comandos para o modulo de verificacao e 
* atualizacoes em geral.
*/
public class TratadorRequisicaoAtualizacaoVersao extends TratadorDeMensagensNaoImediatas {
	/**
	 * Constante que contem um "Blank".
	 */
	private static final String BLANK = "";
	/**
	 * Controlador de Mensagens utilizado para realizar o envio de mensagens.
	 */
	ControladorDeMensagens controladorMensagens;
	/**
	 * Objeto que sera utilizado para realizar a atualização da versão
	 */
	private AtualizadorVersao atualizador;
	/**
     * Armazena a string de informações a respeito do processamento realizado.
     */
    private static ArrayList logProcessamento = new ArrayList();
    /**
     * Objeto necessário para captura das configuracoes do atualizador
     */
    private ConstantesAtualizadorVersao constantesAtualizador;

	/**
	 * These labels, the separator and ENTER are used only by montaResultadoProcessamento to lay
	 * out the summary block.
	 */
	private static String LB_DESC_PROCESSO = "DESC_PROCESSO";
	private static String LB_DT_INICIO_PROCESSO = "DT_INICIO";
	private static String LB_DT_FIM_PROCESSO = "DT_FIM";
	private static String LB_DETALHES_PROCESSO = "DETALHES";
	private static String SEPARADOR_LOG = "======================================================================";
	/**
	 * The platform line separator ends each summary line, while gerarRelatorioAtualizacoes writes
	 * literal "\n" instead.
	 */
	private static String ENTER = System.getProperty("line.separator");    
    /**
     * Construtor padrão. Inicializa o controlador de mensagens
     * que realizará o trabalho de tratar mensagens.
     */
    public TratadorRequisicaoAtualizacaoVersao() {
    	// Order matters: constantesAtualizador must be loaded before carregaAtualizador reads
    	// TIPO_ATUALIZADOR from it. If a step throws, the steps after it are skipped; for example,
    	// a failed controller lookup leaves no updater loaded and the message type unregistered.
    	try {
    		controladorMensagens = ControladorDeMensagens.getInstanciaControladorDeMensagens();
            // Identifica a classe do atualizador
			constantesAtualizador = ConstantesAtualizadorVersao.obterInstancia();
    		// carregaAtualizador calls System.exit on an unknown type or on a class that cannot be
    		// instantiated, so building this handler can end the JVM.
    		carregaAtualizador(constantesAtualizador.getDescricao("TIPO_ATUALIZADOR"));
    		// Inclui a classe de mensagem que este tratador tratara
    	    incluiTipoDeMensagem(MensagemRequisicaoAtualizacaoVersao.class);
    	} catch (Exception e) {
    		// Only a stack trace is printed; the object is still returned, possibly with null
    		// fields.
    		e.printStackTrace();
    	}
    }
    
    /**
     * Repassa a requisicao, marcada como segunda etapa de envio, para a loja indicada na mensagem.
     */
    private void enviaMensagemAgendador(MensagemRequisicaoAtualizacaoVersao msg) {
        String msgDbg = "TratadorRequisicaoAtualizacaoVersao::enviaMensagemAgendador() -> ";
        
        try {
            // The agendador mark is replaced before sending. The upload directory read from local
            // configuration travels inside the message and is later handed to the updater by
            // atualizaVersao.
            msg.setEtapaEnvio(MensagemRequisicaoAtualizacaoVersao.ETAPA_ENVIO_EP);
            msg.setDirRemotoUpload(constantesAtualizador.getDirRemotoUpload());
            // The destination is the store IP carried in the message plus the configured request
            // port, not the port the request came from.
            String porta = constantesAtualizador.getPortaRequisicaoVersao();
            Servico servico = this.montaServico(msg.getIpLoja(), porta);
            
            // The success lines are logged only after enviaMensagem returns without throwing.
            controladorMensagens.enviaMensagem(msg, servico);
            setLogProcessamento(msgDbg + "SUCESSO = '" + servico + "'...");
            setLogProcessamento(msgDbg + "Componentes       = '" + msg.getComponentes() + "'.");
            setLogProcessamento(msgDbg + "Tipos Componentes = '" + msg.getTipoComponentes() + "'.");
        } catch (Exception e) {
        	// On failure nothing is sent back to the requester; trataMensagem returns right after
        	// this call either way.
        	setLogProcessamento(msgDbg + "ERRO!!!");
        	e.printStackTrace();
        }
    }
    
    /**
     * Cria o servico para o IP e a porta informados.
     */
    private Servico montaServico(String ip, String porta) throws ExcecaoParametroInvalido {
        // Unlike abrirConexao, this lets ExcecaoParametroInvalido propagate; its only caller,
        // enviaMensagemAgendador, catches it.
        Host host = new Host(ip);
        return new Servico(host, porta);
    }
    
    /**
     * Realiza o tratamento dos diferentes tipos de mensagens 
     */
	public void trataMensagem(Mensagem msg, Servico origem) 
    {
		String msgDbg = "TratadorRequisicaoAtualizacaoVersao::trataMensagem() -> ";
		
		// The cast relies on the constructor registering only MensagemRequisicaoAtualizacaoVersao
		// with this handler.
		MensagemRequisicaoAtualizacaoVersao msgSolicitacao = (MensagemRequisicaoAtualizacaoVersao) msg;

		// A null stage is tolerated here. A forwarded message skips the "started" reply, the final
		// reply, the updater reset and the summary at the end.
		if (msgSolicitacao.getEtapaEnvio() != null && msgSolicitacao.getEtapaEnvio().equals(MensagemRequisicaoAtualizacaoVersao.ETAPA_ENVIO_AGENDADOR)) {
            this.enviaMensagemAgendador(msgSolicitacao);
            return;
        }
        
        // This comparison does not trim the type, unlike the comparisons below, and it calls
        // equals on getTipoAtualizacao directly.
        if (msgSolicitacao.getTipoAtualizacao().equals(MensagemRequisicaoAtualizacaoVersao.TIPO_ATUALIZACAO_JAVA)) {
        	if (!(atualizador instanceof AtualizadorVersaoSP)) {
                this.enviaMensagemAgendador(msgSolicitacao);
                return;
            } else {
                // After the SP updater runs the Java update, flow continues to the "started"
                // notice and the type branches below.
                atualizador.atualizarJavaSP();
            }
        }

		CSIDebug.println(msgDbg + "Componentes       = '" + msgSolicitacao.getComponentes() + "'.");
		CSIDebug.println(msgDbg + "Tipos Componentes = '" + msgSolicitacao.getTipoComponentes() + "'.");
		
		// Replies go to the sender's host and service identifier taken from origem, not to the
		// store IP in the message.
		String host = origem.getHost().getEndereco();
		String port = origem.getIdentificadorServico();
		
		MensagemRespostaAtualizacaoVersao msgResposta = null;
		Servico servico;
		// Start time of the whole processing, reported by montaResultadoProcessamento at the end.
		Data inicio = new Data();
    	String msgInfo = "";
		
		try {
			setLogProcessamento(msgDbg + "Iniciando processamento...");

            // Avisa por mensagem que comecou o processo de atualizacao de versao
            if (true) {
                // A successful result makes montaResposta leave the error fields unset, so this
                // notice carries only status INICIADO and the "starting" text.
                ResultadoAtualizacao resultadoProcessando = new ResultadoAtualizacao();
                resultadoProcessando.setSucesso(true);
                msgResposta = montaResposta(msgSolicitacao, resultadoProcessando);
                msgResposta.setStatusAtualizacao(MensagemRequisicaoAtualizacaoVersao.STATUS_INICIADO);
                msgResposta.setCodErroOcorrido(null);
                msgResposta.setDescricaoErro("Iniciando atualização");
                // A failure to send the notice is only printed; the update still runs.
                try {
                    // Cria um servico a partir de dados da solicitacao
                    servico = abrirConexao(host, port);
                    // Envia a resposta para o solicitante
                    setLogProcessamento(msgDbg + "Enviando mensagem indicando inicio de atualizacao...");
                    controladorMensagens.enviaMensagem(msgResposta, servico);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both type comparisons trim the value, so a type padded with spaces still matches. A
            // type matching neither branch leaves msgResposta as the "started" notice, and that
            // notice is what the finally block sends.
            if (msgSolicitacao.getTipoAtualizacao().trim().equals(MensagemRequisicaoAtualizacaoVersao.TIPO_ATUALIZACAO_SP)) {
    			ResultadoAtualizacao resultado;
    			// atualizaVersao catches its own exceptions and always returns a result, so
    			// failure shows up only through isSucesso.
    			resultado = atualizaVersao(msgSolicitacao);
    			setLogProcessamento(msgDbg + "Tipo da atualizacao = '" + MensagemRequisicaoAtualizacaoVersao.TIPO_ATUALIZACAO_SP + "'.");
            	
    	    	setLogProcessamento(msgDbg + "Iniciando atualizacao de versao...");
    		
    			// The error reply is built before the throw. The throw then jumps to the catch and
    			// finally below, and the finally block sends this reply; the exception text itself
    			// is not put into the message.
    			if (!resultado.isSucesso()) {
    	    		setLogProcessamento(msgDbg + "Erro na atualizacao p/ versao " + msgSolicitacao.getVersao() + ".");
    	    		msgResposta = montaResposta(msgSolicitacao, resultado);
    	    		msgResposta.setStatusAtualizacao(MensagemRequisicaoAtualizacaoVersao.STATUS_ERRO_OCORRIDO);
    	    		throw new Exception("0001Erro de processamento na atualizacao de versão");
    	    	}
    			// Monta mensagem de resposta com sucesso
    			msgResposta = montaResposta(msgSolicitacao, resultado);
    			// On success the informational text travels in the descricaoErro field. If the
    			// MSG003 lookup throws, the reply sent keeps status PROCESSADO but gets no
    			// description.
    			msgResposta.setStatusAtualizacao(MensagemRequisicaoAtualizacaoVersao.STATUS_PROCESSADO);
    			// Verifica necessidade de atualizacao da versão
                if (resultado.isAtualizacaoNecessaria())
                    msgInfo = "Versão Atualizada com sucesso";
                else
                    msgInfo = MensagensAtualizadorVersao.getDescricaoMensagem("MSG003");
    			
    			msgResposta.setCodErroOcorrido(null);
                msgResposta.setDescricaoErro(msgInfo);
                setLogProcessamento(msgDbg + "msgInfo = '" + msgInfo + "'.");
    		} else if (msgSolicitacao.getTipoAtualizacao().trim().equals(MensagemRequisicaoAtualizacaoVersao.TIPO_RETORNO_VERSAO_SP)) {
    			setLogProcessamento(msgDbg + "Tipo da atualizacao = " + MensagemRequisicaoAtualizacaoVersao.TIPO_RETORNO_VERSAO_SP);
    			
    			setLogProcessamento(msgDbg + "Iniciando restore de versao...");
    			// restauraVersao returns false only on ExcecaoAtualizacaoSP. On success it has
    			// already replaced the message's version with the restored backup number, and
    			// montaResposta copies that number into the reply.
    			if (restauraVersao(msgSolicitacao) == false) {
    	    		setLogProcessamento(msgDbg + "Erro na atualizacao p/ versao " + msgSolicitacao.getVersao() + ".");
    	    		// With a null result montaResposta sets no error flag, which is why
    	    		// setOcorreuErro is called explicitly here.
    	    		msgResposta = montaResposta(msgSolicitacao, null);
    	    		msgResposta.setStatusAtualizacao(MensagemRequisicaoAtualizacaoVersao.STATUS_ERRO_OCORRIDO);
    	    		msgResposta.setOcorreuErro(true);
    	    		throw new Exception("0001Erro de processamento na atualizacao de versão" );
    	    	}
    			// Monta mensagem de resposta com sucesso
    			msgResposta = montaResposta(msgSolicitacao, null);
    			msgInfo = "Retorno de versão executado com sucesso";
    			
    			msgResposta.setStatusAtualizacao(MensagemRequisicaoAtualizacaoVersao.STATUS_PROCESSADO);
    			msgResposta.setCodErroOcorrido(null);
                msgResposta.setDescricaoErro(msgInfo);
    		}
    		
        	setLogProcessamento(msgDbg + "Processamento finalizado.");
		} catch (Exception e) {
            // Exceptions, including the deliberate ones above, are only printed; the reply is
            // still sent in the finally block.
            e.printStackTrace();
		} finally {
            
            // Cria um servico a partir de dados da solicitacao
            servico = abrirConexao(host, port);
            
    		// Envia a resposta para o solicitante
    		setLogProcessamento(msgDbg + "Enviando resposta de atualizacao da versao '" + msgSolicitacao.getVersao() + "'.");
    		// abrirConexao returns null if the Host cannot be built, and that null service is
    		// passed to enviaMensagem. A failed send is only printed.
    		try {
    			controladorMensagens.enviaMensagem(msgResposta, servico);
    		} catch (Exception e1) {
    			e1.printStackTrace();
    		}
		}
        
        // Restaura o servico utilizado como chave de pesquisa do FindSP
        atualizador.inicializaServicoSP();
        //Limpa o objeto lista
        atualizador.inicializaListaServicosSP();
        // This runs once per locally processed message, after the updater's SP search service and
        // service list have been reset. The summary spans from inicio to now.
        montaResultadoProcessamento("Atualização de Versão", inicio, new Data());

   	}
	
    /**
	 * Extrai da lista de componentes o trecho entre o segundo e o terceiro '#'
	 * (ou o trecho apos o unico '#', quando houver apenas um).
	 * 
	 * @param componentes lista de componentes
	 * @return o trecho extraido, ou null se a lista for nula
	 */
	private static String corrigeComponentes(String componentes) {
		// out stays empty only if no branch below assigns it; every path that reaches the return
		// passes through one of them.
		String out = "";
		if (componentes == null)
	       return null;
		// This test is true with exactly one '#' and also with none, since both indexes are then
		// -1. "a#b" gives "b"; "abc" gives substring(0), the whole string.
		if (componentes.indexOf('#') == componentes.lastIndexOf('#'))
			return componentes.substring(componentes.indexOf('#') + 1);
		else {
			// With two or more '#', take the text after the second '#' and cut it at the next '#'.
			// For "a#b#c#d" the '#' positions are 1, 3 and 5, so substring(4) is "c#d", cut to
			// "c"; "a#b#c" gives "c".
			out = componentes.substring(componentes.indexOf('#', componentes.indexOf('#') + 1) + 1);
			if (out.indexOf('#') != -1)
				out = out.substring(0, out.indexOf('#'));
		}
		return out;
	}
    
	/**
	 * Executa a atualizacao de versao.
	 *
	 * @param msgRequisicao Mensagem como solicitacao de atualizacao.
	 * @return O resultado da atualizacao.
	 */
    public ResultadoAtualizacao atualizaVersao(MensagemRequisicaoAtualizacaoVersao msgRequisicao) 
    {
		String msgDbg = "TratadorRequisicaoAtualizacaoVersao::atualizaVersao() -> ";
		ResultadoAtualizacao result = new ResultadoAtualizacao();
		// The default is failure, so an exception before atualizar returns sucesso false.
		result.setSucesso(false);
		
        try {
	    	String msgProgresso = "";
	    	try {
				// A missing MSG041 key falls back to a fixed text instead of aborting the update.
				msgProgresso = MensagensAtualizadorVersao.getDescricaoMensagem("MSG041");
			} catch (ExcecaoObjetoInexistente eoi) {
				msgProgresso = "Realizando operação";
			}
			
	        // Repassa ao atualizador as configuracoes de FTP
	        atualizador.setIpServidorDownloadFTP(constantesAtualizador.getIpServidorFTP());
	        // The FTP download and upload settings are pushed into the updater from configuration
	        // on every request, before atualizar runs.
	        atualizador.setIpServidorUploadFTP(constantesAtualizador.getIpServidorUploadFTP());
	        atualizador.setPortaDownloadFTP(constantesAtualizador.getPortaFTP());
	        atualizador.setPortaUploadFTP(constantesAtualizador.getPortaUploadFTP());
	        atualizador.setSenhaDownloadFTP(constantesAtualizador.getSenhaFTP());
	        atualizador.setSenhaUploadFTP(constantesAtualizador.getSenhaUploadFTP());
	        atualizador.setLoginDownloadFTP(constantesAtualizador.getLoginFTP());
	        atualizador.setLoginUploadFTP(constantesAtualizador.getLoginUploadFTP());
            // This directory comes from the message, as set by enviaMensagemAgendador on the
            // forwarding side.
            atualizador.setDiretorioRemotoUpload(msgRequisicao.getDirRemotoUpload());
			
	    	setLogProcessamento(msgDbg + "msgProcesso = '" + msgProgresso + "'.");
	    	// Version and store are stored in static fields of the updater classes, so they are
	    	// shared by all instances and keep the last request's values.
	    	AtualizadorVersao.versaoAtualizacao = msgRequisicao.getVersao();
            AtualizadorVersaoSP.lojaAtualizacao = msgRequisicao.getLoja();
	    	setLogProcessamento(msgDbg + "getVersao()      = '" + msgRequisicao.getVersao() + "'");
			// Uses the four-argument overload; its return value replaces the default failure
			// result.
			result = atualizador.atualizar(true, false, msgRequisicao.getVersao(), false);
	    	setLogProcessamento(msgDbg + "Atualizacao necessaria? " + result.isAtualizacaoNecessaria() + ".");
			setLogProcessamento(msgDbg + "Sucesso? " + result.isSucesso() + ".");

			// Gera o relatorio de atualizações efetuadas.
			try {
				String nomeArqAtu = null;
				// The count is only logged; the report below reads the same list again.
				int numAtu = atualizador.getAtualizacoesRealizadas().size();
                nomeArqAtu = atualizador.getNomeArqResultado();
				
				CSIDebug.println(msgDbg + "Numero de atualizacoes realizadas.....: '" + numAtu   + "'.");
				CSIDebug.println(msgDbg + "Arquivo de resultado da atualizacao...: '" + nomeArqAtu   + "'.");
				CSIDebug.println(msgDbg + "Excecao final.........................: '" + atualizador.getExcecaoFinal()   + "'.");
				// A report failure is caught right here and changes neither the result nor the
				// versions-file update.
				gerarRelatorioAtualizacoes(atualizador.getAtualizacoesRealizadas(), atualizador.getNomeArqResultado(), atualizador.getExcecaoFinal());
			} catch (Exception e) {
				e.printStackTrace();
				CSIDebug.println(msgDbg + "ERRO: impossivel gerar o relatorio de atualizacoes!!!");
			}

			// Atualiza o arquivo de versoes
			CSIDebug.println(msgDbg + "msgRequisicao.getComponentes() = '" + msgRequisicao.getComponentes() + "'.");
			// The versions file is updated only when the update succeeded.
			if (result.isSucesso()) {
				String componentes = "";
				// Each comma-separated component contributes the text between its second and third
				// '#'. "1#2#h1#x,3#4#h2" becomes "h1,h2," before the trailing comma is removed.
				StringTokenizer st = new StringTokenizer(msgRequisicao.getComponentes(), ",");
	            
				CSIDebug.println(msgDbg + "Capturando os hosts que serao inseridos no arquivo de versoes...");
				while (st.hasMoreTokens()) {
					String strTemp = st.nextToken();
					// Each of these two steps drops text up to one '#'. When a '#' is missing,
					// indexOf gives -1 and substring(0) keeps the whole string, so "a#b" yields
					// "b" and "abc" stays "abc".
					strTemp = strTemp.substring(strTemp.indexOf('#') + 1);
					strTemp = strTemp.substring(strTemp.indexOf('#') + 1);
					if (strTemp.indexOf('#') != -1)
						strTemp = strTemp.substring(0, strTemp.indexOf('#'));
					componentes = componentes + strTemp + ",";
				}
				// Retira a ultima virgula
				if (componentes    != null &&
					componentes.trim().length() > 1   &&
					componentes.trim().endsWith(",")) {
					// Removes only the final comma. A result of just "," (one token that yields
					// empty text) has trimmed length 1, so it is kept as is.
					componentes = componentes.trim().substring(0, componentes.trim().length() - 1);
				}
				CSIDebug.println(msgDbg + "Hosts dos componentes = '" + componentes + "'.");
				CSIDebug.println(msgDbg + "Atualizando...");
				atualizador.atualizarArqVersoes(componentes, msgRequisicao.getLoja());
				CSIDebug.println(msgDbg + "Arquivo atualizado com sucesso!");
			}
		} catch (Exception e) {
			// If the failure comes after atualizar, for example in atualizarArqVersoes, result
			// keeps whatever atualizar returned, so a success can still be reported.
			e.printStackTrace();
			setLogProcessamento(msgDbg + "Excecao: " + e.getMessage());
		}
		return result;
    }
    
    /**
     * Restores the store's backup and writes the returned version number into the request; only
     * ExcecaoAtualizacaoSP is turned into false, while unchecked exceptions propagate to
     * trataMensagem.
     */
    private boolean restauraVersao(MensagemRequisicaoAtualizacaoVersao msg) {
    	boolean result = true;
    	try {
			int v = atualizador.retornaBackup(msg.getLoja());
			msg.setVersao(v);
    	} catch (ExcecaoAtualizacaoSP e) {
    		result = false;
    	}
    	
		return result;
	}

    /**
     * Runs the three-argument atualizar for a given version without the FTP setup or static fields
     * used by atualizaVersao. Its log lines use the atualizaVersao label.
     */
    public ResultadoAtualizacao voltaVersao(int ver)
    {
		// If atualizar throws, this default-constructed result is returned unchanged.
		ResultadoAtualizacao result = new ResultadoAtualizacao();
		try
		{
			String mensagem = "";
			String msgProgresso = "";
			try {
				msgProgresso = MensagensAtualizadorVersao.getDescricaoMensagem("MSG041");
			} catch (ExcecaoObjetoInexistente eoi) {
				msgProgresso = "Realizando operação";
			}
	    	
	    	setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::atualizaVersao:: ");
	    	setLogProcessamento(msgProgresso);
			
			result = atualizador.atualizar(true, false, ver);
					
			setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::atualizaVersao::resultado ");
			setLogProcessamento(result.isSucesso() + "");
			
			// Monta mensagem informativa de fim da atualizacao
			mensagem = atualizador.getResFimAtualizacao() + "\n" + MensagensAtualizadorVersao.getDescricaoMensagem("MSG016");

			setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::atualizaVersao:: ");
			setLogProcessamento(mensagem);			
			// Gera relatorio de atualizacoes efetuadas
			gerarRelatorioAtualizacoes(atualizador.getAtualizacoesRealizadas(), atualizador.getNomeArqResultado(), atualizador.getExcecaoFinal());
		}
		catch(Exception t)
		{
		 	setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::atualizaVersao:: Exception");
		 	setLogProcessamento(t.getMessage());
			t.printStackTrace();
		} 
		
		return result;
    }
    
    /**
     * Carrega o atualizador que sera utilizado para executar as atividades
     * propostas pelo sistema, obtendo esta informacao de um arquivo de
     * configuracao. No caso deste nao existir, abortara a aplicacao.
     */
    private void carregaAtualizador(String tipoAtualizador) {
    	String classeAtualizador = "";

        // 	Assumiremos uma lista de tipos de atualizadores validos
		if (tipoAtualizador.equals(AtualizadorVersao.ATUALIZADOR_EP) == true) {
            classeAtualizador = IdentificadorAtualizacao.CLASSE_ATUALIZADOR_EP;
		} else if (tipoAtualizador.equals(AtualizadorVersao.ATUALIZADOR_SP) == true) {
            classeAtualizador = IdentificadorAtualizacao.CLASSE_ATUALIZADOR_SP;
		} else {
			try {
	            setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::carregaAtualizador::Atualizador de Versões P2K - erro");
	            setLogProcessamento("tipoAtualizador = " + tipoAtualizador + " nao existe.");
	            System.out.println("TratadorRequisicaoAtualizacaoVersao::carregaAtualizador::" + MensagensAtualizadorVersao.getDescricaoExcecao("EXC115"));
	            // exit(0) ends the JVM with status zero, so the process exit code does not show
	            // the error.
	            System.exit(0);
			} catch (ExcecaoObjetoInexistente e1) {
	            setLogProcessamento("ERRO GRAVE - NAO CARREGOU A CONSTANTE EXC115");
	            setLogProcessamento(e1.getMessage());
	            e1.printStackTrace();
	            System.exit(0);
			}
        }
		setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::carregaAtualizador::" + "tipoAtualizador " + classeAtualizador);
        try {
            // Needs a public no-argument constructor. Any reflection failure, or a class that is
            // not an AtualizadorVersao, reaches the catch and ends the program.
            Class classe = Class.forName(classeAtualizador);
            Class parametros[] = {};
            Constructor c = classe.getConstructor(parametros);

            Object[] objects = {};
            atualizador = (AtualizadorVersao) c.newInstance(objects);
        } catch (Exception e) {
			e.printStackTrace();
			try {
				setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::carregaAtualizador::Atualizador de Versões P2K - erro");
				setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::carregaAtualizador::" + MensagensAtualizadorVersao.getDescricaoExcecao("EXC116"));
	            setLogProcessamento(e.getMessage());
	            System.exit(0);
			} catch (ExcecaoObjetoInexistente eoi) {
				setLogProcessamento("ERRO GRAVE - NAO CARREGOU A CONSTANTE EXC116");
	            setLogProcessamento(eoi.getMessage());
	            eoi.printStackTrace();
	            System.exit(0);
			}
        }
    }
    
    /**
     * Gera, no arquivo de resultado, um relatorio sobre as atualizacoes executadas.
     * Se nenhuma atualizacao foi registrada, grava o resultado final do atualizador.
     * 
     * @param atualizacoesRealizadas
     * @param nomeArqResultado
     * @param excecao
     */
	private void gerarRelatorioAtualizacoes(Vector atualizacoesRealizadas, String nomeArqResultado,
                                            Exception excecao) throws IOException 
    {
		// The header timestamp is taken when the report is written, not when the update ran.
		java.util.Calendar data = java.util.Calendar.getInstance();
		FileWriter fw = null;
		
		try {    
            File f = new File(nomeArqResultado);
            // Short-circuit: an existing file skips all creation. Otherwise mkdirs runs, and only
            // if it returns false (the folders already exist or could not be made) is
            // createNewFile tried; the error is thrown when that also returns false. When mkdirs
            // succeeds, the file is left for the FileWriter to create.
            if (!f.exists() && !f.getParentFile().mkdirs() && !f.createNewFile()) 
            {
                throw new IOException("EXC107;" + nomeArqResultado);
            }
            // fim da garantia de existencia do arquivo.
			fw = new FileWriter(nomeArqResultado, true);
            
			// The writer appends, so each run adds a new block after earlier reports in the same
			// file.
			fw.write("\n\n#####\n");
			fw.write(MensagensAtualizadorVersao.getDescricaoMensagem("MSG031") + "\n");
			// Calendar months start at 0, hence the +1. Fields are not zero-padded, so 9 hours, 7
			// minutes and 2 seconds print as "9h7m2s".
			fw.write(MensagensAtualizadorVersao.getDescricaoMensagem("MSG030") +
					 data.get(java.util.Calendar.DAY_OF_MONTH) + "/" + (data.get(java.util.Calendar.MONTH) + 1) + "/" +
					 data.get(java.util.Calendar.YEAR) + " - " + data.get(java.util.Calendar.HOUR_OF_DAY) + "h" +
					 data.get(java.util.Calendar.MINUTE) + "m" + data.get(java.util.Calendar.SECOND) + "s" + "\n");
			fw.write("#####\n\n");
			// Entries are written exactly as stored with no separator added, so any line breaks
			// must already be in the strings.
			if (atualizacoesRealizadas.size() > 0) {
				Iterator iter = atualizacoesRealizadas.iterator();
				while (iter.hasNext()) {
					String linha = (String)iter.next();
					fw.write(linha);		
				}
			}
			else {
				// With no recorded updates, the updater's final result text is written instead.
				fw.write(atualizador.getResFimAtualizacao());
			}
			fw.flush();
			// The second close in finally has no effect on an already closed FileWriter.
			fw.close();
		}
		catch (IOException e) {
			setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::gerarRelatorioAtualizacoes");
			setLogProcessamento(e.getMessage());
			e.printStackTrace();
            // Both failure kinds become a new IOException "EXC107;" plus the file name, without
            // the original as cause.
            throw new IOException("EXC107;" + nomeArqResultado); 
		} catch (ExcecaoObjetoInexistente eoi) {
			setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::gerarRelatorioAtualizacoes");
			setLogProcessamento(eoi.getMessage());
			eoi.printStackTrace();
            throw new IOException("EXC107;" + nomeArqResultado);  
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
			}
		}
	}
    
    /**
     * Cria uma mensagem de resposta para a requisicao de atualizacao de versao.
     * 
     * @param msg MensagemRequisicaoAtualizacaoVersao
     * @param res ResultadoAtualizacao
     * @return MensagemRespostaAtualizacaoVersao
     * @throws ExcecaoProcessamentoConsulta
     */
    protected MensagemRespostaAtualizacaoVersao montaResposta(MensagemRequisicaoAtualizacaoVersao msg, ResultadoAtualizacao res) 
    throws ExcecaoProcessamentoConsulta 
    {
    	String msgDbg = "TratadorRequisicaoAtualizacaoVersao::montaResposta() -> ";
    	MensagemRespostaAtualizacaoVersao msgResposta = null;
    	
    	setLogProcessamento(msgDbg + "Inicio...");
    	
    	try {
    		String tipoAtualizacao = msg.getTipoAtualizacao();
    		String descErro;
    		Exception ex;
    	    	    	
        	setLogProcessamento(msgDbg + "loja            = '" + msg.getLoja() + "'.");
        	setLogProcessamento(msgDbg + "versao          = '" + msg.getVersao() + "'.");
            setLogProcessamento(msgDbg + "versaoAtual     = '" + msg.getVersaoAtual() + "'.");
            setLogProcessamento(msgDbg + "tipoAtualizacao = '" + tipoAtualizacao + "'.");    		

    		// The request fields are copied as they are at this moment, so a version set earlier
    		// by restauraVersao appears in the reply.
    		msgResposta = new MensagemRespostaAtualizacaoVersao();
    		
            msgResposta.setLoja(msg.getLoja());
            msgResposta.setVersao(msg.getVersao());
            msgResposta.setVersaoAtual(msg.getVersaoAtual());
            msgResposta.setTipoAtualizacao(msg.getTipoAtualizacao());
            msgResposta.setDataHoraAgenda(msg.getDataHoraAgenda());

            // numeroComponente keeps only one segment of the component list; see
            // corrigeComponentes.
            msgResposta.setNumeroComponente(corrigeComponentes(msg.getComponentes()));

            // Error fields are filled only for a non-null, unsuccessful result; a null result or a
            // success leaves them at the reply's defaults.
            if (res != null && !res.isSucesso()) {
        		ex = res.getExcecaoResultado();
        		
        		msgResposta.setOcorreuErro(true);
        		
            	if (ex != null) {
        			// The mapper's text is preferred; an empty or null mapping falls back to the
        			// exception message, which is also used as the error code.
        			descErro = MapeadorDeExcecoes.gerarMensagem(ex);
                	if (descErro == null || descErro.equals(BLANK)) {
                		descErro = ex.getMessage();
                	}

                    msgResposta.setCodErroOcorrido(ex.getMessage());
                	msgResposta.setDescricaoErro(descErro);
            	}
        	}
		} catch (Exception e) {
        	// Any failure is logged and whatever was built so far is returned, which is null if
        	// the constructor of the reply itself threw.
        	setLogProcessamento(msgDbg + "Excecao: " + e.getMessage());
        	e.printStackTrace();
        }
		
		return msgResposta;
    }
    
    /**
     * Cria o servico para o IP e a porta informados.
     * @param ip IP de destino.
     * @param porta Porta de destino.
     * @return O servico criado, ou null em caso de erro.
     */
    private Servico abrirConexao(String ip, String porta) {
		// Builds the reply destination; no connection is made here.
		setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::abrirConexao");        
        try {
            String ipLoja = ip;
            Host host = new Host(ipLoja);
            Servico servico = new Servico(host, porta);	
            return servico;
        } catch (Exception e) {
        	setLogProcessamento("TratadorRequisicaoAtualizacaoVersao::abrirConexao::Exception");
        	setLogProcessamento(e.getMessage());
            CSIDebug.println(e);
            e.printStackTrace();
            // Callers receive null on a bad address and pass it on to enviaMensagem.
            return null;
        }
    }
    
    /**
     * Escreve no CSIDebug o resumo do processamento e o log acumulado, e limpa o log.
     * @param descricao descricao do processamento.
     * @param dataInicio Data de inicio do processamento.
     * @param dataFim Data de fim do processamento.
     */
    private static void montaResultadoProcessamento (String descricao, Data dataInicio, Data dataFim)
    {
        // Builds one block with description, start and end times, the contents of the
        // logProcessamento list, and separators, then prints it.
        String retorno = BLANK + ENTER;

        retorno = retorno + LB_DESC_PROCESSO + "      = " + descricao + ENTER;
        retorno = retorno + LB_DT_INICIO_PROCESSO + "          = " + dataInicio.dataToString() + " " + (dataInicio.getHora()).horaToString() + ENTER;
        retorno = retorno + LB_DT_FIM_PROCESSO    + "             = " + dataFim.dataToString()   + " " + (dataFim.getHora()).horaToString() + ENTER + ENTER;

        retorno = retorno + LB_DETALHES_PROCESSO + ENTER;
        retorno = retorno + SEPARADOR_LOG + ENTER;

    	// setLogProcessamento prints directly and does not add to this list, so the details
    	// section holds only entries placed in the list through getLogProcessamento.
    	ArrayList col = getLogProcessamento();
    	Iterator iter = col.iterator();

    	while (iter.hasNext())
        {
    		String element = (String)iter.next();
    		retorno = retorno + element + ENTER;
    	}

    	retorno = retorno + SEPARADOR_LOG + ENTER;

        CSIDebug.println(retorno);
        // The shared list is replaced after printing, so the next summary starts empty.
        logProcessamento = new ArrayList();
    }

    /**
     * Returns the live static list shared by all instances, not a copy.
     */
    public static ArrayList getLogProcessamento() {
		return logProcessamento;
	}

	/**
	 * The parameter hides the static field of the same name; each entry goes straight to CSIDebug.
	 */
	public void setLogProcessamento(String logProcessamento) {
        CSIDebug.println(logProcessamento);
	}
}
