/*
 * Instances come only from the package-private constructor, which FachadaCompressao calls after
 * checking the type, so tipo is always ZIP or RAR. Set the target folder with
 * setDiretorioDescompactacao before calling descompacta; otherwise the current working folder is
 * used. descompacta creates the folder, then hands RAR files to Junrar and ZIP files to its own
 * entry-by-entry copy.
 */
package com.fensaro.scm.lib.compressao;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;
import com.github.junrar.Junrar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Descompacta um arquivo ZIP (tambem .jar) ou RAR no diretorio de descompactacao, mantendo as
 * pastas. Falhas voltam como ExcecaoLocal.
 */
public class FormatoCompressao {

	/**
	 * FachadaCompressao compares the normalized format against these values, and descompacta
	 * compares tipo against RAR.
	 */
	public static final String ZIP = "ZIP";
	public static final String RAR = "RAR";

	private String tipo;
	private String arquivo;
	private String diretorioDescompactacao = ".";

	FormatoCompressao(String tipo, String arquivo) {
		this.tipo = tipo;
		this.arquivo = arquivo;
	}

	public void setDiretorioDescompactacao(String diretorio) {
		this.diretorioDescompactacao = diretorio;
	}

	public void descompacta() throws ExcecaoLocal {
		File destino = new File(diretorioDescompactacao);
		try {
			// The result is not checked; if the folder cannot be created, the extraction that
			// follows fails and is wrapped below.
			destino.mkdirs();
			// Any type other than RAR takes the ZIP path.
			if (tipo.equals(RAR)) {
				Junrar.extract(new File(arquivo), destino);
			} else {
				descompactaZip(destino);
			}
		} catch (Exception e) {
			throw new ExcecaoLocal("Erro ao descompactar " + arquivo + " em " + diretorioDescompactacao, e);
		}
	}

	private void descompactaZip(File destino) throws Exception {
		try (ZipFile zip = new ZipFile(arquivo)) {
			Enumeration entradas = zip.entries();
			while (entradas.hasMoreElements()) {
				ZipEntry entrada = (ZipEntry) entradas.nextElement();
				File saida = new File(destino, entrada.getName());
				// Directory entries only create the folder; no file is written for them.
				if (entrada.isDirectory()) {
					saida.mkdirs();
					continue;
				}
				// Entries can come before, or without, the entry for their folder, so the parent
				// is created for every file.
				saida.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entrada); OutputStream out = new FileOutputStream(saida)) {
					in.transferTo(out);
				}
			}
		}
	}
}
