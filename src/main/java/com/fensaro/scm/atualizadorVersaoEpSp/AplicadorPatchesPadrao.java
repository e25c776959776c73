/*
 * Applies an update patch made of archives plus one install script. The constructor validates and
 * normalizes the download, working and root directories, builds the log file names, rewrites batch
 * arguments that name directories, and reads the compression format. aplicarPatch then drains the
 * name iterator into one script name and a list of archives. It unpacks the archives into the
 * working directory, backs up the root directory through BuildP2K, and runs the script through
 * BatchRunner. A script failure rolls the root back from that backup, and both outcomes clear the
 * temporary backup directory unless preservaBackup is set. The iterator is consumed, so a second
 * aplicarPatch call finds no archives and fails with EXC040.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAplicacaoPatch;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoConstanteInexistente;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoDirInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoPropriedadeArquivoInvalida;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRemocaoArquivo;
import com.fensaro.scm.atualizadorVersaoEpSp.util.BuildP2K;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.util.LogMensagem;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MensagensAtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.util.UtilitarioDiretorios;
import com.fensaro.scm.lib.compressao.FachadaCompressao;
import com.fensaro.scm.lib.compressao.FormatoCompressao;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoLocal;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.BatchRunner;
import com.fensaro.scm.lib.util.ConstantesConfiguracao;
import com.fensaro.scm.lib.util.IdentificadorSO;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements AplicadorPatches; one instance drives one patch, because the iterator of update files
 * is read only once.
 */
public class AplicadorPatchesPadrao implements AplicadorPatches {

	//Lista com os nomes dos arquivos
	private Iterator nomesArquivos;
	//Array com os caracteres coringas
	public static final char[] CORINGAS = {'*', '?'};

	//Caminho do diretorio de trabalho
	private String diretorioTrabalho;
	//Caminho do diretorio de download
	private String diretorioDownload;
	//Classe contendo as constantes pertinentes ao atualizador de versoes.
	private ConstantesAtualizadorVersao constantes;

	/**
	 * Normalized root directory that BuildP2K backs up before the script runs and restores on
	 * rollback, keyed by sufixoArquivosBackup.
	 */
	private String diretorioRaiz = "";

	//Argumentos para execucao do batch de instalacao
	private String[] argumentosBatch;
	/**
	 * Passed unchanged to every BatchRunner built in executaBatch.
	 */
	private String infoLog;

	/**
	 * Full path of the install script's error log, set by carregarNomesArqsLog.
	 */
	private String nomeArqLogErros;
	/**
	 * Full path of the install script's standard output log, set by carregarNomesArqsLog.
	 */
	private String nomeArqLogSaidaPadrao;
	/**
	 * Appended, with ".log", to every log file name so that each run gets its own files.
	 */
	private String sufixoArquivosLog;
	/**
	 * Keys both BuildP2K.backup and BuildP2K.rollback, and is also appended to the temporary
	 * backup directory path.
	 */
	private String sufixoArquivosBackup;
	/**
	 * Temporary backup directory derived in the constructor; removerDiretorioTemporario clears and
	 * deletes it.
	 */
	private String dirTemporarioBackup = "";
	/**
	 * When true, the temporary backup directory is kept after both success and rollback.
	 */
	private boolean preservaBackup;
	/**
	 * Compression format name handed to FachadaCompressao for every archive; "ZIP" if the
	 * configuration cannot be read.
	 */
	private String formatoCompressao;

	/**
	 * Only stored and returned through the accessors at the end of the class.
	 */
	private int versaoBackup;
	private int versaoNova;
	
	//Nome do arquivo de log gerado pela execucao de comandos anteriores ao batch.  
	private String nomeArqErroPreparacaoArq; 
	/**
	 * Logs shared by the dos2unix and chmod runs that precede the script on Linux.
	 */
	private String nomeArqSaidaPreparacaoArq; 


