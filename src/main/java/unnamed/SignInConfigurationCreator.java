package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

public final class SignInConfigurationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // u marks where this object's data ends in the parcel.
        int u = ParcelReader.readObjectHeader(parcel);
        String str = null;
        GoogleSignInOptions googleSignInOptions = null;
        while (parcel.dataPosition() < u) {
            int n = ParcelReader.readFieldHeader(parcel);
            int h = ParcelReader.getFieldId(n);
            // Field 2 is the string and field 5 the sign-in options, and any other id is skipped
            // so unknown fields do not stop reading.
            if (h != 2) {
                if (h != 5) {
                    ParcelReader.skipField(parcel, n);
                } else {
                    googleSignInOptions = ParcelReader.readParcelable(parcel, n, GoogleSignInOptions.CREATOR);
                }
            } else {
                str = ParcelReader.readString(parcel, n);
            }
        }
        // Checks that reading stopped exactly at u.
        ParcelReader.checkEnd(parcel, u);
        // A field that is absent stays null.
        return new SignInConfiguration(str, googleSignInOptions);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInConfiguration[i];
    }
}
