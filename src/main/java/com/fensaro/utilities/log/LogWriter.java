package com.fensaro.utilities.log;

/**
 * Interface with generic behavior to write logs.
 * Used to abstract streams flows (file, standard, network, etc) 
 */
public interface LogWriter {
	/**
	 * Receives a complete, already formatted log entry.
	 */
	void writeLog( String str );
}
