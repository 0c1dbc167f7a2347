package app.service;

import android.os.IInterface;

/** The interface of a bound service, as the connection to it hands it out. */
public interface ServiceBinding extends IInterface {
}
