/*
 * Compares two objects in an order chosen by kind: byte arrays, Doubles, Files through
 * CrashlyticsReportPersistence, strings from their fifth character, or natural String order for
 * any other kind.
 */
package app.fonts;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import ordering.NameOrder;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {

  public final int kind;

  public SortComparator(int i) {
    this.kind = i;
  }

  @Override
  public final int compare(Object obj, Object obj2) {
    int length;
    int i = 0;
    switch (this.kind) {
      case 0:
        byte[] bArr = (byte[]) obj;
        byte[] bArr2 = (byte[]) obj2;
        // Shorter arrays sort first; for equal lengths the first differing byte is compared as
        // signed, so (byte) 0x80, which is -128, sorts before 0x01.
        if (bArr.length != bArr2.length) {
          return bArr.length - bArr2.length;
        }
        while (i < bArr.length) {
          if (bArr[i] != bArr2[i]) {
            return bArr[i] - bArr2[i];
          }
          i++;
        }
        return 0;
      case 1:
        return ((Double) obj).compareTo((Double) obj2);
      case 2:
        return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
      case 3:
        return CrashlyticsReportPersistence.a((File) obj, (File) obj2);
      case 4:
        String str = (String) obj;
        String str2 = (String) obj2;
        SortComparator byName = NameOrder.byName;
        int min = Math.min(str.length(), str2.length());
        // characters before index 4 are not compared
        for (length = 4; length < min; ++length) {
          char c = str.charAt(length);
          char c2 = str2.charAt(length);
          if (c == c2) {
            continue;
          }
          // Example: "abcdX" against "abcdA" gives 1, since 'X' is greater than 'A'.
          if (c < c2) {
            return -1;
          } else {
            return 1;
          }
        }
        // All compared characters match, so the shorter string sorts first; strings of four or
        // fewer characters are ordered by length alone, e.g. "ab" before "abcd".
        length = str.length();
        int length2 = str2.length();
        if (length == length2) {
          return 0;
        }
        if (length < length2) return -1;
        return 1;
      default:
        return ((String) obj).compareTo((String) obj2);
    }
  }
}
