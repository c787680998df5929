// Stand-in for the employee portal server that the app calls (paths under /ims-emp/index.php/ and
// /emp-portal/), which can't be had here. The JDK's HTTP server on 127.0.0.1 at a free port; start()
// points the JVM's HTTP proxy setting (http.proxyHost, http.proxyPort) at it, so the app's requests to
// the address it names come here and are answered by their path. Its data is stubs/portal.json, held in
// memory: writes change that copy. It sends no mail: the codes and passwords it makes are printed.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each request is routed by path in handle. The two slip PDF paths build a one-page A4 PDF with
 * PDFBox from the slip row, merged with its employee and client rows and laid out by the client's
 * fslip rows. The assets path returns a file from stubs/assets/pdf by its last path segment. Any
 * other path gets a JSON reply from answer. All routing, lookups and writes run while holding this
 * instance's lock. A path that answer does not know, or a missing slip or file, gives 404 with no
 * body.
 */
public class EmployeePortal {
    static final String IMS = "/ims-emp/index.php/";
    static final String PDF = "/emp-portal/index.php/payment/payment_android/pdf_android";
    static final String ASSETS = "/emp-portal/assets/pdf/";

    public final JSONObject data;
    public final Map<String, String> codes = new HashMap<>();
    public final List<String> pagelog = new ArrayList<>();
    final HttpServer server;
    final Random random = new Random();

