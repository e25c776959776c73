/*
 * Formats log lines and hands them to a LogWriter. The createLogger factories build a
 * LogFileWriter from the path parts and name parameters. Each log overload turns its input into a
 * string, which log(String) prefixes with a timestamp and, by default, the current thread name. It
 * then passes one complete line to the writer, and exceptions are first expanded into their full
 * stack trace.
 */
package com.fensaro.utilities.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * Main class for log management.
 * Must be instantiated a stream creator and them messages are sent.  
 */
public class Logger {
    
	// instância do gerenciador de IO
	private LogWriter logWriter;
	
	// exibir informações sobre a thread?
	private boolean infoThread = true;
	
	// formatador das datas, um por thread (DateFormat não é thread-safe)
	private static ThreadLocal<DateFormat> dateFormater = ThreadLocal.withInitial( () -> DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM ) ); 

	
	private Logger( LogWriter logWriter ) {
		this.logWriter = logWriter;
	}
	
	/**
	 * Without append, each call opens a new, higher-numbered file rather than continuing the last
	 * one.
	 */
	public static Logger createLogger( String[] path, String[] parameters ) {
		return createLogger( path, parameters, false );
	}

	public static Logger createLogger( String[] path, String[] parameters, boolean append ) {
		return new Logger( new LogFileWriter( path, parameters, append ) );
	}
	
	/**
	 * Prints the trace into memory, then re-reads it line by line so every line ends with \n
	 * whatever the platform line separator. The result is framed by a header line and a footer
	 * line.
	 */
	private StringBuffer getStackTrace( Throwable tb ) {
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		PrintWriter printWriter = new PrintWriter( byteArrayOut );
		tb.printStackTrace( printWriter );
		printWriter.close();
		
		ByteArrayInputStream byteArrayInput = new ByteArrayInputStream( byteArrayOut.toByteArray() );
		InputStreamReader inputReader = new InputStreamReader( byteArrayInput );
		LineNumberReader lineReader = new LineNumberReader( inputReader );
		
		StringBuffer linhas = new StringBuffer();
		
		linhas.append( "Exception Info:\n" );
		
		String linha;
		try {
			linha = lineReader.readLine();
			while( linha != null ) {
				linhas.append( linha );
				linhas.append( "\n" );
				linha = lineReader.readLine();
			}
		} catch( IOException e ) {
		}
		linhas.append( "\nEnd of Exception Info.\n" );
		
		return linhas;
	}

	public boolean isInfoThread() {
		return infoThread;
	}

	public void log( Exception e ) {
		log( getStackTrace( e ).toString() );
	}

	public void log( Object obj ) {
		// A null obj throws NullPointerException here, although log(String) itself accepts null.
		log( obj.toString() );
	}
	
	public void log( String str ) {
		// Produces lines like "[date time] [Thread main] message", using this thread's own
		// formatter with the default locale's medium date and time style.
		StringBuffer buffer = new StringBuffer();
		buffer.append( "[" )
			  .append( dateFormater.get().format( new Date() ) )
			  .append( "] " );
		
		if( infoThread ) {
			buffer.append( "[Thread " )
				  .append( Thread.currentThread().getName() )
				  .append( "] " );
		}
		
		buffer.append( str );
		
		// Adds a newline only when one is missing, so a stack trace that already ends with \n gets
		// no blank line after it. A null str is appended as "null" and gets one.
		if( str == null || !str.endsWith( "\n" ) ) {
			buffer.append( "\n" );
		}
		
		logWriter.writeLog( buffer.toString() );
		
	}

	public void setInfoThread( boolean infoThread ) {
		this.infoThread = infoThread;
	}
}
