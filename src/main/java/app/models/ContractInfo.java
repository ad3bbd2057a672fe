/*
 * Holds one contract's data as public strings plus two int flags, with nothing parsed or
 * validated. The short constructor sets the fifteen identity, owner, address and project fields.
 * The full constructor chains into it, passing null for proyecto, siglas and desarrollo, and then
 * sets the remaining fields. Any field a constructor does not take stays null, and the two ints
 * stay 0.
 */
package app.models;

/**
 * One contract row of a reference (the pagos_online reply), or the short form that the history
 * screens build from it. Fields keep the reply's values as strings; habilitado and seleccionado
 * are the row's check state in the payments list.
 */
public class ContractInfo {
    public String idContrato;
    public String idCobranza;
    public String idProyecto;
    public String idVivienda;
    public String cliente;
    public String nombre;
    public String apellidoPaterno;
    public String apellidoMaterno;
    public String calle;
    public String codigoPostal;
    public String colonia;
    public String municipio;
    public String localidad;
    public String contrato;
    public String referencia;
    public String vivienda;
    public String correo;
    public String nota;
    public String estatus;
    public String statusTerreno;
    public String telefono;
    public String celular;
    public String baseneodata;
    public String idNeodata;
    public String fechaPlan;
    public String dias;
    public String mensualidad;
    public String moratorio;
    public String saldoPendiente;
    public String statusPago;
    public String noPago;
    public String observaciones;
    public String concepto;
    /**
     * Amounts such as mensualidad, moratorio, saldoPendiente and total are text, so any sum or
     * comparison has to parse them first, and a non-numeric value fails there rather than here.
     */
    public String total;
    /**
     * habilitado and seleccionado are only set by the full constructor; a short-form object keeps
     * 0 for both.
     */
    public int habilitado;
    public int seleccionado;
    /**
     * Only the short constructor fills these three; after the full constructor they are null until
     * a caller assigns them directly.
     */
    public String proyecto;
    public String siglas;
    public String desarrollo;

    /** Short form used by the payment history: the contract, its owner and the project it belongs to. */
    public ContractInfo(String idContrato, String idCobranza, String idProyecto, String nombre, String apellidoPaterno,
                        String apellidoMaterno, String calle, String codigoPostal, String colonia, String contrato,
                        String referencia, String vivienda, String proyecto, String siglas, String desarrollo) {
        // Fields outside this constructor's parameters, including idVivienda, correo and total,
        // remain null on a short-form object, so code that reads them must handle null.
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
        this.referencia = referencia;
        this.vivienda = vivienda;
        this.proyecto = proyecto;
        this.siglas = siglas;
        this.desarrollo = desarrollo;
    }

    /** Full row of the pagos_online reply, in the reply's key order, plus its check state. */
    public ContractInfo(String idContrato, String idCobranza, String idProyecto, String idVivienda, String cliente,
                        String nombre, String apellidoPaterno, String apellidoMaterno, String calle, String codigoPostal,
                        String colonia, String municipio, String localidad, String contrato, String referencia,
                        String vivienda, String correo, String nota, String estatus, String statusTerreno,
                        String telefono, String celular, String baseneodata, String idNeodata, String fechaPlan,
                        String dias, String mensualidad, String moratorio, String saldoPendiente, String statusPago,
                        String noPago, String observaciones, String concepto, String total, int habilitado,
                        int seleccionado) {
        // Chaining keeps the shared fields assigned in one place. Passing null for proyecto,
        // siglas and desarrollo means a full row carries no project data unless it is set
        // afterwards.
        this(idContrato, idCobranza, idProyecto, nombre, apellidoPaterno, apellidoMaterno, calle, codigoPostal,
                colonia, contrato, referencia, vivienda, null, null, null);
        this.idVivienda = idVivienda;
        this.cliente = cliente;
        this.municipio = municipio;
        this.localidad = localidad;
        this.correo = correo;
        this.nota = nota;
        this.estatus = estatus;
        this.statusTerreno = statusTerreno;
        this.telefono = telefono;
        this.celular = celular;
        this.baseneodata = baseneodata;
        this.idNeodata = idNeodata;
        this.fechaPlan = fechaPlan;
        this.dias = dias;
        this.mensualidad = mensualidad;
        this.moratorio = moratorio;
        this.saldoPendiente = saldoPendiente;
        this.statusPago = statusPago;
        this.noPago = noPago;
        this.observaciones = observaciones;
        this.concepto = concepto;
        this.total = total;
        this.habilitado = habilitado;
        this.seleccionado = seleccionado;
    }
}
