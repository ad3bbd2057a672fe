package app.pagos.models;

public class Ticket {
    public int quantity;
    public int idCondominio;

    public Ticket(int phone, int quantity, int id, String currency) {
        this.quantity = quantity;
        this.idCondominio = phone;
    }

    public Ticket() {
    }
}
