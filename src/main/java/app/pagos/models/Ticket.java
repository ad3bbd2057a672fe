package app.pagos.models;

public class Ticket {
    public int quantity;

    public Ticket(int phone, int quantity, int id, String currency) {
        this.quantity = quantity;
    }

    public Ticket() {
    }
}
