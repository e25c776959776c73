package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoDirInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRemocaoArquivo;

import java.io.File;

/**
 * Classe estática contendo utilitários para manipulação de diretórios.
 * <p>
 *
 */
public final class UtilitarioDiretorios {
	private UtilitarioDiretorios() {
		super();
	}

	/**
	 * Returns the directory part of caminho, including the trailing "/". It is prefixed with the
	 * default remote directory unless that part starts with "/". For example, "a/b.txt" with "/r/"
	 * gives "/r/a/", and "b.txt" with "/r/" gives "/r/".
	 */
	public static String gerarDiretorioRemotoDownload(String caminho,	String diretorioRemotoPadrao)
			throws ExcecaoDirInvalido {
		if ((caminho == null) || (caminho.trim().equals(""))) {
			throw new ExcecaoDirInvalido("EXC061");
		}
		if ((diretorioRemotoPadrao == null) || (diretorioRemotoPadrao.trim().equals(""))) {
			throw new ExcecaoDirInvalido("EXC062");
		}

		String retorno = "";
		String dirRemoto = "";
		String cam = "";

		int i = caminho.lastIndexOf("/");
		if (i != -1) {
			// Without a "/" in caminho, cam stays empty and the result is just
			// diretorioRemotoPadrao.
			cam = caminho.substring(0, caminho.lastIndexOf("/") + 1);
		}

		if (!cam.startsWith("/")) {
			dirRemoto = diretorioRemotoPadrao;
		}

		retorno = dirRemoto + cam;

		return retorno;
	}

	/**
	 * Trims, turns backslashes into "/" and ensures a trailing "/". For example, " a\b " gives
	 * "a/b/".
	 */
	public static String padronizarDiretorioFTP(String dir) throws ExcecaoDirInvalido {
		if ((dir == null) || (dir.trim().equals(""))) {
			throw new ExcecaoDirInvalido("EXC063");
		}
		String retorno = "";
		retorno = dir.trim();
		retorno = retorno.replace('\\', '/');
		if (retorno.charAt(retorno.length() - 1) != '/') {
			retorno = retorno + "/";
		}
		return retorno;
	}

	public static String padronizarDiretorioLocal(String dir) throws ExcecaoDirInvalido {
		if ((dir == null) || (dir.trim().equals(""))) {
			throw new ExcecaoDirInvalido("EXC064");
		}

		String retorno = "";
		char separator = java.io.File.separatorChar;
		// On a platform with another separator, spaces are replaced instead of a wrong separator.
		char wrongSeparator = ' ';
		if (separator == '/') {
			wrongSeparator = '\\';
		} else if (separator == '\\') {
			wrongSeparator = '/';
		}

		retorno = dir.trim();

		retorno = retorno.replace(wrongSeparator, separator);
		if (retorno.charAt(retorno.length() - 1) != separator) {
			retorno += separator;
		}
		return retorno;
	}

	public static String padronizarArquivoLocal(String arq) throws ExcecaoArquivoInvalido {
		if ((arq == null) || (arq.trim().equals(""))) {
			throw new ExcecaoArquivoInvalido("EXC071");
		}
		String retorno = "";

		try {
			// Normalises as a directory, then removes the added trailing separator. An input
			// already ending in a separator loses it.
			retorno = UtilitarioDiretorios.padronizarDiretorioLocal(arq);
			retorno = retorno.substring(0, retorno.length() - 1);
		} catch (ExcecaoDirInvalido edi) {
			throw new ExcecaoArquivoInvalido(edi.getMessage());
		}

		return retorno;
	}

	public static boolean eAbsoluto(File arq) {
		boolean retorno = false;

		if ((arq != null) && (arq.getAbsolutePath().length() > 0)) {
			String caminho = arq.getPath();

			// A path starting with either separator counts as absolute even on platforms where
			// isAbsolute is false.
			if (caminho.startsWith("/") || caminho.startsWith("\\") || arq.isAbsolute()) {
				retorno = true;
			}
		}

		return retorno;
	}

	/**
	 * Remove todos os arquivos e subdiretórios de um diretório, sem, no
	 * entanto, remover o diretório em questão.
	 * @param diretorio o diretório que será limpo
	 * @exception ExcecaoRemocaoArquivo ocorre quando o arquivo não existe,
	 * quando não foi possível remover o módulo, e quando o arquivo em
	 * questão é nulo.
	 */
	public static void limparDiretorio(File diretorio) throws ExcecaoRemocaoArquivo {
		if (diretorio == null) {
			throw new ExcecaoRemocaoArquivo("EXC048" + ";" + "null");
		}

		File[] arqs;
		if (diretorio.exists()) {
			if (diretorio.isDirectory()) {
				// listFiles returns null on an I/O error, such as a directory that cannot be read.
				arqs = diretorio.listFiles();
				if (arqs == null) {
					throw new ExcecaoRemocaoArquivo("EXC042" + ";" + diretorio.getAbsolutePath() + ";" + diretorio.getAbsolutePath());
				}
				int max = arqs.length;

				boolean removido = false;

				for (int i = 0; i < max; i++) {
					if (arqs[i].isDirectory()) {
						// Subdirectories are emptied first, because delete fails on a non-empty
						// directory.
						limparDiretorio(arqs[i]);
					}

					removido = arqs[i].delete();

					if (!removido) {
						// The message carries the code, the parent directory and the failed entry,
						// in the "EXC;arg;arg" form MapeadorDeExcecoes expects. Entries removed
						// before the failure stay removed.
						throw new ExcecaoRemocaoArquivo("EXC042" + ";" + diretorio.getAbsolutePath() + ";"	+ arqs[i].getAbsolutePath());
					}
				}
			} else {
				// A plain file passed in is deleted and the delete result is ignored.
				diretorio.delete();
			}
		} else {
			throw new ExcecaoRemocaoArquivo("EXC041");
		}
	}


	/**
	 * Method selectOSDependentBatch.
	 * @param nomeBatch nome do Batch
	 * @param nomeDirOS nome do Diretorio do Sistema Operacional
	 * @return String
	 */
	public static String selectOSDependentBatch(String nomeBatch, String nomeDirOS) {
		// nomeDirOS is concatenated directly, so it must end with a separator. The OS-specific
		// path is used only if that file exists.
		String comandoBatch = nomeBatch;
		File comandoBatchOS = new File(nomeDirOS + nomeBatch);
		if (comandoBatchOS.exists()) {
			comandoBatch = nomeDirOS + nomeBatch;
		}
		return comandoBatch;
	}

	
}
