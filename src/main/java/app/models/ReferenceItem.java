/*
 * Plain holder whose constructor copies its eleven arguments into public fields without any
 * checks.
 */
package app.models;

/** A reference the user saved (one row of the obtenerReferenciasUsuario reply). */
public class ReferenceItem {
    public int idReferenciasPagos;
    public int idProyecto;
    public int idUsuario;
    public String referencia;
    public String proyecto;
    public String siglas;
    public String desarrollo;
    public int servicioBb;
    public int idReferenciaUsuario;
    public int tipo;
    /**
     * Unlike the other identifiers, idCobranza is a String rather than an int, so comparisons need
     * equals rather than ==.
     */
    public String idCobranza;

    public ReferenceItem(int idReferenciasPagos, int idProyecto, int idUsuario, String referencia, String proyecto,
                         String siglas, String desarrollo, int servicioBb, int idReferenciaUsuario, int tipo,
                         String idCobranza) {
        this.idReferenciasPagos = idReferenciasPagos;
        this.idProyecto = idProyecto;
        this.idUsuario = idUsuario;
        this.referencia = referencia;
        this.proyecto = proyecto;
        this.siglas = siglas;
        this.desarrollo = desarrollo;
        this.servicioBb = servicioBb;
        this.idReferenciaUsuario = idReferenciaUsuario;
        this.tipo = tipo;
        this.idCobranza = idCobranza;
    }
}
