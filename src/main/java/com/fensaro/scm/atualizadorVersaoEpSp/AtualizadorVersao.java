package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAtualizacaoSP;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoConstanteInexistente;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRemocaoArquivo;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRestauracaoBackup;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoVersaoInvalida;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MapeadorDeExcecoes;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MensagensAtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.util.UtilitarioDiretorios;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoLocal;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.CSIHashMap;
import com.fensaro.services.communication.filetransfer.FileTransfer;
import com.fensaro.services.communication.filetransfer.exceptions.FileTransferException;
import com.fensaro.util.ftp.FileTransferFactory;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base dos atualizadores do EP e do SP: dados de FTP, lista de atualizacoes disponiveis, download
 * dos pacotes, resultados por versao, backup e envio dos resultados.
 */
public abstract class AtualizadorVersao extends CacheInfoAtualizacao {

	public static final String ATUALIZADOR_EP = IdentificadorAtualizacao.EP;

	public static final String ATUALIZADOR_SP = IdentificadorAtualizacao.SP;

	public static final String VERSAO_APLICACAO = "1.0";

	/**
	 * Versao pedida pelo agendador para a atualizacao em curso.
	 */
	public static int versaoAtualizacao;

	/**
	 * Mensagens de erro da execucao em curso, registradas sob a origem e o componente de
	 * monitoracao.
	 */
	private static Vector errosMensagem = new Vector();

	/**
	 * These labels are static, like errosMensagem, so inicializaClienteMonitoracao on any instance
	 * changes them for every atualizador in the JVM.
	 */
	private static String origemMonitoracao = "";

	private static String componenteMonitoracao = "";

	private static final String CLASS_NAME = "AtualizadorVersao";

	/**
	 * Raiz do JRE do SP: atualizar verifica jre/bin/java sob ela.
	 */
	private static final String DIR_RAIZ_JRE = "/p2ksp/";

	protected ConstantesAtualizadorVersao constantes;

	protected String diretorioDownload;

	protected int versaoInicial;

	/**
	 * Um ResultadoAtualizacao por versao (chave Integer); recriado a cada atualizacao.
	 */
	protected CSIHashMap hashResultados = new CSIHashMap();

	/**
	 * One aplicador per version (Integer key), kept so restauraBackup can undo that version. It is
	 * dropped by atualizaHashAplicadores with a mode other than 0.
	 */
	private CSIHashMap hashAplicadores = new CSIHashMap();

	private Vector errosVersao = new Vector();

	private FileTransfer fileTransfer;

	private String ipServidorDownloadFTP;
	private int portaDownloadFTP;
	private String loginDownloadFTP;
	private String senhaDownloadFTP;
	private String ipServidorUploadFTP;
	private int portaUploadFTP;
	private String loginUploadFTP;
	private String senhaUploadFTP;
	private String diretorioRemoto;
	private String diretorioRemotoUpload;

	public AtualizadorVersao() throws ExcecaoConstanteInexistente, ExcecaoLocal {
		super();
	}

