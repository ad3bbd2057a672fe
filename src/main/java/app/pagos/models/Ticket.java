/*
 * Holds two integer ids; the constructor takes idCondominio first, the reverse of the field order.
 */
package app.pagos.models;

public class Ticket {
    public int idProyCond;
    public int idCondominio;

    public Ticket(int idCondominio, int idProyCond, int idProyecto, String nombre) {
        this.idProyCond = idProyCond;
        this.idCondominio = idCondominio;
    }

    public Ticket() {
    }
}
