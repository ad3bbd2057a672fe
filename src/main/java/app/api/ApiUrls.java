/*
 * Keeps the addresses of the remote services this app calls, one public static String per
 * endpoint, spread over three hosts. Callers read a field when they build a request, and
 * BlogAdapter uses notasBlog as the base for blog image URLs. No field is final, so a value
 * assigned at runtime is what every later reader gets.
 */
package app.api;

public class ApiUrls {
    /**
     * Each value joins a host prefix and a path with +. The split point varies: some paths start
     * with a slash and some prefixes end with one. When editing, keep exactly one slash between
     * the two parts.
     */
    public static String allProyectosOnline = "https://portal.example/BACK/index.php/Caja" + "/all_proyectosOnline";
    public static String condominios = "https://portal.example/BACK/index.php/PaginaCDM/" + "get_condominios";
    public static String referenciaCM = "https://portal.example/BACK/index.php/PaginaCDM/" + "get_referenciaCM";
    public static String pagosOnline = "https://portal.example/BACK/index.php/Caja"+"/pagos_online";
    public static String migracionBBB = "https://site.example/BB/MigracionBBB.php";

    public static String registroUsuarioPagos = "https://api.example" + "/api/users/registroUsuarioPagos";
    public static String loginPagos = "https://api.example" + "/api/users/loginPagos";
    public static String resetPassword = "https://api.example" + "/api/reset-password-pagos";
    public static String updatePassword = "https://api.example" + "/api/users/updatePassword_pagos";
    public static String notificationsByUser = "https://api.example" + "/api/notifications/getNotificationByUserPagos";
    public static String updateStatusNotification = "https://api.example" + "/api/notifications/updateStatusNotificationPagos";
    public static String registroReferenciaUsuario = "https://api.example" + "/api/users/registroReferenciaUsuarioPagos";
    public static String obtenerReferencias = "https://api.example" + "/api/users/obtenerReferenciasUsuario";
    public static String eliminarReferencia = "https://api.example" + "/api/users/eliminarReferenciaUsuarioPagos";
    public static String createToken = "https://api.example" + "/api/users/create-token";
    public static String updateToken = "https://api.example" + "/api/users/update-token";
    public static String logoutPagos = "https://api.example" + "/api/logout_pagos";
    //service to history
    public static String pagosCajaNoDetalle =  "https://portal.example/BACK/index.php/Caja/HPagosCajaNodetalle";
    public static String getTelefono = "https://api.example" + "/api/users/get-telefono";
    public static String updateTelefono = "https://api.example" + "/api/users/update-telefono";
    /**
     * BlogAdapter replaces this URL's whole path with the item's address, so only the scheme and
     * host here reach image URLs and the script path is dropped.
     */
    public static String notasBlog = "https://site.example/scripts/notas_blog.php";
    public static String reportePagos = "https://api.example" + "/api/users/reporte_pagos";
    public static String promocionesPagos = "https://api.example" + "/api/users/promociones_pagos";
    public static String locationsOffices = "https://api.example" + "/api/users/locations_offices_pagos";
}
