/*
 * Holds a user's name, surname, business name, email, certification level and an optional loyalty
 * score, stored by Realm and parceled via Profile$$Parcelable.
 */
package it.syrenix.securewebinstaller.Models;

import io.realm.ProfileRealmProxy;
import io.realm.RealmObject;

import org.parceler.Parcel;

@Parcel(value = Parcel.Serialization.BEAN, analyze = {Profile.class}, implementations = {ProfileRealmProxy.class})
public class Profile extends RealmObject {

    private String businessName;
    private String certificationLevel;
    private String email;
    // Boxed Integer so an absent score can stay null instead of defaulting to 0.
    private Integer loyaltyProgramScore;
    private String name;
    private String surname;

    // String constants; setCertificationLevel accepts any string and checks nothing against them.
    public static final String SPECIALIST = "SPECIALIST";
    public static final String GOLD = "GOLD";
    public static final String SILVER = "SILVER";
    public static final String NONE_CERTIFICATION = "NONE";
    public static final String SELECTED = "SELECTED";

    // The public no-argument constructor is what Profile$$Parcelable.read calls before filling
    // fields through setters.
    public Profile() { }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCertificationLevel() {
        return certificationLevel;
    }

    public void setCertificationLevel(String certificationLevel) {
        this.certificationLevel = certificationLevel;
    }

    public Integer getLoyaltyProgramScore() {
        return loyaltyProgramScore;
    }

    public void setLoyaltyProgramScore(Integer loyaltyProgramScore) {
        this.loyaltyProgramScore = loyaltyProgramScore;
    }
}
