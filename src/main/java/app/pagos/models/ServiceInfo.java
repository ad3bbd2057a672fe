/*
 * Public-field holder for a position, code, description and count; the empty constructor leaves
 * both numbers 0 and both strings null.
 */
package app.pagos.models;

public class ServiceInfo {
    public int position;
    public String code;
    public String description;
    public int count;

    public ServiceInfo(int position, String code, String description, int count) {
        this.position = position;
        this.code = code;
        this.description = description;
        this.count = count;
    }

    public ServiceInfo() {
    }
}
