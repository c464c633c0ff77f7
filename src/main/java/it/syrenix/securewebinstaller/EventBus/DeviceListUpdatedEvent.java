/*
 * Event carrying a list of devices to bus subscribers. The list is held by reference, not copied.
 */
package it.syrenix.securewebinstaller.EventBus;

import it.syrenix.securewebinstaller.Models.Device;

import java.util.ArrayList;

public class DeviceListUpdatedEvent {
    private ArrayList<Device> devices;

    public DeviceListUpdatedEvent(ArrayList<Device> devices) {
        this.devices = devices;
    }

    public ArrayList<Device> getDevices() {
        return devices;
    }
}
