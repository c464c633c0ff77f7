/*
 * Flattens a DeviceEvent into an Android Parcel and rebuilds it, either on its own through CREATOR
 * or nested inside a Device record, where the caller's IdentityCollection is passed in. Each new
 * event is written as an id, description, type and timestamp, and read must take them in that
 * order.
 */
package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceEvent$$Parcelable implements Parcelable, ParcelWrapper<DeviceEvent> {
	public static final Creator$$3 CREATOR = new DeviceEvent$$Parcelable.Creator$$3();
	private DeviceEvent deviceEvent;

	public DeviceEvent$$Parcelable(DeviceEvent deviceEvent) {
		this.deviceEvent = deviceEvent;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		write(this.deviceEvent, dest, flags, new IdentityCollection());
	}

	public static void write(DeviceEvent deviceEvent, Parcel parcel, int flags, IdentityCollection collection) {
		// A repeated instance, such as one event appearing twice in a list, is written only as its
		// earlier id.
		int parcelableId = collection.getKey(deviceEvent);
		if (parcelableId != -1) {
			parcel.writeInt(parcelableId);
			return;
		}
		int id = collection.put(deviceEvent);
		parcel.writeInt(id);
		parcel.writeString(deviceEvent.getDescription());
		parcel.writeString(deviceEvent.getType());
		// The Date goes through Java serialization, and read casts it back after readSerializable.
		parcel.writeSerializable(deviceEvent.getTimestamp());
	}

	@Override
	public DeviceEvent getParcel() {
		return deviceEvent;
	}

	public static final class Creator$$3 implements android.os.Parcelable.Creator<DeviceEvent$$Parcelable> {
		@Override
		public DeviceEvent$$Parcelable createFromParcel(Parcel source) {
			return new DeviceEvent$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public DeviceEvent$$Parcelable[] newArray(int size) {
			return new DeviceEvent$$Parcelable[size];
		}
	}

	public static DeviceEvent read(Parcel parcel, IdentityCollection collection) {
		int id = parcel.readInt();
		// Returns the already built instance for a back-reference; a still-reserved id means its
		// construction has not finished.
		if (collection.containsKey(id)) {
			if (collection.isReserved(id)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (DeviceEvent)collection.get(id);
		}
		int reservation = collection.reserve();
		DeviceEvent deviceEvent = new DeviceEvent();
		// The object is registered under the reserved id before its fields are read.
		collection.put(reservation, deviceEvent);
		deviceEvent.setDescription(parcel.readString());
		deviceEvent.setType(parcel.readString());
		deviceEvent.setTimestamp((Date)parcel.readSerializable());
		return deviceEvent;
	}
}