	public AplicadorPatchesPadrao(Iterator nomesArqs,
								  String dirDownload,
								  String dirTrabalho,
								  String dirRaiz, 
								  String[] argsBatch,
								  String infoLog, 
								  String sufixoArquivosLog,
								  String sufixoArquivosBackup,
	                              boolean preservaBackup) 
											throws ExcecaoConstanteInexistente,
											ExcecaoDirInvalido,
											ExcecaoArquivoInvalido{
		// Download and working directories reject only null or exactly "", so a blank string such
		// as " " passes these checks, unlike dirRaiz below.
		if ((dirDownload == null) || (dirDownload.equals(""))){
			throw new ExcecaoDirInvalido("EXC090");
		}
		if ((dirTrabalho == null) || (dirTrabalho.equals(""))){
			throw new ExcecaoDirInvalido("EXC033");
		}
		if ((dirRaiz == null) || (dirRaiz.trim().length() == 0)){
			throw new ExcecaoDirInvalido("EXC099");
		}
		// Each directory is normalized once here, so later code can build paths by plain string
		// concatenation, as in diretorioDownload + arquivoBatch.
		this.diretorioTrabalho = UtilitarioDiretorios.padronizarDiretorioLocal(dirTrabalho);
		this.diretorioDownload = UtilitarioDiretorios.padronizarDiretorioLocal(dirDownload);
		this.diretorioRaiz = UtilitarioDiretorios.padronizarDiretorioLocal(dirRaiz);

		constantes = ConstantesAtualizadorVersao.obterInstancia();
		nomesArquivos = nomesArqs;

		argumentosBatch = argsBatch;
		CSIDebug.println("** AplicadorPatchesPadrao: construtor(): argumentos batch -> "+argsBatch);
		this.infoLog = infoLog;

		this.sufixoArquivosBackup = sufixoArquivosBackup;
		this.sufixoArquivosLog = sufixoArquivosLog;
		// Sorts the shared static array in place; '*' (42) already precedes '?' (63), so its
		// content stays {'*', '?'}.
		Arrays.sort(CORINGAS);

		// Must follow the assignment of constantes, because the log names are built from the
		// results directory and prefixes it returns.
		carregarNomesArqsLog();
		
		// Currently returns at once, so earlier logs in the results directory are kept.
		excluirLogsAnteriores();

		//Recupera o diretorio temporario para backup e acrescenta o sufixo
		dirTemporarioBackup = constantes.getDirTemporarioBackup();
		// The suffix joins the configured path directly, e.g. temp dir "/tmp/bkp" with suffix "_7"
		// becomes the normalized form of "/tmp/bkp_7".
		dirTemporarioBackup = UtilitarioDiretorios.padronizarDiretorioLocal(dirTemporarioBackup + sufixoArquivosBackup);

		// argumentosBatch is the caller's own array reference, so the rewritten directory entries
		// also appear in the array the caller passed in.
		corrigirNomesDiretoriosArgsBatch();

CSIDebug.println("** AplicadorPatchesPadrao: construtor(): depois de corrigir");

		this.preservaBackup = preservaBackup;

		// Any Throwable while reading the ConstantesSCM configuration, including a missing file,
		// falls back to "ZIP" instead of failing construction.
		try {
CSIDebug.println("** AplicadorPatchesPadrao: construtor(): vou pegar o formato compressao");
			ConstantesConfiguracao gerenciador = new ConstantesConfiguracao("ConstantesSCM");
			formatoCompressao = gerenciador.getDescricao("FORMATO_COMPRESSAO");
CSIDebug.println("** AplicadorPatchesPadrao: construtor(): peguei o formato compressao");
		} catch (Throwable e) {
CSIDebug.println("** AplicadorPatchesPadrao: construtor(): erro ao capturar ConstantesSCM.properties - Assumindo valor default = zip");
			formatoCompressao = "ZIP";
		}
	}

	
	/**
	 * subDir is accepted but not used; the call is identical to the nine-argument constructor.
	 */
	public AplicadorPatchesPadrao(Iterator nomesArqs, 
								  String dirDownload,
								  String dirTrabalho, 
								  String dirRaiz, 
								  String[] argsBatch, 
								  String infoLog,
								  String sufixoArquivosLog, 
								  String sufixoArquivosBackup,
								  boolean preservaBackup, String subDir) 
								  					throws ExcecaoConstanteInexistente,
													ExcecaoDirInvalido,
													ExcecaoArquivoInvalido{

		
		this(nomesArqs, dirDownload, dirTrabalho, dirRaiz, argsBatch, 
				infoLog, sufixoArquivosLog, sufixoArquivosBackup, preservaBackup);
	}



