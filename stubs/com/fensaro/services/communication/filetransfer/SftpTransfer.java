/*
 * Stand-in for the maker's file transfer library (not served by any registry): the SFTP side,
 * handed on to JSch with password login. Host keys are not checked (local stand-in).
 */
package com.fensaro.services.communication.filetransfer;

import java.io.File;

import com.fensaro.services.communication.filetransfer.exceptions.FileTransferException;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

class SftpTransfer extends FileTransfer {

	private Session session;
	private ChannelSftp sftp;

	@Override
	public void connect(String host, int port, String login, String password) throws FileTransferException {
		try {
			session = new JSch().getSession(login, host, port);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect();
			sftp = (ChannelSftp) session.openChannel("sftp");
			sftp.connect();
		} catch (JSchException e) {
			throw new FileTransferException("SFTP connection of " + login + " to " + host + ":" + port + " failed", e);
		}
	}

	@Override
	public void download(String remoteFile, String localFile) throws FileTransferException {
		File local = new File(localFile);
		if (local.getAbsoluteFile().getParentFile() != null) {
			local.getAbsoluteFile().getParentFile().mkdirs();
		}
		try {
			sftp.get(remoteFile, localFile);
		} catch (SftpException e) {
			local.delete();
			throw new FileTransferException("SFTP download of " + remoteFile + " failed", e);
		}
	}

	@Override
	public void upload(String localFile, String remoteFile) throws FileTransferException {
		// Creates each missing folder of the remote path; one that exists just refuses.
		for (int i = remoteFile.indexOf('/', 1); i > 0; i = remoteFile.indexOf('/', i + 1)) {
			try {
				sftp.mkdir(remoteFile.substring(0, i));
			} catch (SftpException e) {
				// already there
			}
		}
		try {
			sftp.put(localFile, remoteFile);
		} catch (SftpException e) {
			throw new FileTransferException("SFTP upload of " + localFile + " to " + remoteFile + " failed", e);
		}
	}

	@Override
	public void disconnect() {
		if (sftp != null) {
			sftp.disconnect();
		}
		if (session != null) {
			session.disconnect();
		}
	}
}
