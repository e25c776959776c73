/*
 * Writes log text to a numbered file chosen when the object is built. The constructor resolves the
 * log root from configuration and adds the path parts as subdirectories. It then scans for files
 * named from the parameters with an s<number>.log ending and opens the next serial, or the highest
 * one when appending. writeLog writes and flushes each message through that one FileWriter, and
 * finalize closes it.
 */
package com.fensaro.utilities.log;

import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.ConstantesConfiguracao;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;

/**
 * Represents a log stream a file (under given directory, using given prefix name).
 * allows serial number (system will scan files and use next available serial). 
 */
public class LogFileWriter implements LogWriter {

	public static final String DEFAULT_PREFIX = "logDefault";
	public static final String SEPARATOR = "_";
	public static final String SERIAL_PREFIX = "s";
	public static final String EXTENSION = ".log";

	public static final String DEFAULT_ROOT = "\\p2k";

	/**
	 * Static, so every construction overwrites the root seen by all instances; each constructor
	 * uses the value it has just set.
	 */
	private static File root;

	private FileWriter fileWriter;

	public LogFileWriter( String[] path, String[] parameters, boolean append ) {
	    ConstantesConfiguracao conf = new ConstantesConfiguracao("parametrosGeraisP2K");
	    
	    try {
		   root = new File( conf.getDescricao("DIRETORIO_LOGGER") ) ;
	    }catch(ExcecaoObjetoInexistente e) {
		    root = new File (DEFAULT_ROOT);
	    }
		File dir = new File(root, assemblyPath( path ) );
		
		// make directories, if needed
		try {
			
			// mkdirs reports failure by returning false rather than throwing, so the fallback to
			// root only runs on an exception. A directory that could not be created shows up as
			// getLastIndex returning -1.
			dir.mkdirs();
			
		} catch (Exception e) {
			dir = root;
			dir.mkdirs();
		}
		
		// -1 means the directory could not be listed; otherwise this is the highest serial found,
		// or 0 when there is none.
		int index = getLastIndex( dir, parameters );
		
		if( index >= 0 ) {
			// define next index to be used
			if( !append ) {
				// Appending reuses the highest serial, and otherwise the next one is taken. With
				// app_s3.log and app_s7.log present and parameters {"app"}, append false starts at
				// app_s8.log and append true reopens app_s7.log.
				index++;
			}
			
			// get next available file (skips existing files that cannot be written)
			File file = null;
			// The post-increment steps past each existing file that cannot be written, so a
			// read-only app_s8.log moves the choice to app_s9.log. A missing or writable file ends
			// the loop.
			do  {
				file = new File( dir.getAbsoluteFile(), assemblyName( parameters, index++ ) );
			} while( file.exists() && !file.canWrite() );
			
			try {
				
				// let's get a writer
				fileWriter = new FileWriter( file.getAbsolutePath(), append );
				
			} catch( Exception e ) {
				
				// On failure fileWriter stays null, and later writeLog calls drop their messages.
				CSIDebug.println( "LogFileWriter [" + e.getMessage() + "]" );
				
			}
		} else {

			CSIDebug.println( "LogFileWriter [Erro listando arquivos (possivelmente diretorio invalido '"+ dir + "')]" );
			
		}
	}

	/**
	 * Builds names such as app_x_s8.log for parameters {"app", "x"} and serial 8.
	 */
	private String assemblyName( String[] parameters, int serial ) {
		return assemblyPrefix( parameters ) + SEPARATOR + SERIAL_PREFIX + serial + EXTENSION;
	}

	/**
	 * Null or empty gives "", so logs go directly under root. Otherwise every part ends with the
	 * separator, e.g. {"a","b"} gives "a/b/" on Unix.
	 */
	private String assemblyPath( String[] dirs ) {
		if( dirs == null || dirs.length == 0 ) {	
			return "";
		} else {
			StringBuffer strPath = new StringBuffer();
			for( int i = 0; i < dirs.length; i++ ) {
				strPath.append( dirs[ i ] ).append( File.separator );
			}
			return strPath.toString();
		}
	}
	
	
	/**
	 * Joins parameters with "_", or uses logDefault when there are none. Scanning and naming both
	 * use this prefix, so the two agree.
	 */
	private String assemblyPrefix( String[] parameters ) {
		if( parameters == null || parameters.length == 0 ) {	
			return DEFAULT_PREFIX;
		} else {
			StringBuffer name = new StringBuffer();
			
			name.append( parameters[ 0 ] );
			
			int index = 1;
			while( index < parameters.length ) {
				name.append( SEPARATOR ).append( parameters[ index ] );
				
				index++;
			}
			return name.toString();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		if( fileWriter != null ) 
			fileWriter.close();
	}
	
	private int getLastIndex( File dir, String[] parameters ) {
		final String prefix = assemblyPrefix( parameters ) + SEPARATOR + SERIAL_PREFIX;
		final String suffix = EXTENSION;
		
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept( File dir, String name ) {
				// Requires at least one character between the prefix and .log, so "app_s.log" is
				// rejected before substring could produce an empty token.
				return name.length() > ( prefix.length() + EXTENSION.length() ) &&
					   name.startsWith( prefix ) && name.endsWith( EXTENSION );
			}
		};

		String[] files = dir.list( filter );
		
		if( files == null ) {
			return -1;
		}
		
		int lastIndex = -1;
		for( int i = 0; i < files.length; i++ ) {
			String token = files[ i ];
			
			// A non-numeric middle makes parseInt throw and the file is ignored, such as "x_s2"
			// from app_sx_s2.log under prefix app_s.
			token = token.substring( prefix.length(), token.length() - EXTENSION.length() );
			try {
				int tmp = Integer.parseInt( token );
				
				if ( lastIndex < tmp ) {
					lastIndex = tmp;
				}
			} catch (NumberFormatException e) { }
		}
		
		// When no numbered file is found the result is 0, so a fresh directory starts at s1 when
		// not appending and at s0 when appending.
		if( lastIndex == -1 ) {
			lastIndex = 0;
		}
		
		return lastIndex;
	}
	
	public void writeLog( String str ) {
		try {
			// Each message is flushed at once so it reaches the file promptly. Any exception,
			// including a null writer, is swallowed.
			fileWriter.write( str );
			fileWriter.flush();
		} catch (Exception e) {
		}
	}
}
