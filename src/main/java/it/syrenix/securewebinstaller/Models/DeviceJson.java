/*
 * Maps one panel as the back end sends it in users/panels, and is the body that addDevice posts.
 * The add-device form fills the three fields that have setters; the rest have only getters, so
 * nothing in this class ever sets them.
 */
package it.syrenix.securewebinstaller.Models;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel as the back end sends it in users/panels, and the body that addDevice posts.
 */
public class DeviceJson {

    /**
     * Each panel's connection reports one of these statuses.
     */
    public enum ConnectionStatus {
        OK, ALARM, TAMPER, FAULT, READY, USER_REGISTERED, OFFLINE
    }

    public static class Connection {
        private ConnectionStatus status;

        public ConnectionStatus getStatus() {
            return status;
        }
    }

    /**
     * GeoJSON order: [longitude, latitude].
     */
    public static class Location {
        /**
         * Holds two numbers in the order given above.
         */
        private List<Double> coordinates;

        public List<Double> getCoordinates() {
            return coordinates;
        }
    }

    private String name;
    private String description;
    private String mac;
    private String serialNumber;
    private String connectionAddress;
    private Connection connection;
    private Location location;
    /**
     * Null when the panel JSON has no events.
     */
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

    public String getMac() {
        return mac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getConnectionAddress() {
        return connectionAddress;
    }

    public Connection getConnection() {
        return connection;
    }

    public Location getLocation() {
        return location;
    }

    public ArrayList<DeviceEvent> getEvents() {
        return events;
    }
}
