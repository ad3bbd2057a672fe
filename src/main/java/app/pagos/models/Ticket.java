package app.pagos.models;

public class Ticket {
<<<<<<< HEAD
    public int quantity;
    public int idCondominio;

    public Ticket(int phone, int quantity, int id, String currency) {
        this.quantity = quantity;
        this.idCondominio = phone;
=======
    public int idCondominio;
    public int idProyCond;
    public int idProyecto;
    public String nombre;

    public Ticket(int idCondominio, int idProyCond, int idProyecto, String nombre) {
        this.idCondominio = idCondominio;
        this.idProyCond = idProyCond;
        this.idProyecto = idProyecto;
        this.nombre = nombre;
>>>>>>> a4
    }

    public Ticket() {
    }
}
