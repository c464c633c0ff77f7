/*
 * Wraps an Article as an Android Parcelable, using an IdentityCollection to track instances. write
 * emits an integer key and then, only for an article not yet in that collection, its image URL,
 * description, title and url. read consumes exactly that order, so a change on one side needs the
 * same change on the other. CREATOR rebuilds the wrapper from a parcel with a fresh collection,
 * and getParcel returns the wrapped article.
 */
package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Article$$Parcelable implements Parcelable, ParcelWrapper<Article> {

    private Article article;
    public static final Creator$$0 CREATOR = new Creator$$0();

    public Article$$Parcelable(Article article) {
        this.article = article;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(article, parcel, flags, new IdentityCollection());
    }

    public static void write(Article article, Parcel parcel, int flags, IdentityCollection collection) {
        // getKey gives -1 for an unseen article. An article already written is emitted as its key
        // alone, so a repeated reference costs one int and reads back as the same object.
        int key = collection.getKey(article);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // put assigns the key and records the article before its fields are written, so a
            // reference back to it from later writes uses the key.
            parcel.writeInt(collection.put(article));
            parcel.writeString(article.getImageURL());
            parcel.writeString(article.getDescription());
            parcel.writeString(article.getTitle());
            parcel.writeString(article.getUrl());
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public Article getParcel() {
        return article;
    }

    public static Article read(Parcel parcel, IdentityCollection collection) {
        int key = parcel.readInt();
        // A known key means the article was already built in this read, so the existing instance
        // is returned and no fields are read.
        if (collection.containsKey(key)) {
            if (collection.isReserved(key)) {
                // A key that is still only reserved means the object was referenced before it
                // finished being built, and reading cannot go on.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (Article)collection.get(key);
            }
        } else {
            // The slot is reserved and then filled with the empty article at once, so the
            // reserved-loop error above cannot arise for Article.
            int reservation = collection.reserve();
            Article article = new Article();
            collection.put(reservation, article);
            article.setImageURL(parcel.readString());
            article.setDescription(parcel.readString());
            article.setTitle(parcel.readString());
            article.setUrl(parcel.readString());
            return article;
        }
    }

    public static final class Creator$$0 implements Parcelable.Creator<Article$$Parcelable> {

        public Article$$Parcelable createFromParcel(Parcel parcel) {
            return new Article$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Article$$Parcelable[] newArray(int size) {
            return new Article$$Parcelable[size];
        }
    }
}
