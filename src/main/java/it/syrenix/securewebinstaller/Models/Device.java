/*
 * Holds one device's descriptive fields as strings, plus a list of its events, as a Realm-stored
 * object that Device$$Parcelable also passes through a Parcel using these getters and setters.
 */
package it.syrenix.securewebinstaller.Models;

import io.realm.DeviceRealmProxy;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * BEAN mode moves data through the public getters and setters; listing the Realm proxy class lets
 * instances that Realm returns be parceled as a Device too.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = {Device.class}, implementations = {DeviceRealmProxy.class})
public class Device extends RealmObject {

    // Latitude and longitude below are kept as strings, so no numeric range is checked here.
    private String connectionAddress;

    private String description;
    private String latitude;
    private String longitude;
    private String mac;
    private String name;
    private String serialNumber;
    private String status;

    // Realm skips this field, so events are not stored with the device; Device$$Parcelable still
    // writes them, and a null list stays null after a round trip.
    @Ignore
    private ArrayList<DeviceEvent> events;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ArrayList<DeviceEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<DeviceEvent> events) {
        this.events = events;
    }

    public String getConnectionAddress() {
        return connectionAddress;
    }

    public void setConnectionAddress(String connectionAddress) {
        this.connectionAddress = connectionAddress;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
