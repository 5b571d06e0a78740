/*
 * Client-side base for a Binder proxy that holds the remote IBinder and the interface descriptor.
 * Subclasses get a request parcel from newParcelWithToken, write their arguments into it and pass
 * it to transact. transact sends the call synchronously and rethrows any exception the remote side
 * wrote into the reply. It always recycles the request parcel; it recycles the reply only on
 * failure, so on success the caller owns the returned reply and must recycle it.
 */
package ipc.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * The token written first lets the stub's enforceInterface check that the call targets the
     * same descriptor.
     */
    protected final Parcel newParcelWithToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected final Parcel transact(int cmd, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the call block until the remote side replies, unlike a one-way call.
            binder.transact(cmd, data, reply, 0);
            // Rethrows, on this side, an exception the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            // On failure nobody else holds the reply, so it is returned to the pool here before
            // rethrowing.
            reply.recycle();
            throw e;
        } finally {
            // The request parcel is recycled on every path, so callers must not use it after
            // transact.
            data.recycle();
        }
    }
}
