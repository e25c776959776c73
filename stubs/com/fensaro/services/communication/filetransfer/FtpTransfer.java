/*
 * Stand-in for the maker's file transfer library (not served by any registry): the plain FTP
 * side, handed on to commons-net FTPClient in binary, passive mode.
 */
package com.fensaro.services.communication.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import com.fensaro.services.communication.filetransfer.exceptions.FileTransferException;

class FtpTransfer extends FileTransfer {

	private final FTPClient ftp = new FTPClient();

	@Override
	public void connect(String host, int port, String login, String password) throws FileTransferException {
		try {
			ftp.connect(host, port);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				throw new FileTransferException("FTP " + host + ":" + port + " refused: " + ftp.getReplyString().trim());
			}
			if (!ftp.login(login, password)) {
				throw new FileTransferException("FTP login of " + login + " at " + host + ":" + port + " failed: "
						+ ftp.getReplyString().trim());
			}
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
		} catch (IOException e) {
			throw new FileTransferException("FTP connection to " + host + ":" + port + " failed", e);
		}
	}

	@Override
	public void download(String remoteFile, String localFile) throws FileTransferException {
		File local = new File(localFile);
		if (local.getAbsoluteFile().getParentFile() != null) {
			local.getAbsoluteFile().getParentFile().mkdirs();
		}
		boolean ok;
		try (OutputStream out = new FileOutputStream(local)) {
			ok = ftp.retrieveFile(remoteFile, out);
		} catch (IOException e) {
			local.delete();
			throw new FileTransferException("FTP download of " + remoteFile + " failed", e);
		}
		if (!ok) {
			local.delete();
			throw new FileTransferException("FTP download of " + remoteFile + " failed: " + ftp.getReplyString().trim());
		}
	}

	@Override
	public void upload(String localFile, String remoteFile) throws FileTransferException {
		try (InputStream in = new FileInputStream(localFile)) {
			// Creates each missing folder of the remote path; one that exists just refuses.
			for (int i = remoteFile.indexOf('/', 1); i > 0; i = remoteFile.indexOf('/', i + 1)) {
				ftp.makeDirectory(remoteFile.substring(0, i));
			}
			if (!ftp.storeFile(remoteFile, in)) {
				throw new FileTransferException("FTP upload of " + localFile + " to " + remoteFile + " failed: "
						+ ftp.getReplyString().trim());
			}
		} catch (IOException e) {
			throw new FileTransferException("FTP upload of " + localFile + " to " + remoteFile + " failed", e);
		}
	}

	@Override
	public void disconnect() {
		try {
			if (ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		} catch (IOException e) {
			// nothing left to do with a broken connection
		}
	}
}
