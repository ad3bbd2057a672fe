package app.pagos.models;

public class Ticket {
    public int idCondominio;
    public int idProyCond;
    public int idProyecto;
    public String nombre;

    public Ticket(int idCondominio, int idProyCond, int idProyecto, String nombre) {
        this.idCondominio = idCondominio;
        this.idProyCond = idProyCond;
        this.idProyecto = idProyecto;
        this.nombre = nombre;
    }

    public Ticket() {
    }
}
