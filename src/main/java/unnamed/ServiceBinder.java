package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of ResultReceiverCompat: send a result code and data, in this process or
 * across processes.
 */
public interface ServiceBinder extends IInterface {
    String DESCRIPTOR = "unnamed.ServiceBinder";
    int TRANSACTION_SEND = IBinder.FIRST_CALL_TRANSACTION;

    void send(int resultCode, Bundle resultData);

    /** The receiving side: takes sends from its own process and from others. */
    abstract class Base extends Binder implements ServiceBinder {
        public Base() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local receiver when the binder is in this process, else a proxy to it. */
        public static ServiceBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ServiceBinder ? (ServiceBinder) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_SEND) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int resultCode = data.readInt();
            Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            send(resultCode, resultData);
            return true;
        }
    }

    /** Sends to a receiver in another process, one way. */
    final class Proxy implements ServiceBinder {
        public final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void send(int resultCode, Bundle resultData) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(resultCode);
                data.writeInt(resultData != null ? 1 : 0);
                if (resultData != null) {
                    resultData.writeToParcel(data, 0);
                }
                remote.transact(TRANSACTION_SEND, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                // A one-way send has no answer; a dead receiver just misses the result.
                Logger.error("ServiceBinder", e);
            } finally {
                data.recycle();
            }
        }
    }
}
