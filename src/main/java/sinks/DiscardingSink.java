/*
 * Both write methods ignore their input, so anything written, single bytes or arrays, goes
 * nowhere.
 */
package sinks;

import java.io.OutputStream;

/** Output that throws nothing away loudly: every byte written to it is dropped. */
public final class DiscardingSink extends OutputStream {
    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] bytes, int offset, int count) {
    }
}
