/*
 * Stand-in for the update server's FTP site: a local Apache FtpServer on 127.0.0.1 serving one
 * folder to the download and upload users of ConstantesAtualizadorVersao.properties.
 * Usage: java servidorftp.ServidorFTP [folder]   (default folder "servidorFTP", port PORTA_FTP)
 */
package servidorftp;

import java.io.File;
import java.util.List;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;

public class ServidorFTP {

	/** Starts the server on 127.0.0.1:porta serving raiz (created if missing); the caller stops it. */
	public static FtpServer iniciar(File raiz, int porta) throws Exception {
		raiz.mkdirs();
		ConstantesAtualizadorVersao c = ConstantesAtualizadorVersao.obterInstancia();

		UserManager usuarios = new PropertiesUserManagerFactory().createUserManager(); // no file: in memory
		adicionarUsuario(usuarios, raiz, c.getLoginFTP(), c.getSenhaFTP());
		adicionarUsuario(usuarios, raiz, c.getLoginUploadFTP(), c.getSenhaUploadFTP());

		DataConnectionConfigurationFactory dados = new DataConnectionConfigurationFactory();
		dados.setPassiveAddress("127.0.0.1");
		ListenerFactory ouvinte = new ListenerFactory();
		ouvinte.setServerAddress("127.0.0.1");
		ouvinte.setPort(porta);
		ouvinte.setDataConnectionConfiguration(dados.createDataConnectionConfiguration());

		FtpServerFactory fabrica = new FtpServerFactory();
		fabrica.addListener("default", ouvinte.createListener());
		fabrica.setUserManager(usuarios);
		FtpServer servidor = fabrica.createServer();
		servidor.start();
		return servidor;
	}

	private static void adicionarUsuario(UserManager usuarios, File raiz, String login, String senha)
			throws FtpException {
		BaseUser usuario = new BaseUser();
		usuario.setName(login);
		usuario.setPassword(senha);
		usuario.setHomeDirectory(raiz.getAbsolutePath());
		usuario.setAuthorities(List.<Authority>of(new WritePermission()));
		usuarios.save(usuario);
	}

	public static void main(String[] args) throws Exception {
		File raiz = new File(args.length > 0 ? args[0] : "servidorFTP");
		int porta = ConstantesAtualizadorVersao.obterInstancia().getPortaFTP();
		iniciar(raiz, porta);
		System.out.println("Servidor FTP em ftp://127.0.0.1:" + porta + "/ servindo " + raiz.getAbsolutePath());
		Thread.currentThread().join();
	}
}
