/*
 * Lazily chooses and caches one FileTransfer per factory instance, picking the protocol code from
 * the configured FTP type. Later calls return the cached object without reading the configuration
 * again.
 */
package com.fensaro.util.ftp;

import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.services.communication.filetransfer.FileTransfer;
import com.fensaro.services.communication.filetransfer.exceptions.UnsupportedProtocolException;

public class FileTransferFactory {

	private FileTransfer fileTransfer;

	public FileTransfer getFileTransfer() throws UnsupportedProtocolException {
		if( fileTransfer == null ) {
			try {
				ConstantesAtualizadorVersao constantes = ConstantesAtualizadorVersao.obterInstancia();
				String tipoProtocolo = constantes.getTipoFtp();

				CSIDebug.println( "** FileTransferFactory: tipoProtocolo: " + tipoProtocolo );

				// The match ignores case: "SFTP" gives 4, "CMC" gives 5, and null or any other
				// value keeps the default 1. For example, "sftp " with a trailing space gives 1.
				int proto = 1;

				if( tipoProtocolo != null ) {
					if( tipoProtocolo.equalsIgnoreCase( "SFTP" ) ) {
						proto = 4;
					} else if( tipoProtocolo.equalsIgnoreCase( "CMC" ) ) {
						proto = 5;
					}
				}

				fileTransfer = FileTransfer.getInstance( proto );
			} catch( Exception e ) {
				// Failures are only logged, so the method returns null, and the next call tries
				// again because the field is still null.
				CSIDebug.println( "FileTransferFactory::erro ao carregar configuração=" + e.getMessage() );
				CSIDebug.println( e );
			}
		}
		return fileTransfer;
	}

}
