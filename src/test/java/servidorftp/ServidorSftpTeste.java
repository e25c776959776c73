/*
 * Test helper: a local SFTP server (Apache MINA sshd) on 127.0.0.1 at a free port, serving one
 * folder to one login/password. The caller reads getPort() and stops it.
 */
package servidorftp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class ServidorSftpTeste {

	public static SshServer iniciar(File raiz, String login, String senha) throws IOException {
		// The root is created if absent so the file system factory has a folder to serve.
		raiz.mkdirs();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port. The caller reads it with getPort() after start.
		sshd.setPort(0);
		// A new host key is generated in a fresh temp folder on each start.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(
				Files.createTempDirectory("chaveSftp").resolve("chave.ser")));
		sshd.setPasswordAuthenticator((usuario, s, sessao) -> login.equals(usuario) && senha.equals(s));
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		// Sessions see raiz as their root, so client paths are relative to it.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(raiz.getAbsoluteFile().toPath()));
		sshd.start();
		return sshd;
	}
}
