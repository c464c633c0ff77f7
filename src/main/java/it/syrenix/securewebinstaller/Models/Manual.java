/*
 * Describes a downloadable manual with string fields for identity, version, language and file
 * data, stored by Realm and parceled via Manual$$Parcelable. The static filename helper turns a
 * description into a PDF file name.
 */
package it.syrenix.securewebinstaller.Models;

import io.realm.ManualRealmProxy;
import io.realm.RealmObject;

import org.parceler.Parcel;

/**
 * Bean serialization with the Realm proxy listed lets manuals returned by Realm be parceled too.
 */
@Parcel(value = Parcel.Serialization.BEAN, analyze = {Manual.class}, implementations = {ManualRealmProxy.class})
public class Manual extends RealmObject {

    private String bytes;
    private String description;
    private String fileName;
    private String id;
    private String key;
    private String language;
    // localVersion and version are separate fields; nothing in this class compares them.
    private String localVersion;
    private String version;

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
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBytes() {
        return bytes;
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

    // Replaces every character other than ASCII letters, digits, dot and hyphen with an underscore
    // and appends .pdf, so "User Guide v2" becomes "User_Guide_v2.pdf"; a null description throws
    // NullPointerException.
    public static String filename(String description) {
        String filename = description.replaceAll("[^a-zA-Z0-9.-]", "_") + ".pdf";
        return filename;
    }
}
