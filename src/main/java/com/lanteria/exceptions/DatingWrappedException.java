package com.lanteria.exceptions;

/**
 * Generic wrapper exception around another throwable.
 */
public class DatingWrappedException extends Exception {

	private static final long serialVersionUID = -6435512077145082428L;
	/**
	 * The wrapped throwable is kept only in this field. It is not passed to super, so getCause()
	 * stays null.
	 */
	protected Throwable exception;

	public DatingWrappedException(Throwable exception) {
		this.exception = exception;	
	}
	
	/**
	 * The message is fixed and never comes from the wrapped throwable.
	 */
	@Override
	public String getMessage() {
		//TODO language resource string
		return "Sorry, malfunction.";
	}

}
