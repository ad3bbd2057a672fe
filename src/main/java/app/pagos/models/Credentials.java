/*
 * Public-field holder for a user name and password, with an empty constructor for filling the
 * fields later.
 */
package app.pagos.models;

public class Credentials {
    public String user;
    public String password;

    public Credentials(String phone, String user, String password) {
        this.user = user;
        this.password = password;
    }

    public Credentials() {
    }
}
