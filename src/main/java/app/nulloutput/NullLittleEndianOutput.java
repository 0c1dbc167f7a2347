/*
 * Implements POI's delayable little-endian output as a sink in which every write method is empty,
 * so serialising code can make its write calls without producing any bytes.
 */
package app.nulloutput;

import org.apache.poi.util.DelayableLittleEndianOutput;
import org.apache.poi.util.LittleEndianOutput;

/**
 * An output stream that drops all of its input.
 */
public final class NullLittleEndianOutput implements DelayableLittleEndianOutput {

   @Override
public final LittleEndianOutput createDelayedOutput(final int size) {
      // Returns itself instead of a new buffer, because a delayed region of any size is discarded
      // like everything else.
      return this;
   }

   @Override
public final void write(final byte[] b) {}
   @Override
public final void write(final byte[] b, final int offset, final int len) {}
   @Override
public final void writeByte(final int v) {}
   @Override
public final void writeDouble(final double v) {}
   @Override
public final void writeInt(final int v) {}
   @Override
public final void writeLong(final long v) {}
   @Override
public final void writeShort(final int v) {}
}