	/**
	 * Empties the backup directory through UtilitarioDiretorios, then deletes the directory
	 * itself; any exception on the way becomes an IOException "EXC104;" followed by the path.
	 */
	private void removerDiretorioTemporario() throws IOException {
		CSIDebug.println("** AplicadorPatchesPadrao: removerDiretorioTemporario(): inicio");
		try {
CSIDebug.println("** AplicadorPatchesPadrao: removerDiretorioTemporario(): dirBackup -> "+dirTemporarioBackup);
	    	File dTemp = new File(dirTemporarioBackup);
	    	UtilitarioDiretorios.limparDiretorio(dTemp);
CSIDebug.println("** AplicadorPatchesPadrao: removerDiretorioTemporario(): deletou o diretorio de backup");
	    	dTemp.delete();	  			
	    	
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException("EXC104;"+dirTemporarioBackup);
		}
	    CSIDebug.println("** AplicadorPatchesPadrao: removerDiretorioTemporario(): fim");

		

	}

	/**
	 * Delegates the restore to BuildP2K.rollback with the same root and suffix used for the
	 * backup; a false result becomes IOException EXC103.
	 */
	public void restaurarEstadoOriginal() throws IOException{
		if (!BuildP2K.rollback(diretorioRaiz, sufixoArquivosBackup)){
			throw new IOException("EXC103");
		}
				
		CSIDebug.println("** AplicadorPatchesPadrao: restaurarEstadoOriginal(): fim");
	}


	/**
	 * Every argument must be non-null and non-blank, or construction aborts with EXC074. Only
	 * arguments that name an existing directory at this moment are rewritten through
	 * padronizarArquivoLocal; others stay as given.
	 */
	private void corrigirNomesDiretoriosArgsBatch() throws ExcecaoDirInvalido {
		CSIDebug.println("** AplicadorPatchesPadrao: corrigirNomesDiretoriosArgsBatch(): inicio");
		if (argumentosBatch != null){						
			int max = argumentosBatch.length;
			for (int i = 0; i < max; i++){
				//Argumentos não podem ser nulos e nem vazios
				if (argumentosBatch[i] == null || (argumentosBatch[i].trim().equals(""))) {
					throw new ExcecaoDirInvalido("EXC074");
				}
				File arq = new File(argumentosBatch[i]);
				if (arq.isDirectory()){
					try {
						argumentosBatch[i] = UtilitarioDiretorios.padronizarArquivoLocal(argumentosBatch[i]);
						CSIDebug.println("** AplicadorPatchesPadrao: corrigirNomesDiretoriosArgsBatch(): argumentosBatch["+i+"] -> "+argumentosBatch[i]);
					} catch (com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoInvalido eai) {
						// Rethrown as ExcecaoDirInvalido with the original message, so the
						// constructor only declares directory errors for this step.
						throw new ExcecaoDirInvalido(eai.getMessage());
					}
				}
			}
		}
		CSIDebug.println("** AplicadorPatchesPadrao: corrigirNomesDiretoriosArgsBatch(): fim");
	}


	/**
	 * Exclui os arquivos .log do diretorio de resultados.
	 *  - Chamado pelo construtor desta classe.
	 *  - Desativado enquanto "i" valer 0.
	 */
	private void excluirLogsAnteriores() {
		// When enabled, the method deletes regular files in the results directory whose names end
		// in ".log" in any letter case. It only logs problems and never throws.
		String msgDbg = "AplicadorPatchesPadrao::excluirLogsAnteriores() -> ";
		//
		String dirResultados = "";
		//
		int i = 0; // 0=nao exclui   1=exclui
		//
		CSIDebug.println( msgDbg + "Inicio." );
		//
		if (i == 0) { return; }
		//
		try {
			dirResultados = constantes.getDirResultados();
			dirResultados = UtilitarioDiretorios.padronizarDiretorioLocal(dirResultados);
			//
			File dir = new File(dirResultados);
			//
			if (dir.isDirectory()) {
				// pegar o conteudo desse diretorio
				File[] files = dir.listFiles();
				String filename;
				for (int ct=0; ct<files.length; ct++) {
					filename = files[ct].getAbsolutePath();
					//
					if ( files[ct].isFile() ) {
						// The match ignores case, so "run.Log" and "RUN.LOG" are both removed,
						// while subdirectories are skipped.
						if (filename.toUpperCase().endsWith(".LOG")) {
							CSIDebug.println( msgDbg + "Excluindo '" + filename + "'..." );
							try {
								// A file that cannot be deleted is reported and the loop moves on
								// to the next file.
								boolean deleted = files[ct].delete();
								if (!deleted) {
									CSIDebug.println( msgDbg + "Aviso: nao foi possivel excluir o arquivo!!!" );
								}
							} catch (SecurityException e) {
								CSIDebug.println( msgDbg + "Aviso: sem permissao para excluir o arquivo!!!" );
							}
						}
					}
				}
			} else {
				CSIDebug.println( msgDbg + "Erro!!! O valor de 'dirResultados' nao e' um diretorio!" );
				CSIDebug.println( msgDbg + "Variavel 'dirResultados' = '" + dirResultados + "'." );
			}
		} catch (ExcecaoDirInvalido e) {
			CSIDebug.println( msgDbg + "Erro ao padronizar o nome do diretorio de resultados!" );
			CSIDebug.println( msgDbg + "Variavel 'dirResultados' = '" + dirResultados + "'." );
		}
	}



