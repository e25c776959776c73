/*
 * Stand-in for the maker's file transfer library (not served by any registry). Only what the
 * updater calls: getInstance by protocol number (1 FTP, 4 SFTP), connect, download, upload and
 * disconnect. The work is handed on to commons-net (FTP) and JSch (SFTP).
 */
package com.fensaro.services.communication.filetransfer;

import com.fensaro.services.communication.filetransfer.exceptions.FileTransferException;
import com.fensaro.services.communication.filetransfer.exceptions.UnsupportedProtocolException;

public abstract class FileTransfer {

	public static final int FTP = 1;
	public static final int SFTP = 4;

	/** 1 gives FTP, 4 gives SFTP; any other number (5, CMC, included) is not supported. */
	public static FileTransfer getInstance(int protocol) throws UnsupportedProtocolException {
		switch (protocol) {
		case FTP:
			return new FtpTransfer();
		case SFTP:
			return new SftpTransfer();
		default:
			throw new UnsupportedProtocolException("protocol " + protocol);
		}
	}

	public abstract void connect(String host, int port, String login, String password) throws FileTransferException;

	/** Copies remoteFile to localFile (the local folders are created). */
	public abstract void download(String remoteFile, String localFile) throws FileTransferException;

	/** Copies localFile to remoteFile, creating the remote folders that are missing. */
	public abstract void upload(String localFile, String remoteFile) throws FileTransferException;

	public abstract void disconnect();
}
