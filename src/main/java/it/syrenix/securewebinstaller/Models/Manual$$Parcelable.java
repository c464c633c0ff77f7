/*
 * Flattens a Manual into an Android Parcel and rebuilds it. write emits an id followed by eight
 * strings in a fixed order, and read assigns them back in that same order. Because every field is
 * a string, swapping two lines on either side silently moves values between fields. writeToParcel
 * and createFromParcel each start a fresh IdentityCollection.
 */
package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Manual$$Parcelable implements Parcelable, ParcelWrapper<Manual> {
	public static final Creator$$4 CREATOR = new Manual$$Parcelable.Creator$$4();
	private Manual manual;

	public Manual$$Parcelable(Manual manual) {
		this.manual = manual;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		write(this.manual, dest, flags, new IdentityCollection());
	}

	public static void write(Manual manual, Parcel parcel, int flags, IdentityCollection collection) {
		// An instance already written in this pass yields its id, and only that id is written.
		int parcelableId = collection.getKey(manual);
		if (parcelableId != -1) {
			parcel.writeInt(parcelableId);
			return;
		}
		int id = collection.put(manual);
		parcel.writeInt(id);
		parcel.writeString(manual.getLocalVersion());
		parcel.writeString(manual.getFileName());
		// The bytes field is a string like the others and goes through writeString.
		parcel.writeString(manual.getBytes());
		parcel.writeString(manual.getDescription());
		parcel.writeString(manual.getLanguage());
		parcel.writeString(manual.getId());
		parcel.writeString(manual.getVersion());
		parcel.writeString(manual.getKey());
	}

	@Override
	public Manual getParcel() {
		return manual;
	}

	public static final class Creator$$4 implements android.os.Parcelable.Creator<Manual$$Parcelable> {
		@Override
		public Manual$$Parcelable createFromParcel(Parcel source) {
			return new Manual$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public Manual$$Parcelable[] newArray(int size) {
			return new Manual$$Parcelable[size];
		}
	}

	public static Manual read(Parcel parcel, IdentityCollection collection) {
		int id = parcel.readInt();
		// For a known id, read returns the earlier instance; a still-reserved id ends with
		// ParcelerRuntimeException.
		if (collection.containsKey(id)) {
			if (collection.isReserved(id)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (Manual)collection.get(id);
		}
		int reservation = collection.reserve();
		Manual manual = new Manual();
		// Putting the empty instance under its reserved id first means any later back-reference to
		// it resolves.
		collection.put(reservation, manual);
		manual.setLocalVersion(parcel.readString());
		manual.setFileName(parcel.readString());
		manual.setBytes(parcel.readString());
		manual.setDescription(parcel.readString());
		manual.setLanguage(parcel.readString());
		manual.setId(parcel.readString());
		manual.setVersion(parcel.readString());
		manual.setKey(parcel.readString());
		return manual;
	}
}
