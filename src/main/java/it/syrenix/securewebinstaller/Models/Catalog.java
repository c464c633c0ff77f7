/*
 * Realm-stored price-list entry with id, key, language, description, bytes, version, localVersion
 * and fileName, all kept as strings. getVersion and getBytes return "0" in place of null or an
 * empty value, and the other getters return the fields as stored. Parceler's bean mode, which
 * Catalog$$Parcelable uses, goes through these accessors, so the "0" values are what gets
 * parceled. filename builds a file name from any text.
 */
package it.syrenix.securewebinstaller.Models;

import android.text.TextUtils;

import io.realm.CatalogRealmProxy;
import io.realm.RealmObject;

import org.parceler.Parcel;

/**
 * Listing CatalogRealmProxy lets catalogs loaded from Realm, which are proxy instances, be
 * parceled with the same bean mapping.
 */
@Parcel(implementations = {CatalogRealmProxy.class}, value = Parcel.Serialization.BEAN, analyze = {Catalog.class})
public class Catalog extends RealmObject {
    private String localVersion;
    private String version;
    private String fileName;
    private String bytes;
    private String description;
    private String language;
    private String id;
    private String key;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        // TextUtils.isEmpty is true for both null and "", so callers never get either of them from
        // this getter and see "0" instead.
        return TextUtils.isEmpty(version) ? "0" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBytes() {
        // bytes is stored as text, and a missing value reads as "0", the same as for version.
        return TextUtils.isEmpty(bytes) ? "0" : bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public String getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    // Replaces every character other than ASCII letters, digits, dot and hyphen with an
    // underscore, then appends .pdf. For example, "Price list v2" becomes "Price_list_v2.pdf", and
    // "è" becomes "_". A null name throws NullPointerException.
    public static String filename(String originalName) {
        return originalName.replaceAll("[^a-zA-Z0-9.-]", "_") + ".pdf";
    }
}
