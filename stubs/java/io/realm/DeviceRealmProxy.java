// Stand-in for the proxy class that Realm generates for Device (see README); the stand-in store keeps
// the models themselves, so nothing creates it.
package io.realm;

import it.syrenix.securewebinstaller.Models.Device;

public class DeviceRealmProxy extends Device {
}
