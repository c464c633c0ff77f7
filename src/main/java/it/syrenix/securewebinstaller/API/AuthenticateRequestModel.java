/*
 * Login credentials, with the role list always set to the single role "installer" by the only
 * constructor.
 */
package it.syrenix.securewebinstaller.API;

public class AuthenticateRequestModel {

    public String[] roles;

    public String email;
    public String password;

    public AuthenticateRequestModel(String email, String password) {
        roles = new String[] {"installer"};

        this.email = email;
        this.password = password;
    }

}
