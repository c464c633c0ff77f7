/*
 * Maps the signed-in installer's profile from users/me; it has no setters, so code in this class
 * never changes it.
 */
package it.syrenix.securewebinstaller.Models;

/**
 * The signed-in installer as the back end sends it in users/me.
 */
public class ProfileJson {

    public enum CertificationLevel {
        NONE, SELECTED, SILVER, GOLD, SPECIALIST
    }

    private String email;
    private String name;
    private String surname;
    private String businessName;
    /**
     * Boxed, so a reply without a score leaves it null, not zero.
     */
    private Integer loyaltyProgramScore;
    /**
     * Null when the reply carries no certification level.
     */
    private CertificationLevel certificationLevel;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getBusinessName() {
        return businessName;
    }

    public Integer getLoyaltyProgramScore() {
        return loyaltyProgramScore;
    }

    public CertificationLevel getCertificationLevel() {
        return certificationLevel;
    }
}
