/*
 * Loads every setting of the version updater once, from a ConstantesConfiguracao built with the
 * name "ConstantesAtualizadorVersao", and exposes each one through a getter. obterInstancia
 * creates the single shared instance. Its constructor calls carregaConstantes, which fetches each
 * key through getDescricao, trims it and stores it. Along the way it converts booleans, integers,
 * the semicolon list of notification addresses and the comma list of ignored extensions. A missing
 * key aborts loading with ExcecaoConstanteInexistente, so no half-filled instance is ever
 * returned. After loading, the state is shared by all callers, and the few public setters change
 * it for everyone.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoConstanteInexistente;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.ConstantesConfiguracao;
import com.fensaro.scm.lib.util.IdentificadorSO;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One field per configuration key; each stays at its Java default until carregaConstantes sets it,
 * which happens before the constructor returns.
 */
public class ConstantesAtualizadorVersao {

	/**
	 * These status values are static final String literals, so the compiler inlines them into the
	 * classes that use them; changing one means recompiling those callers too.
	 */
	public final static String STATUS_INICIADO = "2";

	public final static String STATUS_PROCESSADO = "3";
	public final static String STATUS_ERRO_OCORRIDO = "4";
	/**
	 * Stays null until an obterInstancia call succeeds; a failed load leaves it null, so the next
	 * call tries loading again.
	 */
	private static ConstantesAtualizadorVersao instancia = null;

	private final String NOME_ARQUIVO = "ConstantesAtualizadorVersao";

	/**
	 * Source of every value read by getDescricao; it must be assigned before carregaConstantes
	 * runs, because every lookup goes through it.
	 */
	private ConstantesConfiguracao constantes = null;
	private int tempoSleep;
	private String arqAtualizacaoComponentes;
	private String arqVersaoPatchComponentes;
	private String arqVersaoAtualizacaoComponentes;
	private String arqVersoesDisponiveis;
	private String loginFTP;
	private String senhaFTP;
	private int portaFTP;
	private String dirRemotoWin98;
	private String dirRemotoWin95;
	private String dirRemotoWin2000;
	private String dirRemotoWinNT;
	private String arqVersaoLocalGeral;
	private String arqVersaoLocalSP;
	private String arqVersaoLocalEP;
	private String dirTempAtualizacaoComponente;
	private String listaArqsAlterados;
	private String dirTemporarioBackup;
	private String descritorEP;
	/**
	 * Static, so it belongs to the class and not to the instance; it reads 0 until
	 * carregaConstantes calls setVersaoInicialAtualizacao.
	 */
	public static int versaoInicialAtualizacao;
	private String prefixoDirSP;
	private String comandoExecucao;
	private String batchCopiaAtualizacaoComponentes;
	private String batchDescompactacao;
	private String dirAtualizacaoComponentes;
	private String batchIncBaseArqComponente;
	private String descritorArqBaseOperacoes;
	private String nomeArqAlvoAtualizacao;
	private String dirResultados;
	private String prefixoNomeArqLogErros;
	private String prefixoNomeArqSaidaPadrao;
	private String errosPossiveis;
	/**
	 * Null when EXTENSOES_IGNORADAS yields no tokens; otherwise it holds one entry per
	 * comma-separated piece.
	 */
	private String[] extensoesIgnoradas;
	private String tipoFtp;
	private String portaRequisicaoVersao;
	private String arqVersaoBackupLocalGeral;
	private String arqVersaoBackupLocalSP;
	private String batchBackup;
	private String nomeArqResAtualizacao;
	private String batchAtualizaBaseOp;
	private String nomeArqGeraBaseOp;
	private String assuntoNotificacao;
	private boolean baseOpTransmitida;
	private String descritorSPEsp;
	private String descritorSPGeral;
	private String dirAlvoComponente;
	private String dirDownload;
	private String dirLocalExecucao;
	private String dirRaizEP;
	private String dirRaizSP;
	private String dirRemoto;
	private String dirRemotoUpload;
	private String dirTrabalhoEP;
	private String dirTrabalhoGeral;
	private String dirTrabalhoSP;
	/**
	 * Addresses split from EMAIL_DESTINO_NOTIFICACAO on semicolons; after loading it is never
	 * null, but it is empty when the value has no tokens.
	 */
	private Vector emailDestinoNotificacao;
	private String emailRemetenteNotificacao;
	private String ipServidorFTP;
	private String ipServidorUploadFTP;
	private String loginUploadFTP;
	private String nomeArqResultadoFinal;
	private int portaUploadFTP;
	private String senhaUploadFTP;
	private boolean notificaResAtualizacao;

