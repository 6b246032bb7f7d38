/*
 * Plain mutable holder pairing an array of language strings with one method identifier.
 */
package com.peltemex.translatorkeyboard;

public class Languages {
	public String[] languages;
	public String methodId;
}
