/*
 * Runs a proxy and a stub in one process. The stub is handed to the proxy as its IBinder, so a
 * call's parcel goes straight to handleTransaction and the reply comes back through transact. The
 * tests cover a normal reply, an exception written by the stub, and a proxy built with the wrong
 * descriptor.
 */
package ipc.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {

    static class DoublerStub extends RemoteStub {
        int handled;

        DoublerStub() {
            super("test.Doubler");
        }

        @Override
        protected boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
            handled++;
            // Code 2 writes an exception into the reply instead of a result, and any other code
            // doubles the int it reads.
            if (code == 2) {
                reply.writeException(new IllegalStateException("refused"));
            } else {
                int value = data.readInt();
                reply.writeNoException();
                reply.writeInt(value * 2);
            }
            // Returning true marks the code as handled.
            return true;
        }
    }

    static class DoublerProxy extends RemoteProxy {
        DoublerProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        int call(int code, int value) throws RemoteException {
            Parcel data = newParcelWithToken();
            data.writeInt(value);
            Parcel reply = transact(code, data);
            int result = reply.readInt();
            reply.recycle();
            return result;
        }
    }

    @Test
    public void callReachesTheStubAndItsReplyComesBack() throws RemoteException {
        DoublerStub stub = new DoublerStub();
        assertEquals(42, new DoublerProxy(stub, "test.Doubler").call(1, 21));
        assertEquals(1, stub.handled);
    }

    @Test
    public void stubExceptionIsRethrownAndWrongTokenIsRefused() throws RemoteException {
        DoublerStub stub = new DoublerStub();
        try {
            new DoublerProxy(stub, "test.Doubler").call(2, 0);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("refused", expected.getMessage());
        }
        try {
            // The wrong descriptor is refused with SecurityException before handleTransaction
            // runs, so handled stays at 1 from the code 2 call.
            new DoublerProxy(stub, "test.Other").call(1, 21);
            fail();
        } catch (SecurityException expected) {
            assertEquals(1, stub.handled);
        }
    }
}
