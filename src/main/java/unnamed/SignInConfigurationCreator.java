package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInConfigurationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // u marks where this object's data ends in the parcel.
        int u = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        GoogleSignInOptions googleSignInOptions = null;
        while (parcel.dataPosition() < u) {
            int n = SafeParcelReader.readHeader(parcel);
            int h = SafeParcelReader.getFieldId(n);
            // Field 2 is the string and field 5 the sign-in options, and any other id is skipped
            // so unknown fields do not stop reading.
            if (h != 2) {
                if (h != 5) {
                    SafeParcelReader.skipUnknownField(parcel, n);
                } else {
                    googleSignInOptions = SafeParcelReader.createParcelable(parcel, n, GoogleSignInOptions.CREATOR);
                }
            } else {
                str = SafeParcelReader.createString(parcel, n);
            }
        }
        // Checks that reading stopped exactly at u.
        SafeParcelReader.ensureAtEnd(parcel, u);
        // A field that is absent stays null.
        return new SignInConfiguration(str, googleSignInOptions);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInConfiguration[i];
    }
}
