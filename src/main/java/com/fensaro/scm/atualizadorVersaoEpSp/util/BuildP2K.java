/*
 * Creates and restores zip backups of an installation directory. Both backup and rollback first
 * load settings through initProperties. That method reads the config file under root's bin folder.
 * If the file can't be read, it falls back to a built-in set picked by the text before the first
 * underscore of the identifier. backup turns the numbered BACKUP_INCLUDES_n and BACKUP_EXCLUDES_n
 * entries into two pattern lists, deletes any earlier zip with the same name and runs a zip task
 * through TaskRunner. rollback unzips that same file over root. Paths are built by plain
 * concatenation, so root must end with a separator, as in "app/".
 */
package com.fensaro.scm.atualizadorVersaoEpSp.util;

import com.fensaro.scm.lib.debug.CSIDebug;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.leafcutter.core.TaskRunner;

public class BuildP2K {

	private static final String DEFAULT_PATH_BACKUP = "backupAtualizacao";
	private static final String DEFAULT_PATH_JRE = "jre/";
	private static final String ZIP_EXTENSION = ".zip";
	private static String NOME_ARQ_CONFIG = "parametrosAtualizacao.properties";
	/**
	 * Prefixes for numbered pattern keys, counted from 1, such as BACKUP_INCLUDES_1,
	 * BACKUP_INCLUDES_2 and so on.
	 */
	private static final String BACKUP_PREFIXO_INCLUDES = "BACKUP_INCLUDES_";
	private static final String BACKUP_PREFIXO_EXCLUDES = "BACKUP_EXCLUDES_";
	private static final String BACKUP_PATH = "BACKUP_PATH";



	private static Properties initProperties(	String root,
												String identificadorBackup){


		Properties properties= new Properties();
		String pathConfig = root + "bin/" + NOME_ARQ_CONFIG;
		CSIDebug.println("BuildP2K.initProperties:: pathConfig <" + pathConfig + ">");

		try {
			FileInputStream entrada = new FileInputStream(pathConfig);
			properties.load(entrada);
			entrada.close();

		}
		catch (Exception e){
			CSIDebug.println("BuildP2K.initProperties:: Resgatando valores default -> " + identificadorBackup);
			properties = getDefaultConfig(root, identificadorBackup);
		}

		// This flag is only logged. A null or empty result is still returned to the caller.
		boolean propertiesLoaded = ((properties != null) && !properties.isEmpty());
		CSIDebug.println("BuildP2K.initProperties:: propertiesLoaded = " + propertiesLoaded);
		return properties;

	}

	/**
	 * Returns true only when every step up to the zip task finished without an exception. Errors
	 * are printed and reported as false rather than thrown. A null properties object from
	 * initProperties also ends up here as false.
	 */
	public static boolean backup(String root, String identificadorBackup) throws Exception {
		String msgDbg = "BuildP2K::backup() -> ";
		boolean sucesso = false;

		CSIDebug.println(	msgDbg + "Diretorio raiz   = '" + root                     + "'.");
		CSIDebug.println(	msgDbg + "Tipo atualizacao = '" + identificadorBackup      + "'.");
		try{
			Properties properties = initProperties(root, identificadorBackup);

			// BACKUP_PATH is taken relative to root. If it is absent, the backup folder defaults
			// to root plus "backupAtualizacao".
			String pathBackup = root + DEFAULT_PATH_BACKUP;
			if (properties.containsKey(BACKUP_PATH))
			pathBackup = root + (String)properties.get(BACKUP_PATH);

			File path = new File(pathBackup);
			// A failed mkdirs is only printed. The zip task would then fail and backup returns
			// false.
			try { if (!path.exists()) path.mkdirs(); }								catch (Exception e) { e.printStackTrace(); }

			List includeList = new ArrayList();
			// Entries are read from 1 upward until the first missing number, with at most 998
			// entries. For example, keys _1, _2 and _4 yield only the first two.
			for (int i = 1; (i < 999) && properties.containsKey(BACKUP_PREFIXO_INCLUDES + i); i++){
				CSIDebug.println(msgDbg + "INCLUDES p/ '" + properties.get(BACKUP_PREFIXO_INCLUDES + i) + "'...");
				includeList.add((String)properties.get(BACKUP_PREFIXO_INCLUDES + i));
			}
			List excludeList = new ArrayList();
			for (int i = 1; (i < 999) && properties.containsKey(BACKUP_PREFIXO_EXCLUDES + i); i++){
				CSIDebug.println(msgDbg + "INCLUDES p/ '" + properties.get(BACKUP_PREFIXO_EXCLUDES + i) + "'...");
				excludeList.add((String)properties.get(BACKUP_PREFIXO_EXCLUDES + i));
			}
			// The old archive of the same identifier is removed so the zip task builds it fresh.
			// Failures here are ignored.
			try {
				path = new File(pathBackup+"/"+identificadorBackup+ZIP_EXTENSION);
				if (path.exists() && path.isFile() ) {
					path.delete();
					CSIDebug.println("BuildP2K.backup:: " + path + " excluido.");
				}
			}
			catch (Exception e){}
			// The two lists follow the task text in the order of its ${1} and ${2} placeholders.
			// The archive is named after the identifier, which rollback relies on.
			TaskRunner.run(		"zip destfile=" + pathBackup + "/" + identificadorBackup+ZIP_EXTENSION +
								" (fileset dir=" + root +
								" includes=${1} excludes=${2})",
								includeList, excludeList);
			sucesso = true;

		}
		catch (Exception e){
			e.printStackTrace();
		}
		return sucesso;
	}



