/*
 * Model type built from an integer code and a name; it has no fields.
 */
package app.pagos.models;

public class CatalogItem {
    public CatalogItem(int code, String name) {

    }
}
