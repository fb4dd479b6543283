/*
 * Binder interface with two remote calls: one returns an id string, the other a boolean flag.
 */
package app.adid;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdService extends IInterface {

	String getId() throws RemoteException;

	boolean isOptedOut(boolean param) throws RemoteException;
}