	/**
	 * Restores the archive written by backup for the same root and identifier. The backup folder
	 * is resolved the same way, so both calls need the same BACKUP_PATH setting. Returns false on
	 * any exception.
	 */
	public static boolean rollback(String root, String identificadorBackup){

		boolean sucesso = false;
		try{

			Properties properties = initProperties(root, identificadorBackup);

			String pathBackup = root + DEFAULT_PATH_BACKUP;
			if (properties.containsKey(BACKUP_PATH))
			pathBackup = root + (String)properties.get(BACKUP_PATH);

			String restoreFile = pathBackup + "/" + identificadorBackup+ZIP_EXTENSION;

			File dest = new File(root);
			TaskRunner.run("unzip src=${1} dest=${2}", restoreFile, dest);

			sucesso = true;
		}
		catch (Exception e){
			e.printStackTrace();
		}

		return sucesso;
	}

	/**
	 * Picks defaults by the prefix before the first underscore. For example, "AtualizacaoEP_x"
	 * gives the EP set and "AtualizacaoSPs_x" gives the SPs set. A null identifier, one with no
	 * underscore, or an unknown prefix returns null after logging.
	 */
	private static Properties getDefaultConfig(String root, String identificadorBackup){

		Properties p= null;
		if ((identificadorBackup != null) && (identificadorBackup.indexOf("_") != -1)){
			String tipo = identificadorBackup.substring(0, identificadorBackup.indexOf("_"));

			if (tipo.equals("AtualizacaoEP"))
				p = getDefaultConfigEP();
			else if (tipo.equals("AtualizacaoGeral"))
				p = getDefaultConfigSpGeral();
			else if (tipo.equals("AtualizacaoSPs"))
				p = getDefaultConfigSps();
			else
				CSIDebug.println("BuildP2K.getDefaultConfig:: tipo <" + tipo + "> desconhecido.");

		}
		else {
			CSIDebug.println("BuildP2K.getDefaultConfig:: identificador <" + identificadorBackup + "> invalido.");
		}
		return p;
	}

	/**
	 * Keys are numbered from 1 to match the reading loop in backup. The backup folder itself is
	 * excluded so older archives are not zipped into new ones.
	 */
	private static Properties getDefaultConfigEP(){
		Properties p = new Properties();
		p.setProperty(BACKUP_PATH,  DEFAULT_PATH_BACKUP);

		String [] includes = new String[]{
			"atualizacaoSP/atualizacoes.novas",
			"**/*.properties",
			"bin/com/fensaro/**/*.class",
			"bin/*.tela",
			"bin/jasper/**/*.jasper",
			"bin/imagens/",
			"bin/jsp/",
			"bin/setClassPathP2K.bat",
			"bin/versaoEP.dat",
			"editorDicionario/**/*.txt",
			"WEB-INF/struts-config.xml"
		};

		for (int i=0; i < includes.length; i++)
			p.setProperty(BACKUP_PREFIXO_INCLUDES + (i+1), includes[i]);

		String [] excludes = new String[]{
			"AtualizadorEP/",
			DEFAULT_PATH_JRE,
			"atualizadorVersaoEpSp/",
			DEFAULT_PATH_BACKUP+"/"
		};

		for (int j=0; j < excludes.length; j++)
			p.setProperty(BACKUP_PREFIXO_EXCLUDES + (j+1), excludes[j]);

		return p;
	}

	/**
	 * This set uses the same numbering scheme as the EP defaults. It excludes the "sp_lj*"
	 * folders, the JRE folder and the backup folder.
	 */
	private static Properties getDefaultConfigSpGeral(){

		Properties p = new Properties();
		p.setProperty(BACKUP_PATH,  DEFAULT_PATH_BACKUP);

		String [] includes = new String[]{
			"bin/*.bat",
			"bin/*.sh",
			"bin/com/fensaro/**/*.class",
			"**/*.properties",
			"editorDicionario/**/*.txt"
		};

		for (int i=0; i < includes.length; i++)
			p.setProperty(BACKUP_PREFIXO_INCLUDES + (i+1), includes[i]);


		String [] excludes = new String[]{
			"sp_lj*/",
			DEFAULT_PATH_JRE,
			DEFAULT_PATH_BACKUP+"/"
		};

		for (int j=0; j < excludes.length; j++)
			p.setProperty(BACKUP_PREFIXO_EXCLUDES + (j+1), excludes[j]);

		return p;
	}



	/**
	 * This set also excludes the backup folder. The JRE folder is not excluded here.
	 */
	private static Properties getDefaultConfigSps(){

		Properties p = new Properties();
		p.setProperty(BACKUP_PATH,  DEFAULT_PATH_BACKUP);

		String [] includes = new String[]{
			"bin/*.bat",
			"bin/*.sh",
			"bin/*.tela",
			"**/*.properties",
			"atualizacaoComponente/patchsComponente.dat"
		};

		for (int i=0; i < includes.length; i++)
			p.setProperty(BACKUP_PREFIXO_INCLUDES + (i+1), includes[i]);

		String [] excludes = new String[]{
			"AtualizadorVersaoSp/",
			DEFAULT_PATH_BACKUP+"/"
		};

		for (int j=0; j < excludes.length; j++)
			p.setProperty(BACKUP_PREFIXO_EXCLUDES + (j+1), excludes[j]);

		return p;
	}

}