	public String getArqVersaoBackupLocalGeral() {
		return this.arqVersaoBackupLocalGeral;
	}

	/**
	 * Public setter on the shared instance: the value set here replaces the one carregaConstantes
	 * loaded, for every caller.
	 */
	public void setArqVersaoBackupLocalGeral(String arqVersaoBackupLocalGeral) {
		this.arqVersaoBackupLocalGeral = arqVersaoBackupLocalGeral;
	}

	public String getArqVersaoBackupLocalSP() {
		return this.arqVersaoBackupLocalSP;
	}

	public void setArqVersaoBackupLocalSP(String arqVersaoBackupLocalSP) {
		this.arqVersaoBackupLocalSP = arqVersaoBackupLocalSP;
	}

	public String getTipoFtp() {
		return this.tipoFtp;
	}

	public void setTipoFtp(String tipoFtp) {
		this.tipoFtp = tipoFtp;
	}

	public String getErrosPossiveis() {
		return this.errosPossiveis;
	}

	public void setErrosPossiveis(String errosPossiveis) {
		this.errosPossiveis = errosPossiveis;
	}

	public String[] getExtensoesIgnoradas() {
		return this.extensoesIgnoradas;
	}

	public void setExtensoesIgnoradas(String[] extensoesIgnoradas) {
		this.extensoesIgnoradas = extensoesIgnoradas;
	}

	public String getPortaRequisicaoVersao() {
		return this.portaRequisicaoVersao;
	}

	public void setPortaRequisicaoVersao(String portaRequisicaoVersao) {
		this.portaRequisicaoVersao = portaRequisicaoVersao;
	}

	/**
	 * Private, so instances come only from obterInstancia; the lookup object is built first
	 * because carregaConstantes reads every key through it.
	 */
	private ConstantesAtualizadorVersao() throws ExcecaoConstanteInexistente {
		this.constantes = new ConstantesConfiguracao("ConstantesAtualizadorVersao");

		carregaConstantes();
	}

	public String getArqAtualizacaoComponentes() {
		return this.arqAtualizacaoComponentes;
	}

	public String getArqVersaoLocalEP() {
		return this.arqVersaoLocalEP;
	}

	public String getArqVersaoLocalGeral() {
		return this.arqVersaoLocalGeral;
	}

	public String getArqVersaoLocalSP() {
		return this.arqVersaoLocalSP;
	}

	public String getArqVersaoPatchComponentes() {
		return this.arqVersaoPatchComponentes;
	}

	public String getArqVersaoAtualizacaoComponentes() {
		return this.arqVersaoAtualizacaoComponentes;
	}

	public String getArqVersoesDisponiveis() {
		return this.arqVersoesDisponiveis;
	}

	public String getBatchCopiaAtualizacaoComponentes() {
		return this.batchCopiaAtualizacaoComponentes;
	}

	public String getBatchDescompactacao() {
		return this.batchDescompactacao;
	}

	public String getBatchIncBaseArqComponente() {
		return this.batchIncBaseArqComponente;
	}

	public String getComandoExecucao() {
		return this.comandoExecucao;
	}

	/**
	 * Looks up nomeConstante and returns its value with surrounding whitespace removed. A null or
	 * empty name fails at once with "EXC003". A lookup that throws ExcecaoObjetoInexistente is
	 * printed and rethrown with the message "EXC004;" followed by the key, so the failing key
	 * travels with the error. Being public, it also serves keys that carregaConstantes does not
	 * store.
	 */
	public String getDescricao(String nomeConstante) throws ExcecaoConstanteInexistente {
		if ((nomeConstante == null) || (nomeConstante.equals(""))) {
			throw new ExcecaoConstanteInexistente("EXC003");
		}
		String retorno = "";
		try {
			// Thanks to the trim, a value of "  21 " reaches Integer.parseInt as "21"; spaces
			// inside the value are kept.
			retorno = this.constantes.getDescricao(nomeConstante).trim();
		} catch (ExcecaoObjetoInexistente e) {
			e.printStackTrace();
			throw new ExcecaoConstanteInexistente("EXC004;" + nomeConstante);
		}

		return retorno;
	}

