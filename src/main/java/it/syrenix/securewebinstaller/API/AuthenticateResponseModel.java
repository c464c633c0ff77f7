/*
 * Token and role list read back from authentication.
 */
package it.syrenix.securewebinstaller.API;

public class AuthenticateResponseModel {
    public String token;
    public String[] roles;
}
