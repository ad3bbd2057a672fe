/*
 * Plain holder for one payment plus the contract fields copied onto it. The constructor sets
 * nineteen fields. serie, consecutivo and numero are not parameters, so they stay null until
 * assigned directly on the object.
 */
package app.models;

/**
 * One payment of a reference's history (the HPagosCajaNodetalle reply) with the contract data a
 * receipt prints. serie and consecutivo come from the payment, numero is the street number.
 */
public class HistoryItem {
    public String fechaPago;
    public String sucursal;
    /**
     * Boxed Double, so it may be null; unboxing it for arithmetic or formatting would throw in
     * that case.
     */
    public Double monto;
    public String proyecto;
    public String referencia;
    public String idContrato;
    public String idCobranza;
    public String idProyecto;
    public String nombre;
    public String apellidoPaterno;
    public String apellidoMaterno;
    public String calle;
    public String codigoPostal;
    public String colonia;
    public String contrato;
    public String ciudad;
    public String siglas;
    public String desarrollo;
    public String lote;
    public String numero;
    public String serie;
    public String consecutivo;

    /**
     * Copies each argument without checks; the argument order must match exactly, since most
     * parameters are Strings and a swapped pair still compiles.
     */
    public HistoryItem(String fechaPago, String sucursal, Double monto, String proyecto, String referencia,
                       String idContrato, String idCobranza, String idProyecto, String nombre, String apellidoPaterno,
                       String apellidoMaterno, String calle, String codigoPostal, String colonia, String contrato,
                       String ciudad, String siglas, String desarrollo, String lote) {
        this.fechaPago = fechaPago;
        this.sucursal = sucursal;
        this.monto = monto;
        this.proyecto = proyecto;
        this.referencia = referencia;
        this.idContrato = idContrato;
        this.idCobranza = idCobranza;
        this.idProyecto = idProyecto;
        this.nombre = nombre;
        this.apellidoPaterno = apellidoPaterno;
        this.apellidoMaterno = apellidoMaterno;
        this.calle = calle;
        this.codigoPostal = codigoPostal;
        this.colonia = colonia;
        this.contrato = contrato;
        this.ciudad = ciudad;
        this.siglas = siglas;
        this.desarrollo = desarrollo;
        this.lote = lote;
    }
}