	/* Gera os nomes dos arquivos de saida padrao (resultados) e de erros
	 * de um dado script de upgrade, guardando-os em "nomeArqLogErros",
	 * "nomeArqLogSaidaPadrao", "nomeArqErroPreparacaoArq" e
	 * "nomeArqSaidaPreparacaoArq", terminados em sufixo.log.
	 */
	private void carregarNomesArqsLog() throws ExcecaoArquivoInvalido, 
											   ExcecaoDirInvalido {
		CSIDebug.println("** AplicadorPatchesPadrao: carregarNomesArqsLog(): inicio");
		// Name shape for prefix "err", suffix "_v5" and results dir D: nomeArqLogErros is
		// D+"err_v5.log" and nomeArqErroPreparacaoArq is D+"errPrepArq__v5.log".
		String sufixo = sufixoArquivosLog + ".log";
		String dirResultados = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirResultados());
		
		// recupera o nome do arquivo de log de erros
		// Padronizar nome de arquivo, para possível mudança de diretório
		String prefixLogErr = UtilitarioDiretorios.padronizarArquivoLocal(constantes.getPrefixoNomeArqLogErros());		
		prefixLogErr = dirResultados + prefixLogErr;
		
		String prefixLogOut = UtilitarioDiretorios.padronizarArquivoLocal(constantes.getPrefixoNomeArqSaidaPadrao());		
		prefixLogOut = dirResultados + prefixLogOut;
		
		//nome do arquivo de log de erros
		nomeArqLogErros = prefixLogErr + sufixo;
		//nome do arquivo de log de saida padrao
		nomeArqLogSaidaPadrao = prefixLogOut + sufixo;
		//nome do arquivo de log de erros da 
		//execucao de comandos anteriores ao batch
		nomeArqErroPreparacaoArq = prefixLogErr + "PrepArq_" + sufixo;

		//nome do arquivo de log de saida padrao da 
		//execucao de comandos anteriores ao batch
		nomeArqSaidaPreparacaoArq = prefixLogOut + "PrepArq_" + sufixo;
		
