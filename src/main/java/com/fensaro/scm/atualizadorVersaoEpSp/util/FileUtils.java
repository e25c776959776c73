package com.fensaro.scm.atualizadorVersaoEpSp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Classe utilitária para manipulação de arquivos. Diferente da classe
 * UtilitarioDiretorios mais focada na manipulção de diretórios, seus métodos
 * agem sobre arquivos.
 *
 */
public class FileUtils {

	/**
	 * Acrescenta o conteúdo da mensagem 'msg' no final do arquivo 'dst',
	 * criando o arquivo caso ele não exista.
	 * 
	 * @param dst
	 *            arquivo que receberá 'a mensagem ('msg')
	 * @param msg
	 *            mensagem a ser copiara para 'dst'
	 * @return true se a cópia obteve sucesso, false caso contrário
	 */
	public static boolean appendFile(String dst, String msg) {
		// msg is required here; a null msg returns false without touching the file.
		return copyFile(null, dst, msg, true);
	}

	/**
	 * Copia o arquivo 'src' no final do arquivo 'dst'
	 * @param src
	 *            arquivo que terá seu conteúdo copiado para dst
	 * @param dst
	 *            arquivo que receberá 'o conteúdo de src
	 * @return true se a cópia obteve sucesso, false caso contrário
	 */
	public static boolean appendFromFile(String src, String dst) {
		return copyFile(src, dst, null, true);
	}

	/**
	 * Copia 'src' para 'dst'
	 * @param src
	 *            arquivo que terá seu conteúdo copiado para dst
	 * @param dst
	 *            arquivo que receberá 'o conteúdo de src
	 * @return true se a cópia obteve sucesso, false caso contrário 
	 */
	public static boolean copyFile(String src, String dst) {
		return copyFile(src, dst, null, false);
	}

	/**
	 * Função básica usada nas outras (e que faz o trabalho certo). Ela é
	 * privada para não causar confusão.
	 * 
	 * @param src arquivo fonte (opcional), somente usado quando o conteúdo
	 *			  virá de um arquivo, e não de uma <code>String</code>
	 * @param dst arquivo de destino
	 * @param msg mensagem a ser copiada (opcional)
	 * @param append se true, então, a cópia será feita em modo append
	 * @return true se a cópia obteve sucesso, false caso contrário
	 */
	private static boolean copyFile(String src, String dst, String msg,
									boolean append)
	{
		// With neither a source file nor a message there is nothing to write, so false is returned
		// before any file is opened or created.
		if (src == null && msg == null) return false; // Nada à fazer

		try {
			File f1 = src != null ? new File(src) : null;
			File f2 = new File(dst);

			InputStream in = f1 != null ? new FileInputStream(f1) : null;
			OutputStream out;
			// Append mode keeps existing content; otherwise the destination is truncated and
			// created if absent.
			if (append) out = new FileOutputStream(f2, true);
			else out = new FileOutputStream(f2);

			byte[] buf = new byte[1024];
			int len;

			// When both src and msg are given, only the file content is copied and msg is ignored.
			if (src != null) {
				while ((len = in.read(buf)) > 0){
					out.write(buf, 0, len);
				}
			} else out.write(msg.getBytes()); // mensagem será copiada

			if (in != null) in.close();
			out.close();
			return true;
		} catch (FileNotFoundException ex) {
			System.err.println("FileNotFoundException: " + ex.getMessage());
		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}
		return false;
	}
}
