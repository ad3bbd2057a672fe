/*
 * Holds a single string value, which stays null with the empty constructor.
 */
package app.pagos.models;

public class Token {
    public String value;

    public Token(String value, String phone) {
        this.value = value;
    }

    public Token() {
    }
}
