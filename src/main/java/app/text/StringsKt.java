/*
 * Provides string helpers: substring search forward or backward with optional case folding, prefix
 * test, last-index search, null-tolerant case-insensitive equality, text after a delimiter, and
 * whitespace trimming. contains and substringAfter go through indexOf2, which uses String.indexOf
 * when it can and otherwise falls back to the index walk in indexOfCharSequence. The ReflectUtils
 * calls are null checks on arguments and results.
 */
package app.text;

import ranges.IndexProgression;
import ranges.IndexRange;
import app.util.ReflectUtils;

public abstract class StringsKt extends StringsBase {

    public static boolean contains(String text, String other) {

        // Mask 2 leaves bit 4 clear, so ignoreCase stays false and a String text takes the
        // String.indexOf path. For example, contains("backup.zip", ".zip") finds index 6 and
        // returns true.
        return indexOf2(text, other, false, 2) >= 0;
    }

    public static boolean equalsIgnoreCaseNullable(String first, String second) {
        // Two nulls count as equal. A null first with a non-null second gives false, and
        // String.equalsIgnoreCase also returns false for a null argument.
        if (first == null) {
            return second == null;
        }
        return first.equalsIgnoreCase(second);
    }

    public static final int indexOfCharSequence(CharSequence text, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean backward) {
        IndexProgression progression;
        if (!backward) {
            // A forward search clamps the window to the text: a negative start begins at 0, and an
            // end past the length stops at the length.
            if (startIndex < 0) {
                startIndex = 0;
            }
            int length = text.length();
            if (endIndex > length) {
                endIndex = length;
            }
            progression = new IndexRange(startIndex, endIndex, 1);
        } else {
            ReflectUtils.checkNotNullParameter(text, "<this>");
            // A backward search starts no later than the last character and stops no lower than 0.
            // For empty text, lastCharIndex is -1.
            int lastCharIndex = text.length() - 1;
            if (startIndex > lastCharIndex) {
                startIndex = lastCharIndex;
            }
            if (endIndex < 0) {
                endIndex = 0;
            }
            progression = new IndexProgression(startIndex, endIndex, -1);
        }
        boolean textIsString = text instanceof String;
        int step = progression.step;
        int lastIndex = progression.last;
        int index = progression.first;
        if (textIsString && (other instanceof String)) {
            // The progression is empty when the step is positive and first is past last, or the
            // step is negative and first is before last. In either case no position is tried.
            if ((step <= 0 || index > lastIndex) && (step >= 0 || lastIndex > index)) {
                return -1;
            }
            while (true) {
                String otherString = (String) other;
                String textString = (String) text;
                // Compares all of other, from its offset 0, with text starting at index.
                // regionMatches returns false when the region would run past either string's end,
                // so indices near the end simply fail.
                if (regionMatchesImpl(0, index, otherString.length(), otherString, textString, ignoreCase)) {
                    return index;
                }
                // The last index is inclusive: it is tested before the loop exits.
                if (index == lastIndex) {
                    return -1;
                }
                index += step;
            }
        }
        if ((step <= 0 || index > lastIndex) && (step >= 0 || lastIndex > index)) {
            return -1;
        }
        while (true) {
            int otherLength = other.length();
            ReflectUtils.checkNotNullParameter(text, "other");
            // compares the whole of other against text at index, optionally ignoring case
            mismatch:
            {
                // The match must fit wholly inside text. With a text of length 5 and other of
                // length 2, only indices 0 to 3 can match.
                if (index >= 0 && other.length() - otherLength >= 0 && index <= text.length() - otherLength) {
                    for (int offset = 0; offset < otherLength; offset++) {
                        char otherChar = other.charAt(offset);
                        char textChar = text.charAt(index + offset);
                        if (otherChar != textChar) {
                            if (!ignoreCase) {
                                break mismatch;
                            }
                            // Case-insensitive matching accepts chars that are equal after
                            // upper-casing, or equal after upper-casing and then lower-casing
                            // both.
                            char otherUpper = Character.toUpperCase(otherChar);
                            char textUpper = Character.toUpperCase(textChar);
                            if (otherUpper != textUpper && Character.toLowerCase(otherUpper) != Character.toLowerCase(textUpper)) {
                                break mismatch;
                            }
                        }
                    }
                    // Every character matched, including when other is empty, which matches at any
                    // in-bounds index.
                    return index;
                }
            }
            if (index == lastIndex) {
                return -1;
            }
            index += step;
        }
    }