	public String getDescritorArqBaseOperacoes() {
		return this.descritorArqBaseOperacoes;
	}

	public String getDescritorEP() {
		return this.descritorEP;
	}

	public String getDirAtualizacaoComponentes() {
		return this.dirAtualizacaoComponentes;
	}

	public String getDirRemotoWin2000() {
		return this.dirRemotoWin2000;
	}

	public String getDirRemotoWin95() {
		return this.dirRemotoWin95;
	}

	public String getDirRemotoWin98() {
		return this.dirRemotoWin98;
	}

	public String getDirRemotoWinNT() {
		return this.dirRemotoWinNT;
	}

	public String getDirTempAtualizacaoComponente() {
		return this.dirTempAtualizacaoComponente;
	}

	public String getDirTemporarioBackup() {
		return this.dirTemporarioBackup;
	}

	public String getListaArqsAlterados() {
		return this.listaArqsAlterados;
	}

	public String getLoginFTP() {
		return this.loginFTP;
	}

	public String getNomeArqAlvoAtualizacao() {
		return this.nomeArqAlvoAtualizacao;
	}

	public int getPortaFTP() {
		return this.portaFTP;
	}

	public String getSenhaFTP() {
		return this.senhaFTP;
	}

	public String getPrefixoDirSP() {
		return this.prefixoDirSP;
	}

	public String getDirResultados() {
		return this.dirResultados;
	}

	public String getNomeArqResAtualizacao() {
		return this.nomeArqResAtualizacao;
	}

	public String getPrefixoNomeArqLogErros() {
		return this.prefixoNomeArqLogErros;
	}

