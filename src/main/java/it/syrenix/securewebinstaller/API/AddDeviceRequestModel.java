/*
 * Describes a device to add, with latitude and longitude held as strings.
 */
package it.syrenix.securewebinstaller.API;

public class AddDeviceRequestModel {
    public String serialNumber;
    public String description;
    public String name;

    public String latitude;
    public String longitude;
}
