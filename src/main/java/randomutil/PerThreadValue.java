/*
 * ThreadLocal whose per-thread starting value depends on kind: 0 gives a Random, 1 a strict GMT
 * date formatter, 2 false, 3 Short.MIN_VALUE, 4 -1, and any other kind a soft reference to a new
 * QNameCache. Each thread gets its own instance, so a SimpleDateFormat, which is not thread-safe,
 * is never shared.
 */
package randomutil;

import javax.xml.namespace.QName;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import qname.QNameCache;

public final class PerThreadValue extends ThreadLocal<Object> {

  public final int kind;
  
  public PerThreadValue(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object initialValue() {
    switch (kind) {
      case 0:
        return new Random();
      case 1:
        final DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as day 32 instead of rolling them
        // over.
        format.setLenient(false);
        format.setTimeZone(dateutil.DateFormats.GMT);
        return format;
      case 2:
        return Boolean.FALSE;
      case 3:
        return Short.MIN_VALUE;
      case 4:
        return -1;
      default:
        QNameCache cache = new QNameCache();
        int capacity;
        // Rounds the capacity up to a power of two; the array is not kept.
        for (capacity = 16; capacity < 32; capacity <<= 1) {}
        QName[] names = new QName[capacity];
        // The SoftReference lets the garbage collector drop the cache under memory pressure.
        return new SoftReference<>(cache);
    }
  }
}
