// Stand-in for the proxy class that Realm generates for Manual (see README); the stand-in store keeps
// the models themselves, so nothing creates it.
package io.realm;

import it.syrenix.securewebinstaller.Models.Manual;

public class ManualRealmProxy extends Manual {
}