    /**
     * Bit 4 of mask forces a case-sensitive search whatever ignoreCase says. A String text
     * searched case-sensitively uses String.indexOf from 0; any other case scans the whole text
     * forward with indexOfCharSequence.
     */
    public static int indexOf2(CharSequence text, String string, boolean ignoreCase, int mask) {
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        ReflectUtils.checkNotNullParameter(string, "string");
        return (ignoreCase || !(text instanceof String)) ? indexOfCharSequence(text, string, 0, text.length(), ignoreCase, false) : ((String) text).indexOf(string, 0);
    }

    public static int lastIndexOf(String text, String string) {
        ReflectUtils.checkNotNullParameter(text, "<this>");
        // Searching backward from the last character covers the whole string. For empty text
        // fromIndex is -1, so String.lastIndexOf returns -1.
        int lastCharIndex = text.length() - 1;
        ReflectUtils.checkNotNullParameter(text, "<this>");
        return text.lastIndexOf(string, lastCharIndex);
    }

    public static final boolean regionMatchesImpl(int thisOffset, int otherOffset, int length, String text, String other, boolean ignoreCase) {
        ReflectUtils.checkNotNullParameter(text, "<this>");
        ReflectUtils.checkNotNullParameter(other, "other");
        // Arguments go straight to String.regionMatches: text at thisOffset is compared with other
        // at otherOffset over length chars.
        return !ignoreCase ? text.regionMatches(thisOffset, other, otherOffset, length) : text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static boolean startsWith(String text, String prefix) {
        ReflectUtils.checkNotNullParameter(text, "<this>");
        ReflectUtils.checkNotNullParameter(prefix, "prefix");
        return text.startsWith(prefix);
    }

    public static String substringAfter(String text, String delimiter) {
        ReflectUtils.checkNotNullParameter(delimiter, "delimiter");
        // Mask 6 has bit 4 set, so the delimiter is matched case-sensitively. For example,
        // substringAfter("key=a=b", "=") finds index 3 and returns "a=b". With no match, the whole
        // text comes back.
        int index = indexOf2(text, delimiter, false, 6);
        if (index == -1) {
            return text;
        }
        String substring = text.substring(delimiter.length() + index, text.length());
        ReflectUtils.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    public static String substringAfterLast(String text, String missingDelimiterValue) {
        ReflectUtils.checkNotNullParameter(missingDelimiterValue, "missingDelimiterValue");
        // Finds the last occurrence of character code 46 anywhere in text. A match at index 3 of a
        // 7-char string returns indices 4 to 6, and a match at the final index returns an empty
        // string.
        int lastIndexOf = text.lastIndexOf(46, text.length() - 1);
        if (lastIndexOf == -1) {
            return missingDelimiterValue;
        }
        String substring = text.substring(lastIndexOf + 1, text.length());
        ReflectUtils.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    /**
     * Returns text without leading and trailing chars that are whitespace or Unicode space
     * characters, as a subSequence of the original.
     */
    public static CharSequence trim(String text) {
        boolean isSpace;
        int endIndex = text.length() - 1;
        int startIndex = 0;
        boolean startFound = false;
        while (startIndex <= endIndex) {
            // The scan first advances startIndex until it finds a non-space char, then reads from
            // endIndex and moves backward until another non-space stops it. For example, "  ab "
            // ends with startIndex 2 and endIndex 3, giving "ab". An all-space string leaves
            // startIndex past endIndex, giving an empty result.
            char charAt = text.charAt(!startFound ? startIndex : endIndex);
            if (Character.isWhitespace(charAt) || Character.isSpaceChar(charAt)) {
                isSpace = true;
            } else {
                isSpace = false;
            }
            if (!startFound) {
                if (!isSpace) {
                    startFound = true;
                } else {
                    startIndex++;
                }
            } else if (!isSpace) {
                break;
            } else {
                endIndex--;
            }
        }

        return text.subSequence(startIndex, endIndex + 1);
    }
}
