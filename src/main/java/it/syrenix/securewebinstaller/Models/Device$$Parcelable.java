/*
 * Flattens a Device, with its DeviceEvent list, into an Android Parcel and rebuilds it. write
 * emits an id and then the fields in a fixed order that read must consume the same way, so the two
 * methods change together. writeToParcel and createFromParcel each start a fresh
 * IdentityCollection. The events share that collection through DeviceEvent$$Parcelable, so an
 * instance met twice is written once and later referenced by id.
 */
package it.syrenix.securewebinstaller.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Device$$Parcelable implements Parcelable, ParcelWrapper<Device> {
	public static final Creator$$2 CREATOR = new Device$$Parcelable.Creator$$2();
	private Device device;

	public Device$$Parcelable(Device device) {
		this.device = device;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		write(this.device, dest, flags, new IdentityCollection());
	}

	public static void write(Device device, Parcel parcel, int flags, IdentityCollection collection) {
		// A key other than -1 means this instance was already written in this pass, so only its id
		// goes out as a back-reference.
		int parcelableId = collection.getKey(device);
		if (parcelableId != -1) {
			parcel.writeInt(parcelableId);
			return;
		}
		int id = collection.put(device);
		parcel.writeInt(id);
		parcel.writeString(device.getConnectionAddress());
		parcel.writeString(device.getSerialNumber());
		parcel.writeString(device.getLatitude());
		parcel.writeString(device.getName());
		parcel.writeString(device.getDescription());
		// A null list is written as size -1 so read can restore null rather than an empty list; a
		// list of two events writes 2 followed by each event's record.
		if (device.getEvents() == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(device.getEvents().size());
			for (DeviceEvent event : device.getEvents()) {
				DeviceEvent$$Parcelable.write(event, parcel, flags, collection);
			}
		}
		parcel.writeString(device.getMac());
		parcel.writeString(device.getStatus());
		parcel.writeString(device.getLongitude());
	}

	@Override
	public Device getParcel() {
		return device;
	}

	public static final class Creator$$2 implements android.os.Parcelable.Creator<Device$$Parcelable> {
		@Override
		public Device$$Parcelable createFromParcel(Parcel source) {
			return new Device$$Parcelable(read(source, new IdentityCollection()));
		}

		@Override
		public Device$$Parcelable[] newArray(int size) {
			return new Device$$Parcelable[size];
		}
	}

	public static Device read(Parcel parcel, IdentityCollection collection) {
		int id = parcel.readInt();
		// An id already in the collection is a back-reference; if its slot is still only reserved,
		// the instance is still being built and cannot be returned.
		if (collection.containsKey(id)) {
			if (collection.isReserved(id)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (Device)collection.get(id);
		}
		int reservation = collection.reserve();
		Device device = new Device();
		// Registering the instance before its fields are read lets nested records refer back to it
		// by id.
		collection.put(reservation, device);
		device.setConnectionAddress(parcel.readString());
		device.setSerialNumber(parcel.readString());
		device.setLatitude(parcel.readString());
		device.setName(parcel.readString());
		device.setDescription(parcel.readString());
		int size = parcel.readInt();
		ArrayList<DeviceEvent> list;
		if (size < 0) {
			list = null;
		} else {
			list = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				list.add(DeviceEvent$$Parcelable.read(parcel, collection));
			}
		}
		device.setEvents(list);
		device.setMac(parcel.readString());
		device.setStatus(parcel.readString());
		device.setLongitude(parcel.readString());
		return device;
	}
}