	public abstract ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas)
			throws ExcecaoRestauracaoBackup, ExcecaoRemocaoArquivo, ExcecaoVersaoInvalida;

	public abstract ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas, int ver,
			boolean permiteDowngrade) throws ExcecaoRestauracaoBackup, ExcecaoRemocaoArquivo, ExcecaoVersaoInvalida;

	/**
	 * Atualiza ate a versao ver sem permitir retorno de versao.
	 */
	public ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas, int ver)
			throws ExcecaoRestauracaoBackup, ExcecaoRemocaoArquivo, ExcecaoVersaoInvalida {
		return atualizar(atualizacaoCompleta, downloadApenas, ver, false);
	}

	/**
	 * Carrega as constantes, os dados dos servidores de download e de upload, os diretorios remotos
	 * e o protocolo de transferencia configurado.
	 */
	protected void carregarDadosFTP() throws ExcecaoConstanteInexistente, ExcecaoLocal {
		// Must run before any transfer method, since constantes and fileTransfer start unset. The
		// download directory is normalized here, while the upload directory is normalized only
		// when used.
		constantes = ConstantesAtualizadorVersao.obterInstancia();

		ipServidorDownloadFTP = constantes.getIpServidorFTP();
		portaDownloadFTP = constantes.getPortaFTP();
		loginDownloadFTP = constantes.getLoginFTP();
		senhaDownloadFTP = constantes.getSenhaFTP();
		ipServidorUploadFTP = constantes.getIpServidorUploadFTP();
		portaUploadFTP = constantes.getPortaUploadFTP();
		loginUploadFTP = constantes.getLoginUploadFTP();
		senhaUploadFTP = constantes.getSenhaUploadFTP();
		setDiretorioRemoto(constantes.getDirRemoto());
		setDiretorioRemotoUpload(constantes.getDirRemotoUpload());
		versaoInicial = constantes.getVersaoInicialAtualizacao();

		try {
			fileTransfer = new FileTransferFactory().getFileTransfer();
		} catch (Exception e) {
			// A failure inside the factory becomes ExcecaoLocal with its message. A null transfer
			// object is reported as EXC116.
			throw new ExcecaoLocal(e.getMessage(), e);
		}
		if (fileTransfer == null) {
			throw new ExcecaoLocal("EXC116");
		}
	}

	/**
	 * Com download, busca a lista de versoes disponiveis no diretorio remoto, le as entradas do
	 * descritor acima de versao e guarda o mapa na cache; sem download, devolve o mapa guardado por
	 * um download anterior. Erros de leitura chegam como FileTransferException com o codigo EXC.
	 */
	protected MapaAtualizacoes pegarListaAtualizacoesDisponiveis(String descritor, int versao, String dirLocal,
			boolean download) throws FileTransferException {
		String msgDbg = CLASS_NAME + "::pegarListaAtualizacoesDisponiveis() -> ";

		try {
			// Without download nothing is connected. The result is whatever an earlier download
			// cached under this descritor.
			if (!download) {
				return getMapaAtualizacoes(descritor);
			}
			String arqLocal = UtilitarioDiretorios.padronizarDiretorioLocal(dirLocal) + constantes.getArqVersoesDisponiveis();
			String arqRemoto = diretorioRemoto + constantes.getArqVersoesDisponiveis();
			CSIDebug.println(msgDbg + "Buscando '" + arqRemoto + "' em '" + arqLocal + "'.");
			fileTransfer.connect(ipServidorDownloadFTP, portaDownloadFTP, loginDownloadFTP, senhaDownloadFTP);
			try {
				fileTransfer.download(arqRemoto, arqLocal);
			} finally {
				// Disconnects even when the download fails, so the connection is not left open.
				fileTransfer.disconnect();
			}

			MapaAtualizacoes mapa = new LeitorConfiguracoesAtualizacao(arqLocal)
					.pegarDadosNovasAtualizacoes(new IdentificadorAtualizacao(versao, descritor));
			// Cached twice: the map under the descritor, and each identifier under its version as
			// text.
			incluiMapaAtualizacao(descritor, mapa);
			for (Iterator it = mapa.getChaves(); it.hasNext();) {
				IdentificadorAtualizacao id = (IdentificadorAtualizacao) it.next();
				incluiIdentificadorAtualizacao(String.valueOf(id.getVersao()), id);
			}
			return mapa;
		} catch (FileTransferException fte) {
			throw fte;
		} catch (Exception e) {
			throw new FileTransferException(e.getMessage(), e);
		}
	}

	/**
	 * Baixa para diretorioDownload cada arquivo de cada identificador do mapa. Sem download nada e'
	 * feito: os arquivos ja estao no diretorio.
	 */
	protected void realizarDownloadArquivosMapa(MapaAtualizacoes mapa, boolean download) throws FileTransferException {
		// Returns before connecting when there is nothing to fetch.
		if (!download || mapa.size() == 0) {
			return;
		}
		// One connection serves every file of every version and is closed in finally.
		fileTransfer.connect(ipServidorDownloadFTP, portaDownloadFTP, loginDownloadFTP, senhaDownloadFTP);
		try {
			for (Iterator chaves = mapa.getChaves(); chaves.hasNext();) {
				for (Iterator arqs = mapa.get((IdentificadorAtualizacao) chaves.next()); arqs.hasNext();) {
					String nome = ((ArquivoAtualizacao) arqs.next()).get(ArquivoAtualizacao.NOME_ARQUIVO);
					// Keeps only the file name. For example, "pacotes/a.zip" gives "a.zip", and a
					// name with no "/" is kept whole.
					String nomeSimples = nome.substring(nome.lastIndexOf("/") + 1);
					String dirRemoto = UtilitarioDiretorios.gerarDiretorioRemotoDownload(nome, diretorioRemoto);
					fileTransfer.download(dirRemoto + nomeSimples, diretorioDownload + nomeSimples);
				}
			}
		} catch (FileTransferException fte) {
			throw fte;
		} catch (Exception e) {
			throw new FileTransferException(e.getMessage(), e);
		} finally {
			fileTransfer.disconnect();
		}
	}

	/**
	 * Envia ao servidor de upload os resultados da versao: os logs em DIR_RESULTADOS com um dos
	 * sufixos e a versao no nome (todos os da versao quando sufixos e' null) e o arquivo de
	 * resultado. dirLocal e' o diretorio local da execucao, de onde a lista foi lida.
	 */
	protected void realizarUploadResultado(String dirRemoto, String dirLocal, int versao, String[] sufixos)
			throws FileTransferException {
		String msgDbg = CLASS_NAME + "::realizarUploadResultado() -> ";
		File dirResultados = new File(constantes.getDirResultados());
		// A file belongs to the version when its name holds "_" + version + "." in plain form (for
		// example "_111000.") or in the formatted form.
		String[] marcas = { "_" + versao + ".", "_" + IdentificadorAtualizacao.formataVersao(versao) + "." };

		Vector arquivos = new Vector();
		// listFiles returns null when the directory is missing, and then no log is sent.
		File[] existentes = dirResultados.listFiles();
		for (int i = 0; existentes != null && i < existentes.length; i++) {
			String nome = existentes[i].getName();
			boolean daVersao = nome.contains(marcas[0]) || nome.contains(marcas[1]);
			boolean doSufixo = (sufixos == null);
			for (int j = 0; !doSufixo && j < sufixos.length; j++) {
				doSufixo = nome.contains(sufixos[j]);
			}
			if (existentes[i].isFile() && daVersao && doSufixo) {
				arquivos.add(existentes[i]);
			}
		}
		// The result file is sent whether or not its name carries the version.
		File resultado = new File(getNomeArqResultado());
		if (resultado.isFile()) {
			arquivos.add(resultado);
		}
		CSIDebug.println(msgDbg + "Enviando " + arquivos.size() + " arquivo(s) para '" + dirRemoto + "' (" + dirLocal + ").");

		try {
			// The destination is normalized before connecting, so an invalid directory fails
			// without opening a connection.
			String destino = UtilitarioDiretorios.padronizarDiretorioFTP(dirRemoto);
			fileTransfer.connect(ipServidorUploadFTP, portaUploadFTP, loginUploadFTP, senhaUploadFTP);
			try {
				for (Iterator it = arquivos.iterator(); it.hasNext();) {
					File arq = (File) it.next();
					fileTransfer.upload(arq.getAbsolutePath(), destino + arq.getName());
				}
			} finally {
				fileTransfer.disconnect();
			}
		} catch (FileTransferException fte) {
			throw fte;
		} catch (Exception e) {
			throw new FileTransferException(e.getMessage(), e);
		}
	}

	/**
	 * Versao instalada, lida da primeira linha nao vazia do arquivo: o valor depois de "=" quando
	 * houver, sem os pontos ("VERSAO_SP = 11.10.00" da 111000).
	 */
	protected int getVersaoDat(String path) throws IOException, ExcecaoObjetoInexistente {
		String linha = LeitorConfiguracoesAtualizacao.lerPrimeiraLinhaDoArquivo(path);
		// With no "=", indexOf gives -1 and the whole line is used. Text left after removing the
		// dots must be digits, or parseInt throws NumberFormatException.
		linha = linha.substring(linha.indexOf("=") + 1).trim();
		return Integer.parseInt(linha.replaceAll("\\.", ""));
	}

	/**
	 * Guarda origem e componente sob os quais os erros desta execucao sao registrados.
	 */
	protected void inicializaClienteMonitoracao(String origem, String componente) {
		origemMonitoracao = origem;
		componenteMonitoracao = componente;
	}

	/**
	 * Static and shared by all instances. getResFimAtualizacao reports these, and
	 * criaResultadoAtualizacao clears them.
	 */
	public static void addErroMensagem(String mensagem) {
		errosMensagem.add(mensagem);
		CSIDebug.println("** Monitoracao [" + origemMonitoracao + " / " + componenteMonitoracao + "]: erro -> " + mensagem);
	}

	protected void addErroVersao(int versao) {
		errosVersao.add(new Integer(versao));
	}

	/**
	 * Uso do atualizador de console.
	 */
	public static void mostraErro() {
		System.out.println("Uso: AtualizadorVersaoEP C <modo>");
		System.out.println("  C  execucao em modo console");
		System.out.println("  modo C = atualizacao completa (download e aplicacao)");
		System.out.println("       D = apenas download dos pacotes");
		System.out.println("       A = apenas aplicacao dos pacotes ja baixados");
	}

	/**
	 * Cria o resultado da versao. O primeiro resultado de uma atualizacao (hashResultados recriado)
	 * comeca tambem os erros da execucao.
	 */
	protected void criaResultadoAtualizacao(int versao, String moduloAlvo) {
		// Errors are cleared only for the first result of an update. Errors from earlier versions
		// of the same update are kept.
		if (hashResultados.isEmpty()) {
			errosMensagem.clear();
			errosVersao.clear();
		}
		ResultadoAtualizacao resultado = new ResultadoAtualizacao();
		resultado.setVersao(versao);
		resultado.setModuloAlvo(moduloAlvo);
		// Creating a result for a version that already has one replaces it.
		hashResultados.put(new Integer(versao), resultado);
	}

	private ResultadoAtualizacao getResultado(int versao) throws ExcecaoObjetoInexistente {
		ResultadoAtualizacao resultado = (ResultadoAtualizacao) hashResultados.get(new Integer(versao));
		if (resultado == null) {
			throw new ExcecaoObjetoInexistente("EXC119");
		}
		return resultado;
	}

	/**
	 * These setters only log a version with no result, while setAtualizacoesRealizadas throws
	 * EXC119 instead.
	 */
	protected void setAtualizacaoNecessaria(int versao, boolean necessaria) {
		try {
			getResultado(versao).setAtualizacaoNecessaria(necessaria);
		} catch (ExcecaoObjetoInexistente eoi) {
			CSIDebug.println(CLASS_NAME + "::setAtualizacaoNecessaria() -> versao sem resultado: " + versao);
		}
	}

	protected void setEtapaAtualizacao(int versao, int etapa) {
		try {
			getResultado(versao).setEtapaAtualizacao(etapa);
		} catch (ExcecaoObjetoInexistente eoi) {
			CSIDebug.println(CLASS_NAME + "::setEtapaAtualizacao() -> versao sem resultado: " + versao);
		}
	}

	protected void setExcecaoFinal(int versao, Exception excecao) {
		try {
			getResultado(versao).setExcecaoResultado(excecao);
		} catch (ExcecaoObjetoInexistente eoi) {
			CSIDebug.println(CLASS_NAME + "::setExcecaoFinal() -> versao sem resultado: " + versao);
		}
	}

	protected void setAtualizacoesRealizadas(int versao, String mensagem) throws ExcecaoObjetoInexistente {
		getResultado(versao).getAtualizacoesRealizadas().add(mensagem);
	}

	private Integer[] getVersoesResultados() {
		Integer[] versoes = (Integer[]) hashResultados.keySet().toArray(new Integer[0]);
		// Ascending by version, so callers can walk the results from oldest to newest or the other
		// way.
		Arrays.sort(versoes);
		return versoes;
	}

	/**
	 * Linhas das atualizacoes aplicadas na ultima execucao, da versao mais antiga para a mais nova.
	 */
	public Vector getAtualizacoesRealizadas() {
		Vector linhas = new Vector();
		Integer[] versoes = getVersoesResultados();
		for (int i = 0; i < versoes.length; i++) {
			linhas.addAll(((ResultadoAtualizacao) hashResultados.get(versoes[i])).getAtualizacoesRealizadas());
		}
		return linhas;
	}

	/**
	 * Excecao que encerrou a ultima execucao, ou null.
	 */
	public Exception getExcecaoFinal() {
		Integer[] versoes = getVersoesResultados();
		// Newest version first, so the failure of the latest failing version is returned.
		for (int i = versoes.length - 1; i >= 0; i--) {
			Exception e = ((ResultadoAtualizacao) hashResultados.get(versoes[i])).getExcecaoResultado();
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Texto de encerramento: a falha (com a versao), os erros da execucao, as atualizacoes
	 * aplicadas ou MSG003 quando nenhuma era necessaria (vazio apos apenas download).
	 */
	public String getResFimAtualizacao() {
		StringBuffer texto = new StringBuffer();
		Integer[] versoes = getVersoesResultados();
		// Precedence: a version failure is returned alone, then the run errors, then the applied
		// updates. Only when nothing was applied and the initial version's result says no update
		// was needed is MSG003 added.
		for (int i = versoes.length - 1; i >= 0; i--) {
			ResultadoAtualizacao resultado = (ResultadoAtualizacao) hashResultados.get(versoes[i]);
			if (resultado.getExcecaoResultado() != null) {
				texto.append(IdentificadorAtualizacao.formataVersao(resultado.getVersao())).append(" - ")
						.append(textoErro(resultado.getExcecaoResultado().getMessage())).append("\n");
				return texto.toString();
			}
		}
		for (Iterator it = errosMensagem.iterator(); it.hasNext();) {
			texto.append(textoErro((String) it.next())).append("\n");
		}
		if (texto.length() > 0) {
			return texto.toString();
		}
		Vector realizadas = getAtualizacoesRealizadas();
		for (Iterator it = realizadas.iterator(); it.hasNext();) {
			texto.append(it.next());
		}
		ResultadoAtualizacao inicial = (ResultadoAtualizacao) hashResultados.get(new Integer(versaoInicial));
		if (realizadas.isEmpty() && inicial != null && !inicial.isAtualizacaoNecessaria()) {
			try {
				texto.append(MensagensAtualizadorVersao.getDescricaoMensagem("MSG003"));
			} catch (ExcecaoObjetoInexistente eoi) {
				CSIDebug.println("ERRO AO CARREGAR A CONSTANTE MSG003");
			}
		}
		return texto.toString();
	}

	/**
	 * Texto mapeado de uma mensagem "EXCnnn;itens", ou a propria mensagem quando nao ha' codigo.
	 */
	private static String textoErro(String mensagem) {
		String texto = MapeadorDeExcecoes.gerarMensagem(new Exception(mensagem));
		// When the mapper gives nothing, the message itself is used, and a null message appears as
		// "null".
		return (texto == null || texto.length() == 0) ? String.valueOf(mensagem) : texto;
	}

	/**
	 * Caminho absoluto do arquivo de resultado (NOME_ARQ_RES_ATUALIZACAO em DIR_RESULTADOS).
	 */
	public String getNomeArqResultado() {
		return new File(constantes.getDirResultados(), constantes.getNomeArqResAtualizacao()).getAbsolutePath();
	}

	/**
	 * Registra (modo 0) ou retira (modo 1) o aplicador de patches da versao.
	 */
	protected void atualizaHashAplicadores(int versao, AplicadorPatches aplicador, int modo) {
		// Any mode other than 0 removes the entry.
		if (modo == 0) {
			hashAplicadores.put(new Integer(versao), aplicador);
		} else {
			hashAplicadores.remove(new Integer(versao));
		}
	}

	/**
	 * Devolve a instalacao ao estado anterior a versao pelo backup do seu aplicador.
	 */
	protected void restauraBackup(int versao) throws ExcecaoRestauracaoBackup {
		AplicadorPatches aplicador = (AplicadorPatches) hashAplicadores.get(new Integer(versao));
		// A version with no aplicador has nothing to undo. This is logged, not thrown.
		if (aplicador == null) {
			CSIDebug.println(CLASS_NAME + "::restauraBackup() -> versao " + versao + " sem backup a restaurar.");
			return;
		}
		try {
			aplicador.restaurarEstadoOriginal();
		} catch (IOException ioe) {
			throw new ExcecaoRestauracaoBackup(ioe.getMessage());
		}
	}

	/**
	 * Atualiza o JRE do SP com os pacotes das entradas DESCRITOR_JAVA da lista de versoes
	 * (todas as versoes), baixados e aplicados sob DIR_RAIZ_JRE como qualquer pacote.
	 */
	public void atualizarJavaSP() {
		String msgDbg = CLASS_NAME + "::atualizarJavaSP() -> ";
		try {
			String descritorJava = constantes.getDescricao("DESCRITOR_JAVA");
			MapaAtualizacoes mapa = pegarListaAtualizacoesDisponiveis(descritorJava, Integer.MAX_VALUE, diretorioDownload, true);
			realizarDownloadArquivosMapa(mapa, true);
			String trabalho = diretorioDownload + "java" + File.separator;
			for (Iterator it = mapa.getChaves(); it.hasNext();) {
				IdentificadorAtualizacao id = (IdentificadorAtualizacao) it.next();
				CSIDebug.println(msgDbg + "Aplicando o pacote Java " + id.getVersaoFormatada() + "...");
				new AplicadorPatchesPadrao(mapa.get(id), diretorioDownload, trabalho, DIR_RAIZ_JRE,
						new String[] { DIR_RAIZ_JRE, trabalho, diretorioDownload }, descritorJava,
						"AtualizacaoJava_" + id.getVersaoFormatada(), "AtualizacaoJava_" + id.getVersaoFormatada(), true)
						.aplicarPatch();
			}
			// Dropping the cached map stops a later no-download call from reusing the Java list.
			// The download directory is then emptied.
			removeMapaAtualizacao(descritorJava);
			UtilitarioDiretorios.limparDiretorio(new File(diretorioDownload));
		} catch (Exception e) {
			addErroMensagem(e.getMessage());
			CSIDebug.println(e);
		}
	}

	/**
	 * No EP nenhum servico de SP foi parado: nada a reiniciar.
	 */
	public void inicializaServicoSP() {
	}

	/**
	 * No EP nao ha' lista de servicos de SP parados: nada a reiniciar.
	 */
	public void inicializaListaServicosSP() {
	}

	/**
	 * O EP nao tem arquivo de versoes dos componentes da loja.
	 */
	public boolean atualizarArqVersoes(String componentes, String loja) {
		CSIDebug.println(CLASS_NAME + "::atualizarArqVersoes() -> sem arquivo de componentes neste atualizador.");
		return false;
	}

	/**
	 * O EP nao guarda backup de loja para onde retornar.
	 */
	public int retornaBackup(String loja) throws ExcecaoAtualizacaoSP {
		// Always throws.
		throw new ExcecaoAtualizacaoSP("sem backup de loja neste atualizador: " + loja);
	}

	public String getDiretorioRemotoUpload() {
		return diretorioRemotoUpload;
	}

	public void setDiretorioRemoto(String diretorio) {
		try {
			// On an invalid directory the previous value is kept and only a log line is written.
			diretorioRemoto = UtilitarioDiretorios.padronizarDiretorioFTP(diretorio);
		} catch (ExcecaoLocal el) {
			CSIDebug.println(CLASS_NAME + "::setDiretorioRemoto() -> diretorio invalido: " + diretorio);
		}
	}

	public void setDiretorioRemotoUpload(String diretorio) {
		diretorioRemotoUpload = diretorio;
	}

	public void setIpServidorDownloadFTP(String ip) {
		ipServidorDownloadFTP = ip;
	}

	public void setIpServidorUploadFTP(String ip) {
		ipServidorUploadFTP = ip;
	}

	public void setPortaDownloadFTP(int porta) {
		portaDownloadFTP = porta;
	}

	public void setPortaUploadFTP(int porta) {
		portaUploadFTP = porta;
	}

	public void setSenhaDownloadFTP(String senha) {
		senhaDownloadFTP = senha;
	}

	public void setSenhaUploadFTP(String senha) {
		senhaUploadFTP = senha;
	}

	public void setLoginDownloadFTP(String login) {
		loginDownloadFTP = login;
	}

	public void setLoginUploadFTP(String login) {
		loginUploadFTP = login;
	}
}
