/*
 * A checked exception that carries only a message string.
 */
package com.memetix.mst.translate;

public class  TranslateException extends Exception{

	public TranslateException(String message) {
		super(message);

	}

}
