package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for Catalog. write and read must share one field order: localVersion, fileName,
 * bytes, description, language, id, version, key.
 */
public class Catalog$$Parcelable implements Parcelable, ParcelWrapper<Catalog> {

    private Catalog catalog$$0;
    public static final Creator$$1 CREATOR = new Creator$$1();

    public Catalog$$Parcelable(Catalog catalog$$2) {
        this.catalog$$0 = catalog$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(catalog$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Catalog catalog$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // A catalog already written to this parcel is stored as its key alone, so shared
        // references are written once.
        int key$$0 = identityMap$$0.getKey(catalog$$1);
        if (key$$0 != -1) {
            parcel$$1.writeInt(key$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(catalog$$1));
            parcel$$1.writeString(catalog$$1.getLocalVersion());
            parcel$$1.writeString(catalog$$1.getFileName());
            // Because of the getter defaults, bytes and version come back as "0" after a round
            // trip, never null or empty.
            parcel$$1.writeString(catalog$$1.getBytes());
            parcel$$1.writeString(catalog$$1.getDescription());
            parcel$$1.writeString(catalog$$1.getLanguage());
            parcel$$1.writeString(catalog$$1.getId());
            parcel$$1.writeString(catalog$$1.getVersion());
            parcel$$1.writeString(catalog$$1.getKey());
        }
    }

    public int describeContents() {
        return 0;
    }

    public Catalog getParcel() {
        return catalog$$0;
    }

    public static Catalog read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int key$$1 = parcel$$3.readInt();
        // A known key returns the object already built for it. A key that is still only reserved
        // means an instance refers back to itself.
        if (identityMap$$1.containsKey(key$$1)) {
            if (identityMap$$1.isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Catalog)identityMap$$1.get(key$$1);
            }
        } else {
            // The key is reserved and the object registered before any field is read, so
            // back-references are caught or resolve to this instance.
            int key0$$1 = identityMap$$1.reserve();
            Catalog catalog0$$1 = new Catalog();
            identityMap$$1.put(key0$$1, catalog0$$1);
            String string$$2 = parcel$$3.readString();
            catalog0$$1.setLocalVersion(string$$2);
            String string1$$1 = parcel$$3.readString();
            catalog0$$1.setFileName(string1$$1);
            String string2$$0 = parcel$$3.readString();
            catalog0$$1.setBytes(string2$$0);
            String string3$$0 = parcel$$3.readString();
            catalog0$$1.setDescription(string3$$0);
            String string4$$0 = parcel$$3.readString();
            catalog0$$1.setLanguage(string4$$0);
            String string5$$0 = parcel$$3.readString();
            catalog0$$1.setId(string5$$0);
            String string6$$0 = parcel$$3.readString();
            catalog0$$1.setVersion(string6$$0);
            String string7$$0 = parcel$$3.readString();
            catalog0$$1.setKey(string7$$0);
            return catalog0$$1;
        }
    }

    public static final class Creator$$1 implements Parcelable.Creator<Catalog$$Parcelable> {

        public Catalog$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Catalog$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public Catalog$$Parcelable[] newArray(int size) {
            return new Catalog$$Parcelable[size];
        }
    }
}
