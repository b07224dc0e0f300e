/*
 * Parcelable result receiver whose binder goes through the parcel: writeToParcel writes remote's
 * binder, first creating a local Stub when remote is null, and the parcel constructor turns the
 * binder it reads back into an IResultReceiver. When send is called on a Stub, the result goes to
 * handler as a ResultRunnable or, without a handler, straight to onReceiveResult.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

public class ResultReceiverCompat implements Parcelable {
    public static final Creator<ResultReceiverCompat> CREATOR = new Creator<ResultReceiverCompat>() {
        @Override
        public ResultReceiverCompat createFromParcel(Parcel parcel) {
            return new ResultReceiverCompat(parcel);
        }

        @Override
        public ResultReceiverCompat[] newArray(int size) {
            return new ResultReceiverCompat[size];
        }
    };

    public final Handler handler;
    /**
     * A proxy after unparceling, or a Stub made on first write; the write is synchronized so that
     * concurrent writes create only one Stub.
     */
    public IResultReceiver remote;

    public class ResultRunnable implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        @Override
        public void run() {
            onReceiveResult(resultCode, resultData);
        }

        public ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }

    public class Stub extends IResultReceiver.Stub {

        @Override
        public void send(int resultCode, Bundle resultData) {
            // The parcel constructor always leaves handler null, so its instances deliver results
            // to onReceiveResult on the thread that called send.
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }

        public Stub() {
        }
    }

    /**
     * Empty hook that subclasses override to receive results.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ResultReceiverCompat(Parcel parcel) {
        handler = null;
        remote = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        synchronized (this) {
            if (remote == null) {
                remote = new Stub();
            }
            parcel.writeStrongBinder(remote.asBinder());
        }
    }
}
