// Stand-in for Realm's RealmObject (see README): the base of the stored models, with no members.
package io.realm;

public abstract class RealmObject {
}
