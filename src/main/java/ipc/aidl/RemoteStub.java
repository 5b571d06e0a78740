/*
 * Server-side base for a Binder stub. It registers itself as the local interface under the
 * descriptor, so a lookup in the same process gets this object rather than a proxy. onTransact
 * passes system transaction codes to Binder and checks the interface token of user call codes. It
 * then hands any call Binder did not handle to handleTransaction, which subclasses override to
 * decode arguments and write replies.
 */
package ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        // attachInterface stores this object and the descriptor; getInterfaceDescriptor later
        // returns this descriptor for the token check.
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * The default returns false, which reports every code as unknown until a subclass handles it.
     */
    protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean ret;
        // Codes above the user call range are left to Binder's own handling
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            ret = super.onTransact(code, data, reply, flags);
        } else {
            // Fails with an exception when the caller's token names a different descriptor, before
            // any arguments are read.
            data.enforceInterface(this.getInterfaceDescriptor());
            ret = false;
        }
        if (ret) {
            return true;
        }
        // Reached for every user call code and for any system code that Binder's own handler
        // returned false for.
        return handleTransaction(code, data, reply, flags);
    }
}
