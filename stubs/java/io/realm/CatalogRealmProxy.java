// Stand-in for the proxy class that Realm generates for Catalog (see README); the stand-in store keeps
// the models themselves, so nothing creates it.
package io.realm;

import it.syrenix.securewebinstaller.Models.Catalog;

public class CatalogRealmProxy extends Catalog {
}
