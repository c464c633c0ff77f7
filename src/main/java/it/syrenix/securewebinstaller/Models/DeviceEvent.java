/*
 * Records one event of a device as a description, a type string and a timestamp, stored by Realm
 * and parceled through DeviceEvent$$Parcelable.
 */
package it.syrenix.securewebinstaller.Models;

import io.realm.DeviceEventRealmProxy;
import io.realm.RealmObject;

import java.util.Date;

import org.parceler.Parcel;

/**
 * Bean serialization means Parceler reads and writes these three fields only through the accessors
 * below.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = {DeviceEvent.class}, implementations = {DeviceEventRealmProxy.class})
public class DeviceEvent extends RealmObject {

    private String description;
    private String type;
    private Date timestamp;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
