/*
 * Writes a value as one CSV field. If the input has any comma, quote, carriage return or line
 * feed, the whole value is written inside quotes with its embedded quotes replaced; otherwise the
 * value is written unchanged.
 */
package app.csv;

import com.bumptech.glide.c_2;

import java.io.IOException;
import java.io.StringWriter;

public final class CsvEscaper extends c_2 {
	public static CsvEscaper instance;
	public static final String QUOTE = String.valueOf('"');
	public static final char[] SPECIAL_CHARS = new char[]{',', '"', 13, 10};

	public int t(final CharSequence str, int index, final StringWriter writer) throws IOException {
		// Only index 0 is supported; any other index throws before anything is written.
		if (index != 0) {
			throw new IllegalStateException("CsvEscaper should never reach the [1] index");
		}
		final String in = str.toString();
		if (in != null) {
			final char[] specialChars = SPECIAL_CHARS;
			if (specialChars != null) {
				int length = in.length();
				int lastIndex = length - 1;
				int charCount = specialChars.length;
				int lastCharIndex = charCount - 1;
				// quote the value if it contains any special character
				for (int i = 0; i < length; i++) {
					char ch = in.charAt(i);
					for (int j = 0; j < charCount; j++) {
						// The first special character found ends the scan, and the method returns
						// from inside the loop.
						if (specialChars[j] == ch && (!Character.isHighSurrogate(ch) || j == lastCharIndex
								|| i < lastIndex && specialChars[j + 1] == in.charAt(i + 1))) {
							// start of the string will always be a quote
							writer.write('"');

							String escape = str.toString();
							String replacement = com.google.android.gms.measurement.internal.a_2.k(new StringBuilder(), CsvEscaper.QUOTE, CsvEscaper.QUOTE);
							// replace any occurrences of " with the escaped version ""
							if (escape != null && escape.length() != 0 && CsvEscaper.QUOTE != null && CsvEscaper.QUOTE.length() != 0 && replacement != null) {
								int n = escape.indexOf(CsvEscaper.QUOTE, 0);
								if (n != -1) {
									int n2 = CsvEscaper.QUOTE.length();
									int n4 = replacement.length() - n2;
									// Capacity is the input length plus 16 times the growth per
									// match, with growth taken as 0 when the replacement is no
									// longer than the quote; a growth of 1 on a 10-character input
									// reserves 26.
									StringBuilder sb = new StringBuilder(escape.length() + (n4 < 0 ? 0 : n4) * 16);
									int start = 0;
									// negative limit: replace every occurrence
									int n5 = -1;
									for (; n != -1; n = escape.indexOf(CsvEscaper.QUOTE, start)) {
										sb.append(escape, start, n);
										sb.append(replacement);
										start = n + n2;
										if (--n5 == 0) {
											break;
										}
									}
									escape = sb.append(escape, start, escape.length()).toString();
								}
							}

							writer.write(escape);
							writer.write('"');
							// Both paths return the input's code-point count, so the whole input
							// counts as consumed; "a,b" returns 3.
							return Character.codePointCount(str, 0, str.length());
						}
					}
				}
			}
		}
		writer.write(str.toString());
		return Character.codePointCount(str, 0, str.length());
	}
}
