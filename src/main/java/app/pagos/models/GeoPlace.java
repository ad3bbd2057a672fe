/*
 * Public-field holder for a place's name, address and phone, its coordinates and an integer
 * radius; the empty constructor leaves latitude and longitude null, not 0.
 */
package app.pagos.models;

public class GeoPlace {
    public String name, address, phone;
    public Double latitude, longitude;
    public int radius;

    public GeoPlace(int id, String name, String address, String phone,
                    Double latitude, Double longitude, int radius) {
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public GeoPlace() {
    }
}
