/*
 * Client-side binder proxy: each call writes the interface token into a fresh Parcel, sends it
 * with code 1 for the id or 2 for the flag, and reads the result from the reply.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy implements AdIdService, IInterface {

	public final IBinder remote;

	public AdIdServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * Always recycles data; the caller must recycle the returned reply, except when transact or
	 * readException throws, in which case the reply is recycled here before rethrowing.
	 */
	public final Parcel transact(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} catch (RuntimeException | RemoteException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
		return reply;
	}

	@Override
	public final String getId() throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		Parcel reply = transact(1, data);
		String id = reply.readString();
		reply.recycle();
		return id;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public final boolean isOptedOut(boolean param) throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		data.writeInt(1);
		Parcel reply = transact(2, data);
		// Any nonzero int in the reply reads as true.
		boolean optedOut = (0 != reply.readInt());
		reply.recycle();
		return optedOut;
	}
}