		CSIDebug.println("** AplicadorPatchesPadrao: carregarNomesArqsLog(): fim");
	}


	/**
	 * Limpa o diretorio do argumento
	 * @param diretorio diretorio a ser limpo
	 * @throws ExcecaoDirInvalido
	 * @throws ExcecaoRemocaoArquivo
	 */
	public static void limparDiretorio(File diretorio) 
									throws ExcecaoDirInvalido,
										   ExcecaoRemocaoArquivo{
		// Removes everything inside the directory depth-first but leaves the directory itself.
		// Null gives EXC048; a path that is missing or not a directory gives EXC041.
		CSIDebug.println("** AplicadorPatchesPadrao: limparDiretorio(): inicio");
		//Confirma se o objeto nao e nulo
		if (diretorio == null){
			throw new ExcecaoDirInvalido("EXC048;null");
		}
		//Confirma se existe e e um diretorio
		if ((!diretorio.exists()) || (!diretorio.isDirectory())){
			throw new ExcecaoDirInvalido("EXC041");
		}
		File[] arqs = diretorio.listFiles();
		int max = arqs.length;
		boolean removido = false;
		for (int i = 0; i < max; i++){
			//Se for diretorio, limpa-o primeiro
			if (arqs[i].isDirectory()){
				// A subdirectory must be emptied first, because File.delete does not remove a
				// non-empty directory.
				limparDiretorio(arqs[i]);
			}
			removido = arqs[i].delete();
			// Stops at the first entry that cannot be deleted and throws "EXC042;dir;entry";
			// entries removed before it stay removed.
			if (!removido){
				throw new ExcecaoRemocaoArquivo("EXC042;"+
										   diretorio.getAbsolutePath()+";"+
										   arqs[i].getAbsolutePath());
			}
		}
		CSIDebug.println("** AplicadorPatchesPadrao: limparDiretorio(): fim");
	}

	/**
	 * Aplica o patch: descompacta os arquivos, faz o backup e executa o batch de atualizacao.
	 *
	 * @throws ExcecaoAplicacaoPatch
	 */
	public void aplicarPatch() throws ExcecaoAplicacaoPatch{
		// Steps run in a fixed order: validate all names, unpack, back up, run the script, then
		// clean up. Rollback happens only when the script step fails, since the root has been
		// backed up by then.
		CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): inicio");

    		Vector arquivosCompactados = new Vector();
    		String batchFile = null;

     		// The whole list is validated before anything is unpacked. Any element that is not an
     		// ArquivoAtualizacao aborts with EXC034.
     		while (nomesArquivos.hasNext()){
    			//Verifica se e uma instancia de ArquivoAtualizacao
     			Object tmp = nomesArquivos.next();
    			if (!(tmp instanceof ArquivoAtualizacao)){
    				throw new ExcecaoAplicacaoPatch("EXC034");
    			}
    			String tmpStr = "";
    			try {
    				tmpStr = ((ArquivoAtualizacao)tmp).get(ArquivoAtualizacao.NOME_ARQUIVO);
    			} catch (ExcecaoPropriedadeArquivoInvalida epai) {
    				throw new ExcecaoAplicacaoPatch(epai.getMessage());
    			}
    			//Retira o diretorio
                int i = 0;
    			// Keeps only the text after the last '/', e.g. "pkg/v2/setup.sh" becomes
    			// "setup.sh"; backslashes are not treated as separators.
    			if ((i = tmpStr.lastIndexOf("/")) != -1){
    				tmpStr = tmpStr.substring(i+1,tmpStr.length());
    			}
    			//Confirma se e o arquivo de execucao
    			if (tmpStr.toLowerCase().endsWith(".bat") || 
                    tmpStr.toLowerCase().endsWith(".exe") || 
                    tmpStr.toLowerCase().endsWith(".sh")){
    				// Each later .bat, .exe or .sh name replaces the earlier one, so only the last
    				// script in the iteration is run.
    				batchFile = tmpStr;
    			}
    			//Adiciona no vetor de arquivos a serem descompactados
    			else {
    				// Extensions are compared in lower case, so "A.ZIP" counts as an archive; any
    				// name that is neither script nor archive aborts with EXC035.
    				if (tmpStr.toLowerCase().endsWith(".zip") ||
                        tmpStr.toLowerCase().endsWith(".jar") ||
                        tmpStr.toLowerCase().endsWith(".rar")){
    					arquivosCompactados.add(tmpStr);
    				}
    				else {
    					throw new ExcecaoAplicacaoPatch("EXC035");
    				}
    			}
    		}

   		try {
    			try {
    				// A missing message text is ignored, so a progress message never stops the
    				// patch.
    				LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG037"), false);
    			} catch (ExcecaoObjetoInexistente eoi) {}
    			//Descompacta os arquivos
CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): descompactando arquivo");
    			// Unpacking comes before the backup. A failure here or in the backup is wrapped in
    			// ExcecaoAplicacaoPatch without any rollback.
    			descompactarArquivos(arquivosCompactados);

    			try {
    				LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG038"), false);
    			} catch (ExcecaoObjetoInexistente eoi) {}
    			//Faz o backup
CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): realizando backup");
CSIDebug.println("===================================BEGIN BACKUP===================================");

			long t0 = System.currentTimeMillis();
			
			BuildP2K.backup(diretorioRaiz, sufixoArquivosBackup);
			                
