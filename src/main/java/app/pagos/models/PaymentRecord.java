/*
 * Public-field holder for a numeric code with name, reference, address and phone strings, all set
 * by its single five-argument constructor.
 */
package app.pagos.models;

public class PaymentRecord {
    public int code;
    public String name;
    public String reference;
    public String address;
    public String phone;

    public PaymentRecord(int code, String name, String reference, String address, String phone) {
            this.code = code;
            this.name = name;
            this.reference = reference;
            this.address = address;
            this.phone = phone;
    }
}
