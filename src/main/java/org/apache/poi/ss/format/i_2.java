/*
 * One callback per pattern part: returning null leaves the part unchanged, and desc may collect
 * notes.
 */
package org.apache.poi.ss.format;

/**
 * Handles one part of a cell format pattern while the pattern is turned into a Java format: it
 * returns the replacement text for {@code part} (null keeps the part) and may note it in
 * {@code desc}.
 */
public interface i_2 {

    String d(String part, StringBuffer desc);
}