CSIDebug.println("====================================END BACKUP====================================");

			long t1 = System.currentTimeMillis();
			// Integer division truncates, e.g. 119999 ms logs 1 minute and any backup under 60000
			// ms logs 0.
			long tempo = ( (t1 - t0) / 60000 );
			CSIDebug.println( "Tempo Backup: "+ tempo +" minutos." );
            

        } catch (Exception e) {
        	e.printStackTrace();
        	throw new ExcecaoAplicacaoPatch(e.getMessage());
        }

		try {
			try {
				LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG039"), false);
			} catch (ExcecaoObjetoInexistente eoi) {}
    			//Roda o batch de instalacao
CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): executando batch -> "+batchFile);
    			// A patch with no script reaches here with batchFile null, which
    			// realizarAtualizacao rejects with EXC105; that in turn triggers the rollback
    			// below.
    			realizarAtualizacao(batchFile);
    		} catch (Exception e) {
CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): erro na execucao do batch - "+e.getMessage());
    			CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): restaurando estado");
    			try {
    				//Restaura o estado
    				restaurarEstadoOriginal();
CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): remove dir. backup? -> "+preservaBackup);
				
					// Cleanup after rollback follows the same preservaBackup rule as the success
					// path.
					if (!preservaBackup) {
						removerDiretorioTemporario();									
					}
					
    				// This exception is caught by the catch right below and rewrapped with the
    				// same message. If the rollback or cleanup throws instead, its message
    				// replaces the script error.
    				throw new ExcecaoAplicacaoPatch(e.getMessage());
    			} catch (Exception e2) {
    				throw new ExcecaoAplicacaoPatch(e2.getMessage());
    			}
    		}
		try {
CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): remove dir. backup? -> "+preservaBackup);
			
			// Success path: only the temporary backup directory is removed, and a cleanup failure
			// still turns the call into an ExcecaoAplicacaoPatch.
			if (!preservaBackup) {
				removerDiretorioTemporario();									
			}
			
			
		} catch (java.io.IOException ioe) {
			throw new ExcecaoAplicacaoPatch(ioe.getMessage());
		}
