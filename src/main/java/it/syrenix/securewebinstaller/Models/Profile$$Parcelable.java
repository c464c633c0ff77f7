/*
 * Flattens a Profile into an Android Parcel and rebuilds it. write emits an id, four strings, the
 * nullable loyalty score and the email in a fixed order that read mirrors. Each entry point starts
 * a fresh IdentityCollection to track instances already handled.
 */
package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Profile$$Parcelable implements Parcelable, ParcelWrapper<Profile> {
	public static final Creator$$5 CREATOR = new Profile$$Parcelable.Creator$$5();
	private Profile profile;

	public Profile$$Parcelable(Profile profile) {
		this.profile = profile;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		write(this.profile, dest, flags, new IdentityCollection());
	}

	public static void write(Profile profile, Parcel parcel, int flags, IdentityCollection collection) {
		// A key other than -1 marks an instance already written, so only its id is emitted.
		int parcelableId = collection.getKey(profile);
		if (parcelableId != -1) {
			parcel.writeInt(parcelableId);
			return;
		}
		int id = collection.put(profile);
		parcel.writeInt(id);
		parcel.writeString(profile.getSurname());
		parcel.writeString(profile.getName());
		parcel.writeString(profile.getBusinessName());
		parcel.writeString(profile.getCertificationLevel());
		// Integer may be null, so a marker precedes it: -1 alone for null, or 1 then the value, so
		// a score of 40 writes 1, 40.
		if (profile.getLoyaltyProgramScore() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			parcel.writeInt(profile.getLoyaltyProgramScore());
		}
		parcel.writeString(profile.getEmail());
	}

	@Override
	public Profile getParcel() {
		return profile;
	}

	public static final class Creator$$5 implements android.os.Parcelable.Creator<Profile$$Parcelable> {
		@Override
		public Profile$$Parcelable createFromParcel(Parcel source) {
			return new Profile$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public Profile$$Parcelable[] newArray(int size) {
			return new Profile$$Parcelable[size];
		}
	}

	public static Profile read(Parcel parcel, IdentityCollection collection) {
		int id = parcel.readInt();
		if (collection.containsKey(id)) {
			// A reserved but unfinished id means the profile is still being built, so read cannot
			// hand it back.
			if (collection.isReserved(id)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (Profile)collection.get(id);
		}
		int reservation = collection.reserve();
		Profile profile = new Profile();
		collection.put(reservation, profile);
		profile.setSurname(parcel.readString());
		profile.setName(parcel.readString());
		profile.setBusinessName(parcel.readString());
		profile.setCertificationLevel(parcel.readString());
		int scoreMarker = parcel.readInt();
		Integer score = null;
		// Any non-negative marker means a value follows; -1 leaves the score null and reads
		// nothing more before the email.
		if (scoreMarker >= 0) {
			score = parcel.readInt();
		}
		profile.setLoyaltyProgramScore(score);
		profile.setEmail(parcel.readString());
		return profile;
	}
}
