package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAplicacaoPatch;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAtualizacaoEP;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoConstanteInexistente;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoDirInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRemocaoArquivo;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRestauracaoBackup;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoVersaoInvalida;
import com.fensaro.scm.atualizadorVersaoEpSp.util.LogMensagem;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MensagensAtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.util.UtilitarioDiretorios;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoLocal;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.CSIHashMap;
import com.fensaro.services.communication.filetransfer.exceptions.FileTransferException;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Esta classe realiza a atualiza??o da rede EP conforme vers?o.
 * 
 */
public class AtualizadorVersaoEP extends AtualizadorVersao {

	/**
	 * Este atributo representa a vers?o atual do EP.
	 */
	private int versaoEP;

	/**
	 * Este atributo cont?m o descritor correspondente ao EP.
	 */
	private String descritorEP;

	/**
	 * Este atributo cont?m o diret?rio raiz para a rede EP.
	 * (Ex: <b>/dados/EP/</b>)
	 */
	private String diretorioRaizEP;

	/**
	 * Este atributo define o diret?rio local de download para a atualiza??o da
	 * rede EP. (Ex: <b>/dados/EP/tmp/downloads/</b>).
	 */
	private String diretorioLocalEP;

	/**
	 * Este atributo cont?m o diret?rio local de execu??o dos patches para o SO
	 * da rede EP.
	 */
	private String diretorioLocalEPOS;

	/**
	 * Este atributo cont?m o diret?rio local tempor?rio usado para trabalho na
	 * rede EP. (Ex: <b>/dados/EP/tmp/trabalho/</b>)
	 */
	private String diretorioTrabalhoEP;

	/**
	 * Este atributo define um sufixo para procurar o identificador de
	 * atualizacao relativo ao pacote de atualizacao do EP.
	 */
	public static final String SUFIXO_ATUALIZACAO_EP = "AtualizacaoEP";

	/**
	 * Este atributo define o nome da classe.
	 */
	private static final String CLASS_NAME = "AtualizadorVersaoEP";

	/**
	 * Este metodo carrega os dados dos diretorios locais para os arquivos da
	 * rede EP.
	 * 
	 * @throws ExcecaoObjetoInexistente
	 * @throws ExcecaoDirInvalido
	 */
	private void carregarDadosDiretoriosLocais() throws ExcecaoObjetoInexistente, ExcecaoDirInvalido {
		String msgDbg = CLASS_NAME + "::carregarDadosDiretoriosLocais() -> ";

		//pegando o diretorio raiz (nao pode ser nulo)
		CSIDebug.println(msgDbg + "Inicio...");
		diretorioRaizEP = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirRaizEP());
		CSIDebug.println(msgDbg + "diretorioRaizEP = '" + diretorioRaizEP + "'.");
		File dirRaiz = new File(diretorioRaizEP);
		// The root directory must exist or be creatable, because the other relative directories
		// are resolved under it.
		if ((!dirRaiz.exists()) && (!dirRaiz.mkdirs())) {
			throw new ExcecaoObjetoInexistente("EXC039;" + diretorioRaizEP);
		}