CSIDebug.println("** AplicadorPatchesPadrao: aplicarPatch(): fim");
	}


	/**
	 * Metodo responsavel pela descompactacao de arquivo
	 * @param arquivosAtualizacao arquivos a serem descompactados
	 *
	 * IOException
	 */
	private void descompactarArquivos(Vector arquivosAtualizacao) throws IOException,
															             ExcecaoArquivoInvalido {
		CSIDebug.println("** AplicadorPatchesPadrao: descompactarArquivos(): inicio");
		// An empty list is an error, so a patch that contains only a script fails with EXC040
		// before any backup is made.
		if ((arquivosAtualizacao == null) || (arquivosAtualizacao.isEmpty())) {
			throw new ExcecaoArquivoInvalido("EXC040");
		}

		String arqAtualizacao = "";
		Iterator arqs = arquivosAtualizacao.iterator();
		while (arqs.hasNext()){
			arqAtualizacao = (String)arqs.next();
			CSIDebug.println("** AplicadorPatchesPadrao: descompactarArquivos(): arquivo compactado -> "+arqAtualizacao);
			// Relative names resolve against the download directory, e.g. "a.zip" with download
			// dir D becomes D+"a.zip".
			if (!UtilitarioDiretorios.eAbsoluto(new File(arqAtualizacao))){
				arqAtualizacao = diretorioDownload + arqAtualizacao;
			}
			CSIDebug.println("** AplicadorPatchesPadrao: descompactarArquivos(): dirTrabalho -> "+diretorioTrabalho);
			File dirTrabalho = new File(diretorioTrabalho);
			// The working directory is created on demand, including its parents, and the check
			// repeats for each archive; failure gives "EXC112;archive;dir".
			if ((!dirTrabalho.exists() && !dirTrabalho.mkdirs())){
				CSIDebug.println("** AplicadorPatchesPadrao: descompactarArquivos(): dirTrabalho nao existe");
				throw new IOException("EXC112;"+
									   arqAtualizacao+";"+
									   diretorioTrabalho);
			}
			File arqTrabalho = new File(arqAtualizacao);
			if (!arqTrabalho.exists()){
				CSIDebug.println("** AplicadorPatchesPadrao: descompactarArquivos(): arquivo a ser descompactado nao existe");
				throw new IOException("EXC002;"+arqAtualizacao);
			}
			try {
				// Every archive uses the configured format name together with its path, so the
				// .zip, .jar or .rar extension does not select the unpacker here. Any ExcecaoLocal
				// becomes "EXC036;archive;dir".
				FormatoCompressao f = FachadaCompressao.getFormatoCompressao(formatoCompressao,arqAtualizacao);
				f.setDiretorioDescompactacao(diretorioTrabalho);
				f.descompacta();
			} catch (ExcecaoLocal el) {
				el.printStackTrace();
				throw new IOException("EXC036;"+
									   arqAtualizacao+";"+
									   diretorioTrabalho);
			}
		}
		CSIDebug.println("** AplicadorPatchesPadrao: descompactarArquivos(): fim");
	}


	/**
	 * Responsavel pela execucao do script de atualizacao.
	 * @param arquivoBatch arquivo a ser executado
	 */
	private void realizarAtualizacao(String arquivoBatch) throws IOException, ExcecaoObjetoInexistente {
		// The script is looked up in the download directory by its bare name, because aplicarPatch
		// has already stripped its directory.
		CSIDebug.println("** AplicadorPatchesPadrao: rodarBatch(): inicio");
		if ((arquivoBatch == null) || (arquivoBatch.trim().length() == 0)){
			throw new IOException("EXC105");
		}
		String comando = diretorioDownload + arquivoBatch;
		CSIDebug.println("** AplicadorPatchesPadrao: rodarBatch(): comando -> "+comando);
		File arqBatch = new File(comando);
		if (!arqBatch.exists()){
			CSIDebug.println("** AplicadorPatchesPadrao: rodarBatch(): arquivo "+comando+" nao existe");
			throw new IOException("EXC002;"+arqBatch);
		}
		
		// The arguments are only logged here; the same array is what executaBatch passes to
		// BatchRunner.
		if (argumentosBatch != null) {
			for (int i = 0; i < argumentosBatch.length; i++) {
				CSIDebug.println("** AplicadorPatchesPadrao: rodarBatch(): argumento["+i+"] -> "+argumentosBatch[i]);
			}
		}
		// Preparation runs first so the script has Unix line endings and execute permission before
		// the main run on Linux.
		preparaBatchAtualizacao(comando);
		CSIDebug.println("** AplicadorPatchesPadrao: rodarBatch(): preparei o batch");
		executaBatch(comando, argumentosBatch, nomeArqLogSaidaPadrao, nomeArqLogErros);	
		CSIDebug.println("** AplicadorPatchesPadrao: rodarBatch(): fim");
	}

	/**
	 * Builds a BatchRunner that writes to the given output and error logs, using the error
	 * patterns and ignored extensions from the constants. A false result becomes "EXC125;"
	 * followed by the command.
	 */
	private void executaBatch(String comando, String[] argumentosBatch,
			String nomeArqSaidaPadrao, String nomeArqErros) throws IOException {
		BatchRunner batch = new BatchRunner(nomeArqSaidaPadrao, nomeArqErros, 
				infoLog, constantes.getErrosPossiveis()
				, constantes.getExtensoesIgnoradas());
		if (!batch.rodarBatch(comando, argumentosBatch, true)){
		    throw new IOException("EXC125;"+comando);
		}
	}	
	
	/**
	 * Only when the OS identifier equals "LINUX" in any case, dos2unix and then chmod 755 run on
	 * the script, both writing to the PrepArq logs. A failure of either raises EXC125 before the
	 * script runs, which leads aplicarPatch to roll back.
	 */
	private void preparaBatchAtualizacao(String comando) throws IOException {
		if (IdentificadorSO.getIdentificacaoSO().equalsIgnoreCase
				("LINUX")) {
			CSIDebug.println("** AplicadorPatchesPadrao: preparaBatchAtualizacao()" +
					": executando dos2unix...");			
			String comandoDos2Unix = "/usr/bin/dos2unix";
			executaBatch(comandoDos2Unix, new String[] {comando},  
						 nomeArqSaidaPreparacaoArq, nomeArqErroPreparacaoArq);
			CSIDebug.println("** AplicadorPatchesPadrao: preparaBatchAtualizacao()" +
					": executando chmod...");	
			String comandoChmod = "/bin/chmod";
			executaBatch(comandoChmod, new String[] {"755", comando}, 
					     nomeArqSaidaPreparacaoArq, nomeArqErroPreparacaoArq);
		}
	}

	/**
	 * The two version fields are only read and written through these accessors and no other method
	 * in this class uses them.
	 */
	public int getVersaoBackup() {
		return versaoBackup;
	}


	public void setVersaoBackup(int versaoBackup) {
		this.versaoBackup = versaoBackup;
	}


	public int getVersaoNova() {
		return versaoNova;
	}


	public void setVersaoNova(int versaoNova) {
		this.versaoNova = versaoNova;
	}
}
