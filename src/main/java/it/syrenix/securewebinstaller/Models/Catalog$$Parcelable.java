/*
 * Wraps a Catalog as an Android Parcelable, using an IdentityCollection to track instances. write
 * emits an integer key and then, only for a catalog not yet in that collection, eight strings:
 * localVersion, fileName, bytes, description, language, id, version and key. read sets them back
 * in that same order, so the two sides must change together. Values go through the Catalog
 * getters, so an empty or null version or bytes is written as "0" and reads back as "0", not null.
 */
package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Catalog$$Parcelable implements Parcelable, ParcelWrapper<Catalog> {

    private Catalog catalog;
    public static final Creator$$1 CREATOR = new Creator$$1();

    public Catalog$$Parcelable(Catalog catalog) {
        this.catalog = catalog;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(catalog, parcel, flags, new IdentityCollection());
    }

    public static void write(Catalog catalog, Parcel parcel, int flags, IdentityCollection collection) {
        // getKey gives -1 for an unseen catalog. An already written catalog is emitted as its key
        // alone and reads back as the same instance.
        int key = collection.getKey(catalog);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // Recording the catalog before its fields are written makes any reference back to it
            // use the key.
            parcel.writeInt(collection.put(catalog));
            parcel.writeString(catalog.getLocalVersion());
            parcel.writeString(catalog.getFileName());
            parcel.writeString(catalog.getBytes());
            parcel.writeString(catalog.getDescription());
            parcel.writeString(catalog.getLanguage());
            parcel.writeString(catalog.getId());
            parcel.writeString(catalog.getVersion());
            parcel.writeString(catalog.getKey());
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public Catalog getParcel() {
        return catalog;
    }

    public static Catalog read(Parcel parcel, IdentityCollection collection) {
        int key = parcel.readInt();
        // A known key returns the instance already built in this read, and no strings are
        // consumed.
        if (collection.containsKey(key)) {
            if (collection.isReserved(key)) {
                // A key that is still only reserved means an object was referenced before it was
                // complete, so reading stops.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Catalog)collection.get(key);
            }
        } else {
            // The reservation is filled with the empty catalog at once, before any field is read.
            int reservation = collection.reserve();
            Catalog catalog = new Catalog();
            collection.put(reservation, catalog);
            catalog.setLocalVersion(parcel.readString());
            catalog.setFileName(parcel.readString());
            // A catalog written with empty bytes arrives here as "0" because the writer used
            // getBytes.
            catalog.setBytes(parcel.readString());
            catalog.setDescription(parcel.readString());
            catalog.setLanguage(parcel.readString());
            catalog.setId(parcel.readString());
            catalog.setVersion(parcel.readString());
            catalog.setKey(parcel.readString());
            return catalog;
        }
    }

    public static final class Creator$$1 implements Parcelable.Creator<Catalog$$Parcelable> {

        public Catalog$$Parcelable createFromParcel(Parcel parcel) {
            return new Catalog$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Catalog$$Parcelable[] newArray(int size) {
            return new Catalog$$Parcelable[size];
        }
    }
}