		//pegando o diretorio local de arquivos
		String nomeDirLocal = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirLocalExecucao());
		File dirLocal = new File(nomeDirLocal);
		// A relative path is appended to the root, which already ends in a separator. For example,
		// "/dados/EP/" with "tmp/downloads/" gives "/dados/EP/tmp/downloads/".
		if (!UtilitarioDiretorios.eAbsoluto(dirLocal)) {
			diretorioLocalEP = diretorioRaizEP + nomeDirLocal;
			dirLocal = new File(diretorioLocalEP);
		} else {
			diretorioLocalEP = nomeDirLocal;
		}
		CSIDebug.println(msgDbg + "diretorioLocalEP = '" + diretorioLocalEP + "'.");
		if ((!dirLocal.exists()) && (!dirLocal.mkdirs())) {
			throw new ExcecaoObjetoInexistente("EXC039;" + nomeDirLocal);
		}

		//pegando o diretorio de trabalho
		String nomeDirTrabalhoEP = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirTrabalhoEP());
		File dirTrabalho = new File(nomeDirTrabalhoEP);
		if (!UtilitarioDiretorios.eAbsoluto(dirTrabalho)) {
			diretorioTrabalhoEP = diretorioRaizEP + nomeDirTrabalhoEP;
			dirTrabalho = new File(diretorioTrabalhoEP);
		} else {
			diretorioTrabalhoEP = nomeDirTrabalhoEP;
		}
		CSIDebug.println(msgDbg + "diretorioTrabalhoEP = '" + diretorioTrabalhoEP + "'.");
		// Unlike the other directories, a failed mkdirs for the work directory raises no exception
		// here.
		if (!dirTrabalho.exists())
			dirTrabalho.mkdirs();

		//pegando o diretorio local de download
		String nomeDirDownload = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirDownload());
		File dirDownload = new File(nomeDirDownload);
		if (!UtilitarioDiretorios.eAbsoluto(dirDownload)) {
			diretorioDownload = diretorioRaizEP + nomeDirDownload;
			dirDownload = new File(diretorioDownload);
		} else {
			diretorioDownload = nomeDirDownload;
		}

		CSIDebug.println(msgDbg + "diretorioDownloadEP = '" + diretorioDownload + "'.");
		if ((!dirDownload.exists()) && (!dirDownload.mkdirs())) {
			throw new ExcecaoObjetoInexistente("EXC039;" + diretorioDownload);
		}

		//pegando o diretorio de trabalho para o SO
		diretorioLocalEPOS = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirLocalSO());
		CSIDebug.println(msgDbg + "diretorioLocalEPOS = '" + diretorioLocalEPOS + "'.");

	}

	/**
	 * Construtor.
	 * 
	 * @throws ExcecaoConstanteInexistente
	 *             se n?o for poss?vel carregar do arquivo de propriades.
	 * @throws ExcecaoLocal
	 *             se houver alguma exce??o no diretorio local correspondente ao
	 *             EP.
	 */
	public AtualizadorVersaoEP() throws ExcecaoConstanteInexistente, ExcecaoLocal {
		String msgDbg = CLASS_NAME + "::" + CLASS_NAME + "() -> ";

		CSIDebug.println(msgDbg + "Inicio...");
		// FTP and notification data must be loaded before the local directories, which read the
		// same constantes.
		super.carregarDadosFTP(); //ftp e notificacao...

		//procurando diretorios locais
		carregarDadosDiretoriosLocais();

		//setando o nome associado ao pacote de atualizacao do EP
		//nao pode ser nulo!!!
		descritorEP = constantes.getDescritorEP();

		try {
			// A failed monitoring client is only logged and does not abort construction.
			inicializaClienteMonitoracao("MATRIZ", "ATUALIZADOR_EP");
			CSIDebug.println(msgDbg + "inicializaClienteMonitoracao (" + "MATRIZ" + ", " + "ATUALIZADOR_EP" + ")...");
		} catch (Exception e) {
			CSIDebug.println(msgDbg + "ERRO: impossivel instanciar cliente de monitoracao!!!");
			CSIDebug.println(e);
		}

		CSIDebug.println(msgDbg + "Fim...");

	}
	
	/**
	 * Este metodo realiza a atualiza??o da rede EP.
	 * 
	 * @param atualizacaoCompleta
	 *            true se a atualiza??o ? total (download de arquivos numa das
	 *            atualiza??es (da vers?o inicial at? a vers?o final) e
	 *            aplica??o).
	 * @param downloadApenas
	 *            true se a atualiza??o se tratar somente do download dos
	 *            arquivos (n?o dos patches) e false sen?o.
	 * @throws ExcecaoRestauracaoBackup
	 *             se houver alguma exce??o na restaura??o do backup (caso
	 *             necess?rio).
	 * @throws ExcecaoRemocaoArquivo
	 *             se houver exce??o na remo??o de arquivos do diret?rio
	 *             tempor?rio ao final da atualiza??o.
	 * @throws ExcecaoVersaoInvalida
	 */

	public ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas) throws ExcecaoRestauracaoBackup,
			ExcecaoRemocaoArquivo, ExcecaoVersaoInvalida {
		String msgDbg = CLASS_NAME + "::atualizar() -> ";
		ResultadoAtualizacao result = new ResultadoAtualizacao();
		//limpando hash que armazena as excecoes e a creacao dos aplicadores de patches
		hashResultados = new CSIHashMap();
		CSIDebug.println(msgDbg + "Inicio...");

		//definindo os resultados da atualizacao (a partir deste momento)
		//a atualizacao e' necessaria
		criaResultadoAtualizacao(versaoInicial, descritorEP);

		//gerando log...
		try {
			LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG033"), false);
		} catch (ExcecaoObjetoInexistente eoi) {
			//nao faz nada...
		}

		//recebendo o mapa de atualizacoes...
		CSIDebug.println(msgDbg + "Buscando mapa de atualizacoes...");
		MapaAtualizacoes mapaEP = null;
		// "C" sets both flags. "D" downloads only. "A" (neither flag) applies only, using files
		// downloaded earlier.
		boolean flagDownload = atualizacaoCompleta || downloadApenas;
		boolean flagAplicacao = atualizacaoCompleta || (!downloadApenas);

		CSIDebug.println(msgDbg + "Variavel 'flagDownload' = " + flagDownload + ".");
		CSIDebug.println(msgDbg + "Variavel 'flagAplicacao' = " + flagAplicacao + ".");

		//gerando log...
		try {
			LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG034"), false);
		} catch (ExcecaoObjetoInexistente eoi) {
			//nao faz nada..
		}

		try {
			//obtendo a versao atual a partir do descritor...
			String pathEpDat = UtilitarioDiretorios.padronizarArquivoLocal(diretorioRaizEP + "bin"
					+ File.separator + "versaoEP.dat");
			CSIDebug.println(msgDbg + "Buscando versao a partir do arquivo 'versaoEP.dat'...");
			// If the version file cannot be read, versaoEP keeps its earlier value, which is 0 on
			// the first run. The update list is then fetched from that version.
			versaoEP = getVersaoDat(pathEpDat);
		} catch (Exception e) {
			CSIDebug.println(msgDbg + "Erro na leitura do arquivo de versao do EP!!!");
			e.printStackTrace();
		}

		CSIDebug.println(msgDbg + "Variavel 'versaoLocalEP' = '" + versaoEP + "'.");

		try {
			try {
				//gerando log...
				LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG035"), false);
			} catch (ExcecaoObjetoInexistente eoi) {
				//nao faz nada...
			}

			//recebe o mapa das atualizacoes...
			mapaEP = super.pegarListaAtualizacoesDisponiveis(descritorEP, versaoEP, diretorioLocalEP,
					flagDownload);

			//faz a verificacao para saber se tem alguma atualizacao a ser 
			//realizada...
			if (mapaEP.size() == 0) {
				//significa que nao existe atualizacao a ser realizada...
				setAtualizacaoNecessaria(versaoInicial, false);
				result.setSucesso(true);
				return result;
			}

			try {
				LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG036"), false);
			} catch (ExcecaoObjetoInexistente eoi) {
				//nao faz nada...
			}

			CSIDebug.println(msgDbg + "Fazendo download dos arquivos...");
			//realizar o download do mapa..
			realizarDownloadArquivosMapa(mapaEP, flagDownload);

		} catch (FileTransferException edd) {
			// A download failure ends the run before any service is stopped, so no restart is
			// needed on this path.
			AtualizadorVersao.addErroMensagem(edd.getMessage());
			addErroVersao(versaoAtualizacao);
			CSIDebug.println(msgDbg + "Erro no download das versoes disponiveis!!!");
			edd.printStackTrace();
			result.setSucesso(false);
            return result;
		}

		CSIDebug.println(msgDbg + "Variavel 'flagAplicacao' = '" + flagAplicacao + "'.");

		//fazendo a aplicacao dos patches...
		if (flagAplicacao) {
			//lendo a versao para iniciar a atualizacao do sistema...
			Iterator chavesEP = mapaEP.getChaves();

			IdentificadorAtualizacao idEP = null;

			if (chavesEP.hasNext()) {
				idEP = (IdentificadorAtualizacao) chavesEP.next();
				
			} else {
				//nao existe chaves entao nao tem atualizacao para ser realizada...
				setAtualizacaoNecessaria(versaoInicial, false);
			}

			boolean restartService = false;			// iniciar os servicos do ep
			String[] listaServicos = {};			// lista de servicos do EP
			boolean sucesso[] = {};					// resultado das interrupcoes dos servicos (se reinicia ou nao)
			// EH NECESSARIO PARA SABER O STATUS
			// DA VOLTA DE CADA UM DOS SERVICOS

			CSIDebug.println(msgDbg + "Variavel 'idEP' = '" + idEP + "'.");

			//Interrompendo servicos do EP antes da aplicacao dos patches
			if (idEP != null) {

				//Interrompendo o servico EP
				try {

					String CMD_STOP_EP = "CMD_STOP_EP";
					String cmdStopEP = constantes.getDescricao(CMD_STOP_EP);

					// os.name is compared case-insensitively with the exact text "LINUX". Any
					// other value takes the configured command unchanged.
					if ( System.getProperty("os.name").equalsIgnoreCase("LINUX")) {

						// On Linux only the last space-separated word of CMD_STOP_EP is kept, as
						// the service name. For example, "net stop epsvc" becomes "service epsvc
						// stop". Any other OS runs the configured command as it is.
						String [] aux = cmdStopEP.split(" ");
						cmdStopEP = "service " + aux[ aux.length - 1 ] + " stop" ;
					}

					CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStopEP + "'.");

					CSIDebug.println(msgDbg + "Tentando interromper o servico EP...");
					// restartService is true only if the stop command exited with 0. A service
					// that failed to stop, or was already down, is not started again after
					// patching.
					restartService = executarComando(cmdStopEP);

					if ( restartService) {
						CSIDebug.println(msgDbg + "Servico EP interrompido com sucesso.");
					} else {
						CSIDebug.println(msgDbg + "Ocorreu um erro ao interromper o servico EP!!!");
					}

				} catch (Throwable e) {
					CSIDebug.println(msgDbg + "Erro inesperado ao interromper o servico EP!!!");
					e.printStackTrace();
				}

				//Interrompendo demais servicos do EP
				listaServicos = resgatarServicosEP();					
				sucesso = new boolean[listaServicos.length];
				
				for ( int i = 0; i < listaServicos.length ; i++ ) {

					try {

						String cmdStop = montaComandoStop( listaServicos[i] );
						CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStop + "'.");

						CSIDebug.println(msgDbg + "Tentando interromper o servico " + listaServicos[i] + "...");
						// Each service's stop result is kept by index in sucesso. After the
						// patches, only the services whose stop succeeded are started again.
						sucesso[i] = executarComando(cmdStop);

						if ( sucesso[i]) {
							CSIDebug.println(msgDbg + "Servico " + listaServicos[i] + " interrompido com sucesso.");
						} else {
							CSIDebug.println(msgDbg + "Ocorreu um erro ao interromper o servico " + listaServicos[i] + "!!!");
						}

					} catch (Exception e) {
						CSIDebug.println(msgDbg + "Erro inesperado ao interromper o servico " + listaServicos[i] + "!!!");
						e.printStackTrace();
					}

				}


			}

			// Versions are applied one after another in the map's key order. The next key is taken
			// only after the current version succeeds.
			while (idEP != null) {
				int versaoTempEP = idEP.getVersao();
				String versaoFormatada = idEP.getVersaoFormatada();

				try {
					LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG033") + versaoFormatada, false);
				} catch (ExcecaoObjetoInexistente eoi) {
					//nao faz nada...
				}

				criaResultadoAtualizacao(versaoTempEP, descritorEP);
				setEtapaAtualizacao(versaoTempEP, ResultadoAtualizacao.ETAPA_ATUALIZACAO);

				CSIDebug.println(msgDbg + "idEp.versao = '" + idEP.getVersao() + "'.");
				CSIDebug.println(msgDbg + "idEp.alvo   = '" + idEP.getModuloAlvo() + "'.");

				try {
					atualizarEP(idEP, mapaEP, versaoTempEP);
					// The identifier is removed only after a successful apply. A failed version
					// stays registered.
					removeIdentificadorAtualizacao(String.valueOf(versaoTempEP));
					if (chavesEP.hasNext()) {
						idEP = (IdentificadorAtualizacao) chavesEP.next();
					} else {
						idEP = null;
					}
				} catch (ExcecaoAtualizacaoEP eae) {
					AtualizadorVersao.addErroMensagem(eae.getMessage());
					addErroVersao(versaoAtualizacao);
					CSIDebug.println(msgDbg + "Erro na atualizacao do EP!");

					//restaura o backup (caso exista)
					restauraBackup(versaoTempEP);

					//seta a excecao final e para a atualizacao
					setExcecaoFinal(versaoTempEP, eae);
					result.setSucesso(false);
                    return result;
				}finally{
 					// para cada versao contem um aplicador de patches que sera' criado
 					// para esta atualizacao
 					atualizaHashAplicadores(versaoTempEP, null,1);
 				}
			}

			//finalizando a atualizacao para este servidor em particular
			//removendo o mapa de atualizacoes...
			removeMapaAtualizacao(descritorEP);
			//limpa o diretorio de download...
			CSIDebug.println(msgDbg + "Limpando diretorio = '" + diretorioDownload + "'.");
			// The download directory is emptied only after all versions apply without error. On
			// failure it keeps its files, so an "A" run can try again. An error here is thrown only
			// after the services are started again.
			ExcecaoRemocaoArquivo erroLimpeza = null;
			try {
				UtilitarioDiretorios.limparDiretorio(new File(diretorioDownload));
			} catch (ExcecaoRemocaoArquivo era) {
				erroLimpeza = era;
			}



			// Restart happens only after every version was applied. A failed version returns
			// before this point.
			if ( !restartService ) {
				CSIDebug.println(msgDbg + "Servico EP nao sera' reinicializado.");
			}

			// reinicializando servicos do EP apos a aplicacao dos patches			
			if (restartService) {

				try {

					String CMD_START_EP = "CMD_START_EP";
					String cmdStart = constantes.getDescricao(CMD_START_EP);
					boolean executeOk = false;

					// para LINUX, usar o comando "service" ao inves do "start"
					if ( System.getProperty("os.name").equalsIgnoreCase("LINUX")) {

						// Same rewrite as for the stop command. Only the last word of CMD_START_EP
						// is kept, so "net start epsvc" becomes "service epsvc start" on Linux.
						String [] aux = cmdStart.split(" ");
						cmdStart = "service " + aux[ aux.length - 1 ] + " start" ;

					}

					CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStart + "'.");

					CSIDebug.println(msgDbg + "Tentando inicializar o servico EP...");
					executeOk = executarComando(cmdStart);

					if ( executeOk) {
						CSIDebug.println(msgDbg + "Servico EP inicializado com sucesso.");
					} else {
						CSIDebug.println(msgDbg + "Ocorreu um erro ao inicializar o servico EP!");
					}

				} catch (Exception e) {
					CSIDebug.println(msgDbg + "Erro inesperado ao inicializar o servico EP!!!");
					e.printStackTrace();
				}

			}

			//Inicializa servicos intermediarios se for necessario...
			for ( int i = 0 ; i < sucesso.length ; i++ ) {

				try {

					if ( !sucesso[i] ) {
						CSIDebug.println(msgDbg + "Servico " + listaServicos[i] + " nao sera' reinicializado.");
					}

					if ( sucesso[i] ) {

						boolean executeOk = false;
						String cmdStart = montaComandoStart(listaServicos[i]);

						CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStart + "'.");

						CSIDebug.println(msgDbg + "Tentando inicializar o servico " + listaServicos[i] + "...");
						executeOk = executarComando(cmdStart);

						if ( executeOk ) {
							CSIDebug.println(msgDbg + "Servico " + listaServicos[i] + " inicializado com sucesso.");
						} else {
							CSIDebug.println(msgDbg + "Ocorreu um erro ao inicializar o servico " + listaServicos[i] + "!");
						}

					}

				} catch (Exception e) {
					CSIDebug.println(msgDbg + "Erro inesperado ao inicializar o servico " + listaServicos[i] + "!!!");
					e.printStackTrace();
				}

			}

			if (erroLimpeza != null)
				throw erroLimpeza;
		}

		CSIDebug.println(msgDbg + "Fim!");
        result.setSucesso(true);
        return result;
	}

	/**
	 * Este metodo realiza a atualizacao do EP de acordo com o identificador de
	 * atualizacao passado.
	 * 
	 * @param id
	 *            o identificador de atualizacao da rede EP.
	 * @param mapa
	 *            o mapa de arquivos para cada identificador de atualizacao.
	 * @param versao
	 *            o n?mero de vers?o que est? sendo atualizado.
	 * @throws ExcecaoAtualizacaoEP
	 *             se houver alguma exce??o durante a atualiza??o da rede EP.
	 * @throws ExcecaoVersaoInvalida
	 */
	private void atualizarEP(IdentificadorAtualizacao id, MapaAtualizacoes mapa, int versao)
			throws ExcecaoAtualizacaoEP, ExcecaoVersaoInvalida {

		//        Configurando o ambiente para iniciar a atualizacao...
		CSIDebug.println("** AtualizadorSP: atualizarEP(): inicio");
		// A null identifier or map ends the run as a failed update and triggers a backup restore
		// in the caller.
		if (id == null) {
			throw new ExcecaoAtualizacaoEP("EXC111");
		}
		if (mapa == null) {
			throw new ExcecaoAtualizacaoEP("EXC110;" + id.getModuloAlvo() + ";" + id.getVersao());
		}

		String args[] = new String[3];
		args[0] = diretorioRaizEP;
		args[1] = diretorioTrabalhoEP;
		args[2] = diretorioDownload; // diretorio de download

		CSIDebug.println("** AtualizadorSP: atualizarEP(): dados para atualizacao:");
		CSIDebug.println("** \tdiretorioRaizEP -> " + args[0]);
		CSIDebug.println("** \tdiretorioTrabalhoEP -> " + args[1]);
		CSIDebug.println("** \tdiretorioDownloadEP -> " + args[2]);

		//instanciando o aplicador de patches
		AplicadorPatches ap;
		try {
			// The backup label uses the installed version read from versaoEP.dat, while the update
			// label uses the target version.
			IdentificadorAtualizacao idAtu = new IdentificadorAtualizacao(versaoEP, "EP");
			Iterator nomesArquivos = mapa.get(id);

			ap = new AplicadorPatchesPadrao(nomesArquivos, diretorioDownload, diretorioTrabalhoEP, diretorioRaizEP,
					args, MensagensAtualizadorVersao.getDescricaoMensagem("MSG019"), "AtualizacaoEP_" + versao, "AtualizacaoEP_"
							+ idAtu.getVersaoFormatada(), true);
			// Registered before aplicarPatch, so the caller's finally block can clear it even when
			// the patch fails.
			atualizaHashAplicadores(id.getVersao(), ap, 0);
		} catch (Exception e) {
			CSIDebug.println("** AtualizadorVersaoEP: atualizarEP(): erro na instanciacao do aplicador de patches:");
			throw new ExcecaoAtualizacaoEP(e.getMessage());
		}
		CSIDebug.println("** AtualizadorSP: atualizarEP(): iniciando a aplicacao do patch");
		//aplicando o patch
		try {
			ap.aplicarPatch();
		} catch (ExcecaoAplicacaoPatch eap) {
			eap.printStackTrace();
			throw new ExcecaoAtualizacaoEP(eap.getMessage());
		}

		try {
			Calendar data = Calendar.getInstance();
			String mensagem = MensagensAtualizadorVersao.getDescricaoMensagem("MSG019") + " "
					+ MensagensAtualizadorVersao.getDescricaoMensagem("MSG020") + " " + id.getVersao() + " "
					+ MensagensAtualizadorVersao.getDescricaoMensagem("MSG021") + " "
					+ data.get(Calendar.HOUR_OF_DAY) + "h" + data.get(Calendar.MINUTE) + "m" + data.get(Calendar.SECOND) + "s" + "\n";

			setAtualizacoesRealizadas(versao, mensagem);
			System.out.println(mensagem);

		} catch (ExcecaoObjetoInexistente eoi) {
			throw new ExcecaoAtualizacaoEP(eoi.getMessage());
		}

		//limpando diretorio de trabalho
		CSIDebug.println("** AtualizadorEP: atualizarEP(): vai limpar diretorio");

		try {

			// The work directory is emptied after each version, so the next version starts with an
			// empty one.
			UtilitarioDiretorios.limparDiretorio(new File(diretorioTrabalhoEP));

		} catch (ExcecaoRemocaoArquivo era) {
			throw new ExcecaoAtualizacaoEP(era.getMessage());
		}

		CSIDebug.println("** AtualizadorEP: atualizarEP(): vai limpar dados da cache");
	}

	/**
	 * Este metodo ? usado para atualizar a rede EP.
	 * 
	 * @param args
	 *            par?metros passados como argumentos da linha de comandos.
	 *            args[0] deve ser C (modo console). args[1] deve ser
	 *            C(atualiza??o completa), D (download dos arquivos apenas) ou A
	 *            (aplica??o dos patches previamente elaborados)
	 */
	public static void main(String[] args) {

		//verificacao dos argumentos...
		if ((args == null) || (args.length < 2) || (!args[0].equalsIgnoreCase("C"))
				|| ((!args[0].equalsIgnoreCase("C")) || ((!args[1].equalsIgnoreCase("D")) && (!args[1].equalsIgnoreCase("A")) && (!args[1]
						.equalsIgnoreCase("C"))))) {
			AtualizadorVersao.mostraErro();
			System.exit(0);
		}

		//captura os argumentos e executa a atualizacao
		boolean downloadApenas = args[1].equalsIgnoreCase("D");
		boolean atualizacaoCompleta = args[1].equalsIgnoreCase("C");
		AtualizadorVersaoEP atualizador = null;

		try {
			//executando a atualizacao...
			atualizador = new AtualizadorVersaoEP();
			// The returned result is not checked here. The outcome is reported only through
			// getResFimAtualizacao.
			atualizador.atualizar(atualizacaoCompleta, downloadApenas);

			//gerando log de termino...
			LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG040"), true);

			//obtendo o resultado da atualizacao
			String mensagem = atualizador.getResFimAtualizacao();

			//gerando log...
			LogMensagem.setMensagem(mensagem, true);

		} catch (Exception e) {
			try {

				e.printStackTrace();
				//imprimindo na ultima linha o conteudo de erro...
				CSIDebug.println("Atualizador de Vers\u00f5es P2K - erro: "
						+ MensagensAtualizadorVersao.getDescricaoExcecao("EXC116"));

			} catch (ExcecaoObjetoInexistente eoi) {
				CSIDebug.println("ERRO GRAVE - NAO CARREGOU A CONSTANTE EXC116");
				eoi.printStackTrace();
			}

		}

		finally {
			// The JVM always exits with status 0, whether the update succeeded or failed.
			System.exit(0);
		}

	}
	/**
	 * Este metodo realiza a atualizacao da rede EP.
	 * 
	 * @param atualizacaoCompleta
	 *            true se a atualizacao ee' total (download de arquivos numa das
	 *            atualizacoes (da versao inicial ate' a versao final) e
	 *            aplicacao).
	 * @param downloadApenas
	 *            true se a atualizacao se tratar somente do download dos
	 *            arquivos (nao dos patches) e false senao.
	 * @throws ExcecaoRestauracaoBackup
	 *             se houver alguma excecao na restauracao do backup (caso
	 *             necessario).
	 * @throws ExcecaoRemocaoArquivo
	 *             se houver excecao na remocao de arquivos do diretorio
	 *             temporario ao final da atualizacao.
	 * @throws ExcecaoVersaoInvalida
	 */
	public ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas,int ver) throws ExcecaoRestauracaoBackup,
			ExcecaoRemocaoArquivo, ExcecaoVersaoInvalida {
		String msgDbg = CLASS_NAME + "::atualizar(boolean, boolean, int) -> ";
		ResultadoAtualizacao result = new ResultadoAtualizacao(); 
		CSIDebug.println(msgDbg + "Inicio...");
		CSIDebug.println(msgDbg + "Versao = '" + ver + "'.");

		//limpando hash que armazena as excecoes e a creacao dos aplicadores de patches
		hashResultados = new CSIHashMap();
		
		//definindo os resultados da atualizacao (a partir deste momento)
		//a atualizacao e' necessaria
		criaResultadoAtualizacao(versaoInicial, descritorEP);

		//gerando log...
		try {
			LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG033"), false);
		} catch (Exception e) {
			//nao faz nada...
		}

		//recebendo o mapa de atualizacoes...
		CSIDebug.println(msgDbg + "Buscando mapa de atualizacoes...");
		MapaAtualizacoes mapaEP = null;
		boolean flagDownload = atualizacaoCompleta || downloadApenas;
		boolean flagAplicacao = atualizacaoCompleta || (!downloadApenas);

		CSIDebug.println(msgDbg + "flagDownload  = '" + flagDownload + "'.");
		CSIDebug.println(msgDbg + "flagAplicacao = '" + flagAplicacao + "'.");

		//gerando log...
		try {
			LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG034"), false);
		} catch (Exception e) {
			//nao faz nada..
		}

		try {
			//obtendo a versao atual a partir do descritor...
			String pathEpDat = UtilitarioDiretorios.padronizarArquivoLocal(
					diretorioRaizEP + "bin" + File.separator + "versaoEP.dat" );
			CSIDebug.println(msgDbg + "Buscando versao a partir do arquivo 'versaoEP.dat'...");
			versaoEP = getVersaoDat(pathEpDat);
		} catch (Exception e) {
			CSIDebug.println(msgDbg + "Erro na leitura do arquivo de versao do EP!!!");
			e.printStackTrace();
		}

		CSIDebug.println(msgDbg + "versaoLocalEP = '" + versaoEP + "'.");

		try {
			try {
				//gerando log...
				LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG035"), false);
			} catch (Exception e) {
				//nao faz nada..
			}

			//recebe o mapa das atualizacoes...
			mapaEP = super.pegarListaAtualizacoesDisponiveis(descritorEP, versaoEP, diretorioLocalEP,
					flagDownload);

			//faz a verificacao para saber se tem alguma atualizacao a ser 
			//realizada...
			if (mapaEP.size() == 0) {
				//significa que nao existe atualizacao a ser realizada...
				setAtualizacaoNecessaria(versaoInicial, false);
				result.setSucesso(true);
				return result;
			}
			
			try {
				LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG036"), false);
			} catch (Exception e) {
				//nao faz nada...
			}

			CSIDebug.println(msgDbg + "Fazendo download dos arquivos...");
			//realizar o download do mapa..
			realizarDownloadArquivosMapa(mapaEP, flagDownload);

		} catch (FileTransferException edd) {
			CSIDebug.println(msgDbg + "ERRO: impossivel realizar download das versoes disponiveis!!!");
			edd.printStackTrace();
            result.setSucesso(false);
            return result;
		}

		//fazendo a aplicacao dos patches...
		if (flagAplicacao) {

			//lendo a versao para iniciar a atualizacao do sistema...
			Iterator chavesEP = mapaEP.getChaves();
			IdentificadorAtualizacao idEP = null;
			if (chavesEP.hasNext()) {
				idEP = (IdentificadorAtualizacao) chavesEP.next();
				
				
			} else {
				//nao existe chaves entao nao tem atualizacao para ser realizada...
				setAtualizacaoNecessaria(versaoInicial, false);
			}

			while (idEP != null) {
				int versaoTempEP = idEP.getVersao();
				String versaoFormatada = idEP.getVersaoFormatada();

				try {
					LogMensagem.setMensagem(MensagensAtualizadorVersao
							.getDescricaoMensagem("MSG033")
							+ versaoFormatada, false);
				} catch (Exception e) {
					//nao faz nada...
				}

				criaResultadoAtualizacao(versaoTempEP, descritorEP);
				setEtapaAtualizacao(versaoTempEP, ResultadoAtualizacao.ETAPA_ATUALIZACAO);

				CSIDebug.println(msgDbg + "idEp.versao = '" + idEP.getVersao() + "'.");
				CSIDebug.println(msgDbg + "idEp.alvo   = '" + idEP.getModuloAlvo() + "'.");
			
				try {
					atualizarEP(idEP, mapaEP, versaoTempEP);
					removeIdentificadorAtualizacao(String.valueOf(versaoTempEP));
					if (chavesEP.hasNext()) {
						idEP = (IdentificadorAtualizacao) chavesEP.next();
					} else {
						idEP = null;
					}
				} catch (ExcecaoAtualizacaoEP eae) {
					CSIDebug.println(msgDbg + "ERRO: impossivel atualizar EP!!!");

					//restaura o backup (caso exista)
					restauraBackup(versaoTempEP);

					//seta a excecao final e para a atualizacao...
					setExcecaoFinal(versaoTempEP, eae);
					result.setSucesso(false);
                    return result;
				}
				finally{
					
					// After every version, successful or not, its result is uploaded. An upload
					// failure is only printed and does not change the outcome.
					atualizaHashAplicadores(versaoTempEP, null,1);
					try {
                        realizarUploadResultado(getDiretorioRemotoUpload(), diretorioLocalEP,
                                versaoTempEP, new String[]{"AtualizacaoEP"});
                    } catch (FileTransferException edu) {
                        edu.printStackTrace();
                    }
 					
				}

			}

			//finalizando a atualizacao para este servidor em particular
			//removendo o mapa de atualizacoes...
			removeMapaAtualizacao(descritorEP);
			//limpa o diretorio de download...
			CSIDebug.println(msgDbg + "Limpando diretorio = '" + diretorioDownload + "'...");
			UtilitarioDiretorios.limparDiretorio(new File(diretorioDownload));

		}

		CSIDebug.println(msgDbg + "Fim...");
		
		result.setSucesso(true);
		return result;

	}
	
	/**
	 * Este metodo realiza a atualizacao da rede EP.
	 * 
	 * @param atualizacaoCompleta
	 *            true se a atualizacao e' total (download de arquivos numa das
	 *            atualizacoes (da versao inicial ate' a versao final) e
	 *            aplicacao).
	 * @param downloadApenas
	 *            true se a atualizacao se tratar somente do download dos
	 *            arquivos (nao dos patches) e false senao.
	 * @throws ExcecaoRestauracaoBackup
	 *             se houver alguma excecao na restauracao do backup (caso
	 *             necessario).
	 * @throws ExcecaoRemocaoArquivo
	 *             se houver excecao na remocao de arquivos do diretorio
	 *             temporario ao final da atualizacao.
	 * @throws ExcecaoVersaoInvalida
	 */
	public ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas,int ver,boolean permiteDowngrade) throws ExcecaoRestauracaoBackup,
			ExcecaoRemocaoArquivo, ExcecaoVersaoInvalida {

		// permiteDowngrade is ignored. The call behaves exactly like the three-argument version.
		return atualizar(atualizacaoCompleta,downloadApenas,ver);
	}
	
	/**
	 * Metodo responsavel por recuperar a lista completa de servicos do EP de 
	 * acordo com a constante LISTA_SERVICOS.
	 * 
	 * @return retorna um vetor de String contendo o nome de todos os servicos do EP.
	 */
	public String [] resgatarServicosEP() {
		
		String[] retorno = new String[0];
		
		try {
			
			String servicos = constantes.getDescricao("LISTA_SERVICOS");
			// The LISTA_SERVICOS value is split on commas and each name is trimmed. If the
			// constant is missing, the method returns an empty array, so no extra services are
			// stopped.
			retorno = servicos.split(",");
			
			if ( (retorno != null) && (retorno.length > 0) ) {
				
				for ( int i = 0 ; i < retorno.length ; i++ ) {
					retorno[i] = retorno[i].trim();
				}
				
			}
			
		} catch (Exception e) {
			//nao faz nada...
		}
		
		return retorno;
	}
	
	/**
	 * Metodo resgata o comando para iniciar o servico solicitado.
	 * 
	 * @param nomeServico nome do servico para qual o metodo vai montar o comando.
	 * @return retorna o comando montado para iniciar o servico solicitado.
	 */
	private String montaComandoStart(String nomeServico) {
		
		String retorno = null;
		
		// Only an os.name equal to "LINUX" (any case) gets the service syntax. Every other OS gets
		// NET START.
		if ( System.getProperty("os.name").equalsIgnoreCase("LINUX")) {
			retorno = "service " + nomeServico + " start";
		} else {
			retorno = "NET START " + nomeServico;
		}
		
		return retorno;
		
	}
	
	/**
	 * Metodo resgata o comando para interromper o servico solicitado.
	 * 
	 * @param nomeServico nome do servico para qual o metodo vai montar o comando.
	 * @return retorna o comando montado para interromper o servico solicitado.
	 */
	private String montaComandoStop(String nomeServico) {
		
		String retorno = null;
		
		// Same OS test as montaComandoStart. The stop and start commands must use matching syntax
		// for the restart loop to undo the stop.
		if ( System.getProperty("os.name").equalsIgnoreCase("LINUX")) {
			retorno = "service " + nomeServico + " stop";
		} else {
			retorno = "NET STOP " + nomeServico;
		}
		
		return retorno;
		
	}
	
	/**
	 * Metodo que executa o comando recebido como parametro.
	 * 
	 * @param comando comando recebido como parametro que podera ser executado ou nao.
	 * @return retorna true caso o comando termine com codigo de saida 0 ou false caso contrario.
	 */
	private boolean executarComando( String comando ) {
		
		boolean resultado = false;
		final int SUCESSO = 0;
		int exitVal = -1;
		Process proc = null;
		
		try {
			proc = Runtime.getRuntime().exec(comando);
			// Exit code 0 counts as success. If exec or waitFor throws, exitVal stays -1 and the
			// result is false. Output streams are not drained, so a command that writes a lot of
			// output can block waitFor.
			exitVal = proc.waitFor();			
		} catch (Exception e) {
			e.printStackTrace();
		}			
		
		if ( exitVal == SUCESSO ) {
			resultado = true;
		} else {
			resultado = false;
		}
	
		return resultado;
		
	}

}
