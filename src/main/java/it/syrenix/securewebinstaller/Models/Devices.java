/*
 * Wraps a list of Device objects in one public field without accessors.
 */
package it.syrenix.securewebinstaller.Models;

import java.util.ArrayList;

public class Devices {

    public ArrayList<Device> devices;

}
