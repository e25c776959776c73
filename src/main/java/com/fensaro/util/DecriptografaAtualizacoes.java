/*
 * Prints the decrypted form of each update line in "atualizacoes.novas" from the working
 * directory. Only lines not starting with '#' and exactly 256 characters long are decrypted. A
 * failing line is reported to standard error with its position from getLineNumber, and reading
 * continues.
 */
package com.fensaro.util;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;

public class DecriptografaAtualizacoes {

	
	public static void main(String[] args) {
		try{
			String nomeArquivo = "atualizacoes.novas";
			File arquivo = new File(nomeArquivo);		
			FileReader reader = new FileReader(arquivo);
			LineNumberReader lineReader = new LineNumberReader(reader);

			String linhaAtual = lineReader.readLine();
			while (linhaAtual != null){			
				if(!linhaAtual.startsWith("#") && linhaAtual.length()==256){
					try {
						String decrypt = UtilCriptografia.decriptografar(linhaAtual);
						System.out.println(decrypt);
					} catch (ExcecaoCriptografia e) {
						System.err.println("Linha " + lineReader.getLineNumber() + ": " + e.getMessage());
					}
				}
				linhaAtual = lineReader.readLine();
			}
			lineReader.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	

}
