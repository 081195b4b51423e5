package com.lanteria.exceptions;

/**
 * This thrown when we got an error when connectig to Jabber server. Wraps the underlying cause.
 * 
 */
public class JabberConnectionException extends Exception {

	private static final long serialVersionUID = -7400009685814210868L;
	
	private Throwable exception;

	/**
	 * The cause is stored only here and read back through getException(), not getCause().
	 */
	public JabberConnectionException(Throwable exception) {
		this.exception = exception;
	} 
	
	public Throwable getException() {
		return exception;
	}

}
