/*
 * Reads and writes a versaoBackup.properties file in a given directory that holds the backed-up
 * and new version numbers. The constructor loads it through Properties, while escreveArquivo
 * writes the two lines by hand in the same key = value form.
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class VersaoBackup extends Properties {

	private static final long serialVersionUID = -4970319971644675282L;
	private static final String NOME_ARQUIVO = "versaoBackup";
	private static final String EXT_ARQUIVO  = ".properties";
	private static final String SEP_KEY_VALUE = " = ";
	private static final String CHAVE_VERSAO_BACKUP = "VERSAO_BACKUP";
	private static final String CHAVE_VERSAO_NOVA = "VERSAO_NOVA";
	
	public VersaoBackup(String path) throws FileNotFoundException, IOException {
		super();
		// The path is joined directly to the file name, so it must already end with a separator; a
		// missing file throws FileNotFoundException.
		FileInputStream entrada = new FileInputStream(path+NOME_ARQUIVO+EXT_ARQUIVO);
		this.load(entrada);
		entrada.close();
	}
	
	public String getVersaoBackup(){
		return this.getProperty(CHAVE_VERSAO_BACKUP);
	}
	
	public String getVersaoNova(){
		return this.getProperty(CHAVE_VERSAO_NOVA);
	}
	
	// Grava o arquivo manualmente, linha a linha, no formato "chave = valor"
	public static void escreveArquivo(String dir, String versaoBackup, String versaoNova) throws Exception {
		
		FileWriter fw = new FileWriter(dir+NOME_ARQUIVO+EXT_ARQUIVO);
		PrintWriter writer = new PrintWriter(fw);
		String linhaVersaoBackup = CHAVE_VERSAO_BACKUP+SEP_KEY_VALUE+versaoBackup;
		String linhaVersaoNova	 = CHAVE_VERSAO_NOVA+SEP_KEY_VALUE+versaoNova;
		
		writer.println(linhaVersaoBackup);
		// No line break follows the last line, and Properties.load still reads it.
		writer.print(linhaVersaoNova);
		
		fw.flush();
		fw.close();
		writer.flush();
		writer.close();
		
	}

}
