/*
 * Public-field holder for one payment's type, name, reference, folio and amount, with the amount
 * kept as text; the empty constructor leaves type 0 and every string null.
 */
package app.pagos.models;

public class PaymentDetails {
    public int type;
    public String name;
    public String reference;
    public String folio;
    public String amount;

    public PaymentDetails(int type, String name, String description,
                          String reference, String folio, String concept,
                          String authorization, String currency, String amount) {
        this.type = type;
        this.name = name;
        this.reference = reference;
        this.folio = folio;
        this.amount = amount;
    }

    public PaymentDetails() {
    }
}