	public String getPrefixoNomeArqSaidaPadrao() {
		return this.prefixoNomeArqSaidaPadrao;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The field is assigned
	 * only after the constructor returns, so if loading throws, the exception reaches the caller
	 * and instancia stays null.
	 */
	public static synchronized ConstantesAtualizadorVersao obterInstancia() throws ExcecaoConstanteInexistente {
		if (instancia == null) {
			instancia = new ConstantesAtualizadorVersao();
		}
		return instancia;
	}

	private void setArqAtualizacaoComponentes(String valor) {
		this.arqAtualizacaoComponentes = valor;
	}

	private void setArqVersaoLocalEP(String valor) {
		this.arqVersaoLocalEP = valor;
	}

	private void setArqVersaoLocalGeral(String valor) {
		this.arqVersaoLocalGeral = valor;
	}

	private void setArqVersaoLocalSP(String valor) {
		this.arqVersaoLocalSP = valor;
	}

	private void setArqVersaoPatchComponentes(String valor) {
		this.arqVersaoPatchComponentes = valor;
	}

	private void setArqVersaoAtualizacaoComponentes(String valor) {
		this.arqVersaoAtualizacaoComponentes = valor;
	}

	private void setArqVersoesDisponiveis(String valor) {
		this.arqVersoesDisponiveis = valor;
	}

	private void setBatchCopiaAtualizacaoComponentes(String valor) {
		this.batchCopiaAtualizacaoComponentes = valor;
	}

	private void setBatchDescompactacao(String valor) {
		this.batchDescompactacao = valor;
	}

	private void setBatchIncBaseArqComponente(String valor) {
		this.batchIncBaseArqComponente = valor;
	}

	private void setComandoExecucao(String valor) {
		this.comandoExecucao = valor;
	}

	private void setDescritorArqBaseOperacoes(String valor) {
		this.descritorArqBaseOperacoes = valor;
	}

	private void setDescritorEP(String valor) {
		this.descritorEP = valor;
	}

	private void setDirAtualizacaoComponentes(String valor) {
		this.dirAtualizacaoComponentes = valor;
	}

	public void setDirRemotoWin2000(String valor) {
		this.dirRemotoWin2000 = valor;
	}

	public void setDirRemotoWin95(String valor) {
		this.dirRemotoWin95 = valor;
	}

	public void setDirRemotoWin98(String valor) {
		this.dirRemotoWin98 = valor;
	}

	public void setDirRemotoWinNT(String valor) {
		this.dirRemotoWinNT = valor;
	}

	private void setDirTempAtualizacaoComponente(String valor) {
		this.dirTempAtualizacaoComponente = valor;
	}

	private void setDirTemporarioBackup(String valor) {
		this.dirTemporarioBackup = valor;
	}

	private void setListaArqsAlterados(String valor) {
		this.listaArqsAlterados = valor;
	}

	private void setLoginFTP(String valor) {
		this.loginFTP = valor;
	}

	private void setNomeArqAlvoAtualizacao(String valor) {
		this.nomeArqAlvoAtualizacao = valor;
	}

	private void setPortaFTP(int valor) {
		this.portaFTP = valor;
	}

	private void setSenhaFTP(String valor) {
		this.senhaFTP = valor;
	}

	private void setPrefixoDirSP(String valor) {
		this.prefixoDirSP = valor;
	}

	private void setDirResultados(String valor) {
		this.dirResultados = valor;
	}

	private void setNomeArqResAtualizacao(String valor) {
		this.nomeArqResAtualizacao = valor;
	}

	private void setPrefixoNomeArqLogErros(String valor) {
		this.prefixoNomeArqLogErros = valor;
	}

	private void setPrefixoNomeArqSaidaPadrao(String valor) {
		this.prefixoNomeArqSaidaPadrao = valor;
	}

	/**
	 * Fills each field from its key, one getDescricao call per key, in this fixed order. The first
	 * missing key throws and stops the rest, leaving later fields at their defaults. That
	 * exception also leaves the constructor, so the partial object is never handed out.
	 */
	private void carregaConstantes() throws ExcecaoConstanteInexistente {
		setArqAtualizacaoComponentes(getDescricao("ARQ_ATUALIZACAO_COMPONENTE"));
		setArqVersaoLocalEP(getDescricao("ARQ_VERSAO_LOCAL_EP"));
		setArqVersaoLocalGeral(getDescricao("ARQ_VERSAO_LOCAL_GERAL"));
		setArqVersaoLocalSP(getDescricao("ARQ_VERSAO_LOCAL_SP"));
		setArqVersaoBackupLocalGeral(getDescricao("ARQ_VERSAO_BACKUP_LOCAL_GERAL"));
		setArqVersaoBackupLocalSP(getDescricao("ARQ_VERSAO_BACKUP_LOCAL_SP"));
		setArqVersaoPatchComponentes(getDescricao("ARQ_VERSAO_PATCH_COMPONENTES"));
		setArqVersaoAtualizacaoComponentes(getDescricao("ARQ_VERSAO_ATUALIZACAO_COMPONENTES"));
		setArqVersoesDisponiveis(getDescricao("ARQ_VERSOES_DISPONIVEIS"));
		setAssuntoNotificacao(getDescricao("ASSUNTO_NOTIFICACAO"));
		// new Boolean(String) gives true only for "true" in any letter case; "yes", "1" or
		// anything else gives false.
		setBaseOpTransmitida(new Boolean(getDescricao("IS_BASE_OP_TRANSMITIDA")).booleanValue());
		setBatchAtualizaBaseOp(getDescricao("BATCH_ATUALIZA_BASE_OP"));
		setBatchBackup(getDescricao("BATCH_BACKUP"));
		setBatchCopiaAtualizacaoComponentes(getDescricao("BATCH_COPIA_ARQ_COMPONENTES"));
		setBatchDescompactacao(getDescricao("BATCH_DESCOMPACTACAO"));
		setBatchIncBaseArqComponente(getDescricao("BATCH_INCLUI_BASE_COMPONENTES"));
		setComandoExecucao(getDescricao("COMANDO_EXECUCAO"));
		setDescritorArqBaseOperacoes(getDescricao("DESCRITOR_ARQ_BASE_OPERACOES"));
		setDescritorEP(getDescricao("DESCRITOR_EP"));
		setDescritorSPEsp(getDescricao("DESCRITOR_SP_ESP"));
		setDescritorSPGeral(getDescricao("DESCRITOR_SP_GERAL"));
		setDirAlvoComponente(getDescricao("DIR_ALVO_COMPONENTES"));
		setDirAtualizacaoComponentes(getDescricao("DIR_ATUALIZACAO_COMPONENTES"));
		setDirDownload(getDescricao("DIR_DOWNLOAD"));
		setDirLocalExecucao(getDescricao("DIR_LOCAL_EXECUCAO"));
		setDirRaizEP(getDescricao("DIR_RAIZ_EP"));
		setDirRaizSP(getDescricao("DIR_RAIZ_SP"));
		setDirRemoto(getDescricao("DIR_REMOTO"));
		setDirRemotoUpload(getDescricao("DIR_REMOTO_UPLOAD"));
		setDirRemotoWin2000(getDescricao("DIR_REMOTO_WIN_2000"));
		setDirRemotoWin95(getDescricao("DIR_REMOTO_WIN_95"));
		setDirRemotoWin98(getDescricao("DIR_REMOTO_WIN_98"));
		setDirRemotoWinNT(getDescricao("DIR_REMOTO_WIN_NT"));
		setDirTempAtualizacaoComponente(getDescricao("DIR_TEMP_ATUAL_COMPONENTES"));
		setDirTemporarioBackup(getDescricao("DIR_TEMP_BACKUP"));
		setDirTrabalhoEP(getDescricao("DIR_TRABALHO_EP"));
		setDirTrabalhoGeral(getDescricao("DIR_TRABALHO_GERAL"));
		setDirTrabalhoSP(getDescricao("DIR_TRABALHO_SP"));
		setEmailDestinoNotificacao(getDescricao("EMAIL_DESTINO_NOTIFICACAO"));
		setEmailRemetenteNotificacao(getDescricao("EMAIL_REMETENTE_NOTIFICACAO"));
		setIpServidorFTP(getDescricao("IP_SERVIDOR_FTP"));
		setIpServidorUploadFTP(getDescricao("IP_SERVIDOR_UPLOAD_FTP"));
		setListaArqsAlterados(getDescricao("LISTA_ARQ_ALTERADOS"));
		setLoginFTP(getDescricao("LOGIN_FTP"));
		setLoginUploadFTP(getDescricao("LOGIN_UPLOAD_FTP"));
		setNomeArqAlvoAtualizacao(getDescricao("NOME_ARQ_ALVO_ATUALIZACAO"));
		setNomeArqGeraBaseOp(getDescricao("NOME_ARQ_GERA_BASE_OP"));
		setNomeArqResultadoFinal(getDescricao("NOME_ARQ_RES_FINAL"));
		// Same conversion as IS_BASE_OP_TRANSMITIDA: only "true", ignoring case, turns
		// notification on.
		setNotificaResAtualizacao(new Boolean(getDescricao("NOTIFICA_RES_ATUALIZACAO")).booleanValue());
		// Integer.parseInt throws the unchecked NumberFormatException, which is not wrapped here,
		// so a non-numeric port escapes obterInstancia as that exception: "21" gives 21, while
		// "21a" fails.
		setPortaFTP(Integer.parseInt(getDescricao("PORTA_FTP")));
		setPortaUploadFTP(Integer.parseInt(getDescricao("PORTA_UPLOAD_FTP")));
		setSenhaFTP(getDescricao("SENHA_FTP"));
		setSenhaUploadFTP(getDescricao("SENHA_UPLOAD_FTP"));
		setPrefixoDirSP(getDescricao("PREFIXO_DIR_SP"));
		setDirResultados(getDescricao("DIR_RESULTADOS"));
		setNomeArqResAtualizacao(getDescricao("NOME_ARQ_RES_ATUALIZACAO"));
		setPrefixoNomeArqLogErros(getDescricao("PREFIXO_NOME_ARQ_LOG_ERROS"));
		setPrefixoNomeArqSaidaPadrao(getDescricao("PREFIXO_NOME_ARQ_SAIDA_PADRAO"));
		// Parsed the same way as the ports, so a non-numeric TEMPO_SLEEP also stops loading with
		// NumberFormatException.
		setTempoSleep(Integer.parseInt(getDescricao("TEMPO_SLEEP")));
		setPortaRequisicaoVersao(getDescricao("PORTA_REQUISICAO_VERSAO"));
		// Takes no key: versaoInicialAtualizacao becomes 50000 whatever the configuration holds.
		setVersaoInicialAtualizacao();
		setTipoFtp(getDescricao("TIPO_FTP"));
		setErrosPossiveis(getDescricao("ERROS_POSSIVEIS"));
		// extensoes ignoradas vem separadas por virgula
		String tempExtensoesIgnoradas = getDescricao("EXTENSOES_IGNORADAS");
		// StringTokenizer drops empty pieces, so ".tmp,,.bak," gives two entries, ".tmp" and
		// ".bak". A space after a comma stays in its entry, because only the whole value was
		// trimmed.
		java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(tempExtensoesIgnoradas, ",");
		// With no tokens, as for "," alone or an empty value, the array is never created and
		// getExtensoesIgnoradas returns null.
		if (tokenizer.countTokens() > 0) {
			// countTokens runs before any token is consumed, so the array size matches exactly
			// what the loop below reads.
			extensoesIgnoradas = new String[tokenizer.countTokens()];
			int cont = 0;
			while (tokenizer.hasMoreTokens()) {
				extensoesIgnoradas[cont] = tokenizer.nextToken();
				cont++;
			}
		}
	}

	public String getBatchBackup() {
		return this.batchBackup;
	}

	private void setBatchBackup(String valor) {
		this.batchBackup = valor;
	}

	public String getBatchAtualizaBaseOp() {
		return this.batchAtualizaBaseOp;
	}

	/**
	 * Delegates to IdentificadorSO.getDirSO with an empty string; it differs from getDirRemotoSO
	 * only in the second argument, false here and true there. Nothing is cached, so the value is
	 * worked out on every call.
	 */
	public String getDirLocalSO() {
		return IdentificadorSO.getDirSO("", false, false);
	}

	public String getDirRemotoSO() {
		return IdentificadorSO.getDirSO("", true, false);
	}

	public String getNomeArqGeraBaseOp() {
		return this.nomeArqGeraBaseOp;
	}

	public int getVersaoInicialAtualizacao() {
		return versaoInicialAtualizacao;
	}

	private void setBatchAtualizaBaseOp(String valor) {
		this.batchAtualizaBaseOp = valor;
	}

	private void setNomeArqGeraBaseOp(String valor) {
		this.nomeArqGeraBaseOp = valor;
	}

	private void setVersaoInicialAtualizacao() {
		versaoInicialAtualizacao = 50000;
	}

	public String getDescritorSPEsp() {
		return this.descritorSPEsp;
	}

	public String getDescritorSPGeral() {
		return this.descritorSPGeral;
	}

	public String getDirDownload() {
		return this.dirDownload;
	}

	public String getDirLocalExecucao() {
		return this.dirLocalExecucao;
	}

	public String getDirRaizEP() {
		return this.dirRaizEP;
	}

	public String getDirRaizSP() {
		return this.dirRaizSP;
	}

	public String getDirRemoto() {
		return this.dirRemoto;
	}

	public String getDirRemotoUpload() {
		return this.dirRemotoUpload;
	}

	public String getDirTrabalhoEP() {
		return this.dirTrabalhoEP;
	}

	public String getDirTrabalhoGeral() {
		return this.dirTrabalhoGeral;
	}

	public String getDirTrabalhoSP() {
		return this.dirTrabalhoSP;
	}

	public String getIpServidorFTP() {
		return this.ipServidorFTP;
	}

	public String getIpServidorUploadFTP() {
		return this.ipServidorUploadFTP;
	}

	public String getLoginUploadFTP() {
		return this.loginUploadFTP;
	}

	public String getNomeArqResultadoFinal() {
		return this.nomeArqResultadoFinal;
	}

	public int getPortaUploadFTP() {
		return this.portaUploadFTP;
	}

	public String getSenhaUploadFTP() {
		return this.senhaUploadFTP;
	}

	public boolean isBaseOpTransmitida() {
		return this.baseOpTransmitida;
	}

	private void setAssuntoNotificacao(String newAssuntoNotificacao) {
		this.assuntoNotificacao = newAssuntoNotificacao;
	}

	private void setBaseOpTransmitida(boolean valor) {
		this.baseOpTransmitida = valor;
	}

	private void setDescritorSPEsp(String valor) {
		this.descritorSPEsp = valor;
	}

	private void setDescritorSPGeral(String valor) {
		this.descritorSPGeral = valor;
	}

	private void setDirAlvoComponente(String newDirAlvoComponente) {
		this.dirAlvoComponente = newDirAlvoComponente;
	}

	private void setDirDownload(String valor) {
		this.dirDownload = valor;
	}

	private void setDirLocalExecucao(String valor) {
		this.dirLocalExecucao = valor;
	}

	private void setDirRaizEP(String valor) {
		this.dirRaizEP = valor;
	}

	private void setDirRaizSP(String valor) {
		this.dirRaizSP = valor;
	}

	private void setDirRemoto(String valor) {
		this.dirRemoto = valor;
	}

	private void setDirRemotoUpload(String newDiretorioRemotoUpload) {
		this.dirRemotoUpload = newDiretorioRemotoUpload;
	}

	private void setDirTrabalhoEP(String valor) {
		this.dirTrabalhoEP = valor;
	}

	private void setDirTrabalhoGeral(String valor) {
		this.dirTrabalhoGeral = valor;
	}

	private void setDirTrabalhoSP(String valor) {
		this.dirTrabalhoSP = valor;
	}

	private void setEmailDestinoNotificacao(String valor) {
		// Semicolons split the list and empty pieces are dropped, so "a@x;;b@y" yields two
		// addresses. Each call replaces the Vector with a fresh one.
		java.util.StringTokenizer strTok = new java.util.StringTokenizer(valor, ";");
		this.emailDestinoNotificacao = new Vector();
		while (strTok.hasMoreTokens())
			this.emailDestinoNotificacao.add(strTok.nextToken());
	}

	private void setEmailRemetenteNotificacao(String valor) {
		this.emailRemetenteNotificacao = valor;
	}

	private void setIpServidorFTP(String valor) {
		this.ipServidorFTP = valor;
	}

	private void setIpServidorUploadFTP(String newServidorUploadFTP) {
		this.ipServidorUploadFTP = newServidorUploadFTP;
	}

	private void setLoginUploadFTP(String newLoginUploadFTP) {
		this.loginUploadFTP = newLoginUploadFTP;
	}

	private void setNomeArqResultadoFinal(String newNomeArqResultadoFinal) {
		this.nomeArqResultadoFinal = newNomeArqResultadoFinal;
	}

	private void setPortaUploadFTP(int newPortaUploadFTP) {
		this.portaUploadFTP = newPortaUploadFTP;
	}

	private void setSenhaUploadFTP(String newSenhaUploadFTP) {
		this.senhaUploadFTP = newSenhaUploadFTP;
	}

	/**
	 * An instance field, unlike the static status values, so it is reached through obterInstancia.
	 */
	public final String SUFIXO_ARQ_LOG = ".log";

	public String getAssuntoNotificacao() {
		return this.assuntoNotificacao;
	}

	public String getDirAlvoComponente() {
		return this.dirAlvoComponente;
	}

	/**
	 * Callers receive the Vector held by the shared instance itself, so a change one caller makes
	 * is seen by every later caller.
	 */
	public Vector getEmailDestinoNotificacao() {
		return this.emailDestinoNotificacao;
	}

	public String getEmailRemetenteNotificacao() {
		return this.emailRemetenteNotificacao;
	}

	public boolean isNotificaResAtualizacao() {
		return this.notificaResAtualizacao;
	}

	private void setNotificaResAtualizacao(boolean newNotificaResAtualizacao) {
		this.notificaResAtualizacao = newNotificaResAtualizacao;
	}

	public int getTempoSleep() {
		return this.tempoSleep;
	}

	/**
	 * Public setter: it replaces the parsed TEMPO_SLEEP for every user of the shared instance.
	 */
	public void setTempoSleep(int tempoSleep) {
		this.tempoSleep = tempoSleep;
	}
}