    private EmployeePortal() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/portal.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static EmployeePortal start() throws IOException, JSONException {
        EmployeePortal portal = new EmployeePortal();
        portal.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(portal.server.getAddress().getPort()));
        return portal;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    public JSONObject karyawan(String idkar) throws JSONException {
        return find("karyawan", "idkar", idkar);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/pdf";
        try {
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                if (path.startsWith(PDF + "_save/")) {
                    String[] part = path.substring(PDF.length() + 6).split("/");
                    body = slipPdf(part[0], part[1]);
                    if (body != null) {
                        count(karyawan(part[0]), "kar_slipdonlot");
                    }
                } else if (path.equals(PDF)) {
                    body = slipPdf(p.get("idkar"), p.get("periode"));
                } else if (path.startsWith(ASSETS)) {
                    Path file = Paths.get("stubs/assets/pdf").resolve(Paths.get(path.substring(ASSETS.length())).getFileName());
                    body = Files.exists(file) ? Files.readAllBytes(file) : null;
                } else {
                    Object answer = answer(path.startsWith(IMS) ? path.substring(IMS.length()) : path, p);
                    body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
                    type = "application/json";
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Object answer(String path, Map<String, String> p) throws JSONException {
        JSONObject kar = karyawan(p.get("idkar"));
        switch (path) {
            case "login/login_android":
                return login(p.get("username"), p.get("password"));
            case "login/login_android/app_version":
                return rows("appver", "idappver", p.get("idappver"));
            case "karyawan/kar_android":
                return kar == null ? new JSONArray() : new JSONArray().put(employee(kar));
            case "profile/profile_android":
                if (kar == null) {
                    return result(0, "Employee not found.");
                }
                kar.put("kar_email", p.get("kar_email")).put("kar_emailval", "0");
                codes.put(kar.getString("idkar"), String.format("%06d", random.nextInt(1000000)));
                return send(kar, "Your email has been saved. The confirmation code has been sent to ");
            case "profile/profile_android/kirim_ulang":
                if (kar == null || !codes.containsKey(kar.getString("idkar"))) {
                    return result(0, "There is no email waiting for confirmation.");
                }
                return send(kar, "The confirmation code has been sent again to ");
            case "profile/profile_android/profile_confirm":
                if (kar == null || !p.get("kode").equals(codes.get(kar.getString("idkar")))) {
                    return result(0, "The confirmation code is wrong.");
                }
                codes.remove(kar.getString("idkar"));
                kar.put("kar_emailval", "1");
                return result(1, "Your email has been confirmed.");
            case "profile/profile_android/reset_password":
                return reset(p.get("kar_nip"), p.get("kar_email"));
            case "karyawan/kar_android/change_password":
                if (kar == null || !kar.getString("password").equals(p.get("old_pass"))) {
                    return result(0, "The old password is wrong.");
                }
                kar.put("password", p.get("new_pass"));
                return result(1, "Your password has been changed.");
            case "karyawan/kar_android/update_viewtimes":
                String field = p.get("field");
                if (kar == null || !(field.equals("kar_slipview") || field.equals("kar_slipdonlot"))) {
                    return result(0, "Nothing to update.");
                }
                count(kar, field);
                return result(1, "Updated.");
            case "payment/payment_android/get_finance":
                return rows("klien", "idklien", p.get("idklien"));
            case "payment/payment_android/cek_salary":
                return new JSONObject().put("status", slip(p.get("idkar"), p.get("periode")) == null ? 0 : 1)
                        .put("periode", p.get("periode"));
            case "payment/payment_android/get_salary":
                return salary(p.get("idkar"), p.get("periode"));
            case "fslip/fslip_android/select_show":
                return rows("fslip", "idklien", p.get("idklien"));
            case "pagelog/pagelog_add":
                pagelog.add(p.get("idkar") + " " + p.get("idpage"));
                return result(1, "Saved.");
            default:
                return null;
        }
    }

    private JSONObject login(String nip, String password) throws JSONException {
        JSONObject kar = find("karyawan", "kar_nip", nip);
        JSONObject answer = new JSONObject().put("idkar", "").put("idklien", "");
        if (kar == null || !kar.getString("password").equals(password)) {
            return answer.put("login_status", 0).put("login_msg", "Wrong NIP or password.");
        }
        count(kar, "kar_times");
        kar.put("kar_last", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return answer.put("idkar", kar.getString("idkar")).put("idklien", kar.getString("idklien"))
                .put("login_status", 1).put("login_msg", "Welcome, " + kar.getString("kar_nama") + ".");
    }

    private JSONObject reset(String nip, String email) throws JSONException {
        JSONObject kar = find("karyawan", "kar_nip", nip);
        if (kar == null || kar.getString("kar_email").isEmpty() || !kar.getString("kar_email").equalsIgnoreCase(email)) {
            return result(0, "NIP and email do not match.");
        }
        kar.put("password", String.format("%06d", random.nextInt(1000000)));
        System.out.println("[portal] new password for " + email + ": " + kar.getString("password"));
        return result(1, "A new password has been sent to " + email + ".");
    }

    private JSONObject send(JSONObject kar, String message) throws JSONException {
        String email = kar.getString("kar_email");
        System.out.println("[portal] confirmation code for " + email + ": " + codes.get(kar.getString("idkar")));
        return result(1, message + email + ".");
    }

    private JSONObject employee(JSONObject kar) throws JSONException {
        JSONObject answer = new JSONObject(kar.toString());
        answer.remove("password");
        return answer.put("klien_nama", find("klien", "idklien", kar.getString("idklien")).getString("klien_nama"));
    }

    private JSONObject salary(String idkar, String periode) throws JSONException {
        JSONObject slip = slip(idkar, periode);
        if (slip == null) {
            return new JSONObject();
        }
        JSONObject kar = karyawan(idkar);
        JSONObject answer = new JSONObject(slip.toString())
                .put("gklien_name", find("klien", "idklien", kar.getString("idklien")).getString("gklien_name"))
                .put("slip_email", kar.getString("kar_email"));
        String[][] header = {{"kar_nama", "kar_nama"}, {"slip_posisi", "kar_posisi"}, {"slip_penempatan", "kar_penempatan"},
                {"slip_area", "kar_area"}, {"slip_nip", "kar_nip"}, {"slip_tgl1", "kar_tgl1"}, {"slip_tgl2", "kar_tgl2"},
                {"keterangan", "keterangan"}, {"slip_norek", "kar_norek"}, {"bank_name", "bank_name"}};
        for (String[] h : header) {
            answer.put(h[0], kar.getString(h[1]));
        }
        return answer;
    }

    private byte[] slipPdf(String idkar, String periode) throws IOException, JSONException {
        JSONObject salary = salary(idkar, periode);
        if (salary.length() == 0) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add("SALARY SLIP " + periode);
        lines.add(salary.getString("kar_nama") + " (" + salary.getString("slip_nip") + "), " + salary.getString("gklien_name"));
        lines.add("Salary period: " + salary.getString("slip_pergaji"));
        JSONArray layout = rows("fslip", "idklien", karyawan(idkar).getString("idklien"));
        for (int i = 0; i < layout.length(); i++) {
            JSONObject row = layout.getJSONObject(i);
            int opt = row.getInt("sfshow_opt");
            String name = row.getString(opt > 1 ? "fslip_name" + opt : "fslip_name");
            lines.add(name + ": " + (row.getString("fslip_min").equals("1") ? "(-) " : "") + salary.getString(row.getString("fslip_sel")));
        }
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                text.setLeading(16);
                text.newLineAtOffset(50, 780);
                for (String line : lines) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private JSONObject slip(String idkar, String periode) throws JSONException {
        JSONArray slips = rows("slip", "idkar", idkar);
        for (int i = 0; i < slips.length(); i++) {
            if (slips.getJSONObject(i).getString("periode").equals(periode)) {
                return slips.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray rows(String table, String key, String value) throws JSONException {
        JSONArray all = data.getJSONArray(table), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray found = rows(table, key, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static void count(JSONObject kar, String field) throws JSONException {
        kar.put(field, Integer.toString(Integer.parseInt(kar.getString(field)) + 1));
    }

    private static JSONObject result(int status, String hasil) throws JSONException {
        return new JSONObject().put("hasil", hasil).put("status", status);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }
}
