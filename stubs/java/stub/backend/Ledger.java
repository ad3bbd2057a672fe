/*
 * Part of the stand-in for the app's backend, which can't be had here (see BackendServer and
 * the backend specification the project was given (backend.md)). Holds the seed data of stubs/seed.json, checks it at load, derives each
 * account's installments and seeded payments from today's date (§5.1, §5.3), builds the pagos_online
 * rows and applies bank payments (§5.2). Callers hold BackendServer's lock.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Ledger {

    static final DateTimeFormatter PAID_AT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    static final String[] CONTRACT_KEYS = {"contrato", "cliente", "nombre", "apellido_paterno", "apellido_materno", "calle",
            "cod_post", "colonia", "mpio_deleg", "localidad", "correo", "nota", "estatus", "StatusTerreno", "Telefono",
            "Celular", "idneodata", "Observac"};

    /** One collection account (cobranza) of a contract: tipo 1 mensualidad, 0 mantenimiento. */
    static final class Account {
        String id;
        int idContrato, tipo;
        double monthly, prontoPago, credit;
        LocalDate[] due;
        boolean[] paid;
        final List<JSONObject> payments = new ArrayList<>();

        int n() { return due.length; }
    }

    final double moraPct;
    final List<JSONObject> projects, condos, lots, contracts, locations, promotions, blog, notifTypes;
    final List<Account> accounts = new ArrayList<>();

    Ledger(JSONObject seed) throws JSONException {
        moraPct = seed.getJSONObject("settings").optDouble("moraPct", 0.03);
        projects = list(seed, "projects");
        condos = list(seed, "condominiums");
        lots = list(seed, "lots");
        contracts = list(seed, "contracts");
        locations = list(seed, "locations");
        promotions = list(seed, "promotions");
        blog = list(seed, "blog");
        notifTypes = list(seed, "notificationTypes");
        LocalDate today = LocalDate.now();

        Set<String> refs = new HashSet<>();
        for (JSONObject l : lots) {
            String r = BackendServer.str(l, "referencia");
            check(!r.isEmpty() && !r.contains("-") && refs.add(r), "lot referencia empty, repeated or with '-': " + r);
            check(project(l) != null, "lot " + r + " has no condominium or project");
            check(l.isNull("id_contrato") || contract(l) != null, "lot " + r + " names a missing contract");
        }
        for (JSONObject p : projects) {
            check(BackendServer.str(p, "servicio_bb").matches("\\d+"), "servicio_bb not digits: " + p.opt("servicio_bb"));
        }
        for (JSONObject c : contracts) check(ncliente(c).length() >= 3, "ncliente shorter than 3: " + c.opt("id_contrato"));

        for (JSONObject s : list(seed, "accounts")) {
            Account a = new Account();
            a.id = BackendServer.str(s, "id_cobranza");
            a.idContrato = s.getInt("id_contrato");
            a.tipo = s.getInt("tipo");
            a.monthly = s.getDouble("mensualidad");
            a.prontoPago = s.optDouble("prontoPago", 0);
            int dia = s.getInt("diaPago"), n = s.getInt("numPagos"), primer = s.getInt("primerMes"), pagados = s.getInt("pagados");
            check(contractById(a.idContrato) != null, "account " + a.id + " names a missing contract");
            boolean hasLot = false;
            for (JSONObject l : lots) hasLot |= l.optInt("id_contrato", -1) == a.idContrato;
            check(hasLot, "account " + a.id + ": no lot for its contract");
            check(dia >= 1 && dia <= 28, "account " + a.id + ": diaPago must be 1..28");
            check(pagados <= n && primer + pagados <= 0, "account " + a.id + ": a paid installment is not yet due");
            check(accountById(a.id) == null, "repeated id_cobranza " + a.id);
            a.due = new LocalDate[n];
            a.paid = new boolean[n];
            YearMonth month = YearMonth.from(today);
            for (int k = 1; k <= n; k++) {
                a.due[k - 1] = month.plusMonths(primer + k - 1).atDay(dia);
                if (k > pagados) continue;
                a.paid[k - 1] = true;
                LocalDateTime at = a.due[k - 1].minusDays(1).atTime(10, 30);
                if (at.getYear() < today.getYear()) at = LocalDate.of(today.getYear(), 1, 1).atTime(10, 30).plusMinutes(k);
                a.payments.add(payment(at, k % 2 == 1 ? "CAJA OFICINA CENTRO" : "PAGO EN LINEA", a.monthly, "CJ", k));
            }
            accounts.add(a);
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        JSONArray a = seed.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static void check(boolean ok, String what) {
        if (!ok) throw new IllegalStateException("seed.json: " + what);
    }

    static String now() {
        return LocalDateTime.now().format(PAID_AT);
    }

    static JSONObject payment(LocalDateTime at, String sucursal, double total, String serie, int consecutivo) {
        return BackendServer.obj("fechaPago", at.format(PAID_AT), "NombreSucursal", sucursal, "total", total,
                "serie", serie, "consecutivo", String.valueOf(consecutivo));
    }

    static String ncliente(JSONObject c) {
        return (BackendServer.str(c, "nombre") + " " + BackendServer.str(c, "apellido_paterno") + " "
                + BackendServer.str(c, "apellido_materno")).trim();
    }

    // ---------------------------------------------------------------- look-ups

    private static JSONObject byInt(List<JSONObject> list, String key, int v) {
        for (JSONObject o : list) if (!o.isNull(key) && o.optInt(key) == v) return o;
        return null;
    }

    JSONObject project(JSONObject lot) {
        JSONObject c = byInt(condos, "idCondominio", lot.optInt("idCondominio"));
        return c == null ? null : byInt(projects, "id_proy", c.optInt("id_proy"));
    }

    JSONObject contractById(int id) {
        return byInt(contracts, "id_contrato", id);
    }

    /** The lot's contract, or null for an unsold lot. */
    JSONObject contract(JSONObject lot) {
        return lot.isNull("id_contrato") ? null : contractById(lot.optInt("id_contrato"));
    }

    /** The lot of referencia whose project matches desarrollo (abreviatura, siglas, baseneodata or id_proy; empty = any). */
    JSONObject lot(String referencia, String desarrollo) {
        for (JSONObject l : lots) {
            if (!BackendServer.str(l, "referencia").equals(referencia.trim())) continue;
            JSONObject p = project(l);
            String d = desarrollo.trim();
            boolean match = d.isEmpty() || d.equalsIgnoreCase(BackendServer.str(p, "abreviatura"))
                    || d.equalsIgnoreCase(BackendServer.str(p, "siglas")) || d.equalsIgnoreCase(BackendServer.str(p, "baseneodata"))
                    || d.equals(BackendServer.str(p, "id_proy"));
            return match ? l : null;
        }
        return null;
    }

    /** The account of tipo for the lot's contract, or null. */
    Account account(JSONObject lot, int tipo) {
        if (contract(lot) == null) return null;
        for (Account a : accounts) if (a.idContrato == lot.optInt("id_contrato") && a.tipo == tipo) return a;
        return null;
    }

    Account accountById(String id) {
        for (Account a : accounts) if (a.id.equals(id.trim())) return a;
        return null;
    }

    /** Title for a generated image: the blog note, promotion or project that uses the path, else the file name. */
    String imageTitle(String rel) {
        for (JSONObject b : blog) if (BackendServer.str(b, "img").replace("../../", "").equals(rel)) return BackendServer.str(b, "titulo");
        for (JSONObject p : promotions) if (BackendServer.str(p, "imagen").equals(rel)) return BackendServer.str(p, "titulo");
        for (JSONObject p : projects) if (BackendServer.str(p, "url_img").equals(rel)) return BackendServer.str(p, "nproyecto");
        return rel.substring(rel.lastIndexOf('/') + 1);
    }

    // ---------------------------------------------------------------- §5.1 rows

    /** Each unpaid installment's mensualidad after the account credit, spent in order. */
    private static double[] mensualidades(Account a) {
        double[] m = new double[a.n()];
        double credit = a.credit;
        for (int k = 0; k < a.n(); k++) {
            if (a.paid[k]) continue;
            double used = Math.min(credit, a.monthly);
            m[k] = a.monthly - used;
            credit -= used;
        }
        return m;
    }

    /** Index of the first unpaid installment due after today, or -1. */
    private static int firstFuture(Account a, LocalDate today) {
        for (int k = 0; k < a.n(); k++) if (!a.paid[k] && a.due[k].isAfter(today)) return k;
        return -1;
    }

    /** Indexes of the rows the app sees: unpaid and due by today, plus the first unpaid after today. */
    private static List<Integer> shown(Account a, LocalDate today) {
        List<Integer> out = new ArrayList<>();
        for (int k = 0; k < a.n(); k++) if (!a.paid[k] && !a.due[k].isAfter(today)) out.add(k);
        int f = firstFuture(a, today);
        if (f >= 0) out.add(f);
        return out;
    }

    private double moratorio(Account a, int k, double mensualidad, LocalDate today) {
        long dias = ChronoUnit.DAYS.between(a.due[k], today);
        if (dias > 0) return cents(mensualidad * moraPct * Math.ceil(dias / 30.0));
        if (a.prontoPago > 0 && k == firstFuture(a, today)) return -Math.min(a.prontoPago, mensualidad);
        return 0;
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** money4: four decimals, US locale, leading "0" dropped (".0000", "-.5000"). */
    static String money4(double v) {
        if (Math.abs(v) < 0.00005) v = 0;
        String s = String.format(Locale.US, "%.4f", v);
        return s.startsWith("0.") ? s.substring(1) : s.startsWith("-0.") ? "-" + s.substring(2) : s;
    }

    /** The pagos_online reply for an account: its shown rows, or one "SIN ADEUDO" row when all is paid. */
    JSONArray rows(Account a, JSONObject lot) {
        LocalDate today = LocalDate.now();
        double[] m = mensualidades(a);
        double saldo = 0;
        for (int k = 0; k < a.n(); k++) if (!a.paid[k]) saldo += m[k];
        String label = a.tipo == 1 ? "MENSUALIDAD" : "MANTENIMIENTO";
        JSONArray out = new JSONArray();
        for (int k : shown(a, today)) {
            long dias = ChronoUnit.DAYS.between(a.due[k], today);
            double mora = moratorio(a, k, m[k], today);
            out.put(row(a, lot, a.due[k], String.valueOf(dias), money4(m[k]), money4(mora), money4(m[k] + mora), money4(saldo),
                    dias > 0 ? "VENCIDO" : "PENDIENTE", k + 1, label + " " + (k + 1) + " DE " + a.n()));
        }
        if (out.length() == 0) {
            out.put(row(a, lot, a.due[a.n() - 1], "0", ".0000", ".0000", ".0000", ".0000", "PAGADO", a.n(), "SIN ADEUDO"));
        }
        return out;
    }

    private JSONObject row(Account a, JSONObject lot, LocalDate fecha, String dias, String mensualidad, String moratorio,
                           String total, String saldo, String status, int noPago, String concepto) {
        JSONObject c = contractById(a.idContrato), p = project(lot);
        JSONObject r = BackendServer.obj("id_contrato", String.valueOf(a.idContrato));
        for (String k : CONTRACT_KEYS) BackendServer.put(r, k, BackendServer.str(c, k));
        Object[] rest = {"id_cobranza", a.id, "idproyecto", BackendServer.str(p, "id_proy"),
                "id_vivienda", BackendServer.str(lot, "id_vivienda"), "referencia", BackendServer.str(lot, "referencia"),
                "vivienda", BackendServer.str(lot, "vivienda"), "baseneodata", BackendServer.str(p, "baseneodata"),
                "fechaplan", fecha.toString(), "dias", dias, "mensualidad", mensualidad, "moratorio", moratorio, "total", total,
                "saldo_pendiente", saldo, "status_pago", status, "no_pago", String.valueOf(noPago), "concepto", concepto};
        for (int i = 0; i < rest.length; i += 2) BackendServer.put(r, (String) rest[i], rest[i + 1]);
        return r;
    }

    // ---------------------------------------------------------------- §4.6 / §5.2 bank payments

    /** §4.6: the first account (tipo 1, then 0) with unpaid rows whose running row total hits monto; else the first with unpaid rows. */
    Account accountForAmount(JSONObject lot, double monto) {
        LocalDate today = LocalDate.now();
        Account fallback = null;
        for (int tipo : new int[]{1, 0}) {
            Account a = account(lot, tipo);
            if (a == null || shown(a, today).isEmpty()) continue;
            if (fallback == null) fallback = a;
            double[] m = mensualidades(a);
            double sum = 0;
            for (int k : shown(a, today)) {
                sum += m[k] + moratorio(a, k, m[k], today);
                if (Math.abs(sum - monto) <= 0.005) return a;
            }
        }
        return fallback;
    }

    /** §5.2: pays whole rows in order while the amount covers their total; the rest becomes credit. */
    void applyPayment(Account a, double amount, int op) {
        LocalDate today = LocalDate.now();
        double[] m = mensualidades(a);
        double[] mora = new double[a.n()];
        for (int k = 0; k < a.n(); k++) if (!a.paid[k]) mora[k] = moratorio(a, k, m[k], today);
        double rest = amount;
        for (int k = 0; k < a.n(); k++) {
            if (a.paid[k]) continue;
            double total = m[k] + mora[k];
            if (rest + 0.005 < total) break;
            rest -= total;
            a.credit -= a.monthly - m[k];
            a.paid[k] = true;
        }
        a.credit = Math.max(0, Math.round((a.credit + rest) * 10000) / 10000.0);
        a.payments.add(payment(LocalDateTime.now(), "PAGO EN LINEA", amount, "BB", op));
    }
}
