package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel wrapper for Article. write and read must use the same field order: imageURL, description,
 * title, url.
 */
public class Article$$Parcelable implements Parcelable, ParcelWrapper<Article> {

    private Article article$$0;
    public static final Creator$$0 CREATOR = new Creator$$0();

    public Article$$Parcelable(Article article$$2) {
        this.article$$0 = article$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(article$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Article article$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // An article already written to this parcel is stored as its key alone, so shared
        // references are written once.
        int key$$0 = identityMap$$0.getKey(article$$1);
        if (key$$0 != -1) {
            parcel$$1.writeInt(key$$0);
        } else {
            // A new entry writes its fresh key first, then the four strings.
            parcel$$1.writeInt(identityMap$$0.put(article$$1));
            parcel$$1.writeString(article$$1.getImageURL());
            parcel$$1.writeString(article$$1.getDescription());
            parcel$$1.writeString(article$$1.getTitle());
            parcel$$1.writeString(article$$1.getUrl());
        }
    }

    public int describeContents() {
        return 0;
    }

    public Article getParcel() {
        return article$$0;
    }

    public static Article read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int key$$1 = parcel$$3.readInt();
        // A known key returns the object already built for it. A key that is still only reserved
        // means an instance refers back to itself.
        if (identityMap$$1.containsKey(key$$1)) {
            if (identityMap$$1.isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Article)identityMap$$1.get(key$$1);
            }
        } else {
            // The key is reserved before fields are read, so a back-reference during reading is
            // caught as a loop.
            int key0$$1 = identityMap$$1.reserve();
            Article article0$$1 = new Article();
            // The object is registered before its fields are filled, so later references resolve
            // to this same instance.
            identityMap$$1.put(key0$$1, article0$$1);
            String string$$2 = parcel$$3.readString();
            article0$$1.setImageURL(string$$2);
            String string1$$1 = parcel$$3.readString();
            article0$$1.setDescription(string1$$1);
            String string2$$0 = parcel$$3.readString();
            article0$$1.setTitle(string2$$0);
            String string3$$0 = parcel$$3.readString();
            article0$$1.setUrl(string3$$0);
            return article0$$1;
        }
    }

    public static final class Creator$$0 implements Parcelable.Creator<Article$$Parcelable> {

        public Article$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Article$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public Article$$Parcelable[] newArray(int size) {
            return new Article$$Parcelable[size];
        }
    }
}
