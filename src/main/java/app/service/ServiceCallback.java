package app.service;

import android.os.IInterface;

/** Callback interface a bound service calls back through. */
public interface ServiceCallback extends IInterface {
}
