/*
 * Stand-in for the department's server (the excise enforcement back end behind
 * application.getIpaddress()). It serves every path the app calls, answers from
 * stubs/server/data.json and keeps what the app records (verifications, crimes, escorts, vehicle and
 * validity changes, comments, vendor locations, FCM keys) in memory until stop() or the next start().
 * It also stands in for the reverse-geocoding web service the verification list asks for addresses.
 * Tests and the start command point the app at it with -Denforcement.server=http://127.0.0.1:PORT/.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {

    private static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String REST = "EnforcementApp/REST/";
    // TTP status codes the app sends, as names the app reads back (TTPActionListAdapter).
    private static final String[] TTP_STATUS = {"", "new", "forwarded", "approved", "rejected",
            "revalidation", "revalidation forward", "revalidation approved"};

    /** How far from a named place the reverse geocoding still gives its name. */
    private static final double PLACE_RADIUS_KM = 25;
    private static HttpServer server;
    private static JsonObject data;
    private static Set<String> tokens;
    private static Map<String, String> fcmKeys;
    private static Map<String, List<JsonObject>> verifications, crimes, comments;
    private static JsonObject vendorLocations;

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port) {
        stop();
        try {
            String file = System.getProperty("stubserver.data", "stubs/server/data.json");
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            tokens = new HashSet<>();
            fcmKeys = new HashMap<>();
            verifications = new HashMap<>();
            crimes = new HashMap<>();
            comments = new HashMap<>();
            vendorLocations = data.getAsJsonObject("vendorLocations");
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StubServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        System.out.println("Department server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 3452));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("ap/nowkarnama/") && path.endsWith(".png")) {
                String number = path.substring("ap/nowkarnama/".length(), path.length() - 4);
                if (data.getAsJsonObject("nowkarnamas").has(number)) {
                    send(ex, 200, "image/png", photo(number));
                } else {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.equals("maps/api/geocode/json")) {
                // Reverse geocoding (VerifyListAdapter), answered without a bearer like the web service it replaces.
                answer(ex, 200, geocode(ex.getRequestURI().getQuery()));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            String text = new String(raw, type.contains("utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
            JsonObject req;
            if (type.contains("x-www-form-urlencoded")) {
                // Inspection/verify and CrimeRegister/crime: form fields STATE and Payload (JSON).
                Map<String, String> form = new HashMap<>();
                String charset = type.contains("utf-8") ? "UTF-8" : "ISO-8859-1";
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
                    }
                }
                req = parse(form.get("Payload"));
                req.addProperty("state", form.get("STATE"));
            } else {
                req = parse(text);
            }
            String method = path.startsWith(REST) ? path.substring(REST.length()) : path;
            if (!method.equals("EnforcementLoginService/login")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
                    answer(ex, 401, obj("statusCode", "401", "status", "false", "message", "Unauthorized"));
                    return;
                }
            }
            JsonObject out = dispatch(method, req, str(req, "state"));
            if (out == null) {
                answer(ex, 404, obj("statusCode", "404", "status", "false", "message", "Not found"));
            } else {
                answer(ex, 200, out);
            }
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            answer(ex, 500, obj("statusCode", "500", "status", "false", "message", "Server failure"));
        }
    }

    private static JsonObject dispatch(String method, JsonObject req, String state) throws Exception {
        JsonObject rec;
        switch (method) {
            case "EnforcementLoginService/login":
                return login(req, state);
            case "update/fcmkey":
                fcmKeys.put(str(req, "userId"), str(req, "fcmKey"));
                return obj("statusCode", "200", "status", "true", "message", "Updated");
            case "notifications": {
                JsonElement otps = data.getAsJsonObject("notifications").get(str(req, "userId"));
                return obj("statusCode", "200", "status", "true", "message", "Success", "otps", otps == null ? new JsonArray() : otps);
            }
            case "stockandsale": {
                JsonArray outlets = new JsonArray();
                for (JsonElement o : outletsOn(str(req, "date"))) {
                    outlets.add(copy(o.getAsJsonObject(), "stock", "outletStatus"));
                }
                return obj("code", "200", "statusCode", "200", "status", "true", "message", "Success", "outlets", outlets);
            }
            case "stockdetail":
                for (JsonElement o : outletsOn(str(req, "date"))) {
                    if (o.getAsJsonObject().get("locId").getAsString().equals(str(req, "outletId"))) {
                        JsonElement rows = o.getAsJsonObject().getAsJsonObject("stock").get(str(req, "type"));
                        return obj("statusCode", "200", "status", "true", "message", "Success", "payload", rows == null ? new JsonArray() : rows);
                    }
                }
                return obj("statusCode", "404", "status", "false", "message", "Outlet not found");
            case "daycloserdetail": {
                JsonArray rows = new JsonArray();
                for (JsonElement o : outletsOn(str(req, "date"))) {
                    rows.add(obj("outletName", o.getAsJsonObject().get("vendorName"), "outletStatus", o.getAsJsonObject().get("outletStatus")));
                }
                return obj("statusCode", "200", "status", "true", "message", "Success", "payload", rows);
            }
            case "EnforcementTPService/tp":
                return record("tp", str(req, "tp"), state);
            case "EnforcementImportPermitService/tp":
                return record("im", str(req, "tp"), state);
            case "EnforcementOFIDTPermit/ofidt":
                return record("ofidt", str(req, "ofidt"), state);
            case "EnforcementEVPservice/shipment":
                return record("evp", str(req, "shipment"), state);
            case "TTPService/tp":
                return record("ttp", str(req, "tp"), state);
            case "ShVerificationService/sh":
                return record("bottles", str(req, "sh"), state);
            case "CaseVerificationService/case":
                return record("cases", str(req, "case"), state);
            case "EnforcementNowkarnamaService/nowkarnama":
                return record("nowkarnamas", str(req, "nowkarnama"), state);
            case "EnforcementVenderService/vendor":
                return record("vendors", str(req, "vendor"), state);
            case "EnforcementApp/scan/qr":
                rec = find("scans", str(req, "qrCode"), state);
                return rec == null ? obj("status", 404, "message", "Invalid QR Code")
                        : obj("status", 200, "message", "Success", "payload", copy(rec));
            case "EnforcementFetchCasebarcode/fetchcase": {
                JsonElement cases = find("tp", str(req, "tp"), state) == null ? null
                        : member(data.getAsJsonObject("tpCases"), str(req, "tp"), str(req, "productCode"));
                return cases == null ? obj("status", "false") : obj("status", "true", "caseCode", cases);
            }
            case "EnforcementFetchHealcode/fetchheal": {
                JsonElement bottles = find("cases", str(req, "healCode"), state) == null ? null
                        : data.getAsJsonObject("caseBottles").get(str(req, "healCode"));
                return bottles == null ? obj("status", "false") : obj("status", "true", "healCode", bottles);
            }
            case "VendorVerfiedData/bottle":
                return bottleVerifications(str(req, "shCode"), state);
            case "Inspection/verify":
                return verify(req, state);
            case "CrimeRegister/crime":
                return crime(req, state);
            case "TTPCheckingService/tp": {
                JsonArray time = new JsonArray(), name = new JsonArray(), place = new JsonArray(), user = new JsonArray();
                for (JsonObject c : ttpChecks(str(req, "tp"))) {
                    time.add(c.get("checkingTime"));
                    name.add(c.get("checkingOffName"));
                    place.add(c.get("chekingPlace"));
                    user.add(c.get("checkingOffUserId"));
                }
                return obj("status", "true", "checkingTime", time, "checkingOffName", name, "chekingPlace", place, "checkingOffUserId", user);
            }
            case "EscortDetailsService/tp":
                return obj("status", "true", "escortName", escorts(str(req, "tp")));
            case "EscortDetailsService/addescort":
                if (find("ttp", str(req, "permitNo"), state) == null) {
                    return obj("status", "Error", "message", "Invalid permit number");
                }
                escorts(str(req, "permitNo")).add(str(req, "escotName"));
                return obj("status", "true", "message", "Escort added");
            case "EscortDetailsService/updateVehical":
            case "EscortDetailsService/updateStatus": {
                JsonObject p = req.getAsJsonObject("payload");
                rec = find("ttp", str(p, "permitNo"), str(p, "state"));
                if (rec == null) {
                    return obj("status", "Error", "message", "Invalid permit number");
                }
                // vehicalupdate and breakdown carry the new vehicle; a reject sends none.
                if (!str(p, "vehicleNo").isEmpty()) {
                    rec.addProperty("newVehicleNo", str(p, "vehicleNo"));
                }
                if (!str(p, "status").isEmpty()) {
                    rec.addProperty("status", TTP_STATUS[Integer.parseInt(str(p, "status"))]);
                    rec.addProperty("revalReqBy", str(p, "revalReq"));
                }
                String validTo = method.endsWith("updateStatus") ? str(p, "validityTo") : str(p, "extensionValTo");
                if (!validTo.isEmpty()) {
                    rec.addProperty("extenValTo", dateTime(URLDecoder.decode(validTo, "UTF-8")));
                }
                return obj("status", "Successfully updated");
            }
            case "TTPService/updateComment":
                if (find("ttp", str(req, "ttpNo"), state) == null) {
                    return obj("status", "Error", "message", "Invalid permit number");
                }
                keep(comments, str(req, "ttpNo"), req);
                return obj("status", "Success");
            case "VendorInformationService/vendorinformation":
                rec = vendorLocations.has(str(req, "vendorLocId")) ? vendorLocations.getAsJsonObject(str(req, "vendorLocId")) : null;
                return rec == null ? obj("status", "false", "type", "new")
                        : obj("status", "true", "type", "Already exist", "village", rec.get("village"), "village_id", rec.get("village_id"),
                        "mandal", rec.get("mandal"), "mandal_id", rec.get("mandal_id"), "zone_type", rec.get("zone_type"));
            case "FeatchMandalDetailsService/mandal":
                return columns(data.getAsJsonObject("mandals").get(str(req, "distId")), "type", "Mandal", "mandalt_name", "mandal_id");
            case "FeatchVillagesDetailsService/village":
                return columns(data.getAsJsonObject("villages").get(str(req, "mandalId")), "type", "Village", "village_name", "village_id", "type_desc");
            case "ZoneDetailsService/zone": {
                JsonObject o = columns(data.get("zoneTypes"), "type", "Zonelist", "zoneId", "zonecate");
                o.add("zoneIds", o.remove("zoneId"));
                return o;
            }
            case "ZoneDetailsService/zonename": {
                JsonElement names = member(data.getAsJsonObject("zoneNames"), str(req, "districtLocId"), str(req, "type"));
                return obj("status", "true", "type", "ZoneNames", "zonenames", names == null ? new JsonArray() : names);
            }
            case "VendorDetailsService/addvendor":
            case "VendorDetailsUpdateservice/vendordetailsupdateservice": {
                String vendLocId = str(req, "vendLocId");
                if (vendorByLocId(vendLocId, state) == null) {
                    return obj("status", "false", "message", "Unknown vendor");
                }
                boolean insert = method.endsWith("addvendor");
                if (insert && vendorLocations.has(vendLocId)) {
                    return obj("status", "true", "type", "Value already inserted");
                }
                vendorLocations.add(vendLocId, obj("village", URLDecoder.decode(str(req, "village"), "UTF-8"), "village_id", str(req, "villageId"),
                        "mandal", URLDecoder.decode(str(req, "mandal"), "UTF-8"), "mandal_id", str(req, "mandalId"),
                        "zone_type", URLDecoder.decode(str(req, "zoneType"), "UTF-8"), "region", URLDecoder.decode(str(req, "region"), "UTF-8"),
                        "latitude", str(req, "latitude"), "longitude", str(req, "longitude"), "vendRegCode", str(req, "vendRegCode"),
                        "createdBy", str(req, "createdBy")));
                return obj("status", "true", "type", insert ? "Value inserted" : "Row Updated ");
            }
            default:
                return null;
        }
    }

    private static JsonObject login(JsonObject req, String state) throws Exception {
        for (JsonElement e : data.getAsJsonArray("officers")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userId").equals(str(req, "userId")) && str(o, "password").equals(str(req, "password")) && inState(o, state)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                JsonObject out = obj("statusCode", "200", "status", "true", "message", "Login successful", "dataKey", encrypt("{\"token\":\"" + token + "\"}"));
                for (String k : new String[]{"id", "userId", "roleId", "firstName", "middleName", "emailId", "mobileNo", "lastLogin", "locationId", "locationName"}) {
                    out.add(k, o.get(k));
                }
                return out;
            }
        }
        return obj("statusCode", "400", "status", "false", "message", "Invalid user id or password");
    }

    /** Base64 of DES/ECB/PKCS5Padding under the app's own key, as CommonClass.decrypt reads it. */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Utills.CommonClass.secretkey.getBytes())));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A verification (form Payload). TTP and bottle verifications show in their history lists. */
    private static JsonObject verify(JsonObject p, String state) {
        String id = str(p, "Id");
        String kind = kindOf(id, state);
        if (kind == null) {
            return obj("Status", "Error");
        }
        keep(verifications, id, p);
        if (kind.equals("ttp")) {
            ttpChecks(id).add(obj("checkingTime", str(p, "CheckingTime"), "checkingOffName", str(p, "CheckingOfficerName"),
                    "chekingPlace", str(p, "CheckingPlace"), "checkingOffUserId", str(p, "CheckingOfficerUserId")));
        } else if (kind.equals("bottles")) {
            JsonObject officer = officer(str(p, "CheckingOfficerUserId"));
            bottleChecks(id).add(obj("mobNo", officer == null ? "" : str(officer, "mobileNo"), "latitude", str(p, "Latitude"),
                    "longitude", str(p, "Longitude"), "createdDate", str(p, "CheckingTime"), "appName", "Enforcement"));
        }
        return obj("Status", "OK");
    }

    /** A crime (form Payload). A second crime on a TTP gets "TTP already exists" with the first one. */
    private static JsonObject crime(JsonObject p, String state) {
        String id = str(p, "Id");
        String kind = kindOf(id, state);
        if (kind == null) {
            return obj("Status", "Error");
        }
        if (kind.equals("ttp") && crimes.containsKey(id)) {
            JsonObject first = crimes.get(id).get(0);
            JsonObject officer = officer(str(first, "DetectingOfficerUserId"));
            String loc = str(first, "Location").isEmpty() && officer != null ? str(officer, "locationName") : str(first, "Location");
            String created = str(first, "ChargeSheetDate").length() > 4 ? str(first, "ChargeSheetDate")
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            return obj("Status", "TTP already exists", "offUserId", str(first, "DetectingOfficerUserId"), "loc", loc,
                    "created", created, "cType", str(first, "CrimeType"));
        }
        keep(crimes, id, p);
        return obj("Status", "OK");
    }

    /** latlng=LAT,LNG: the nearest of data.json's places within PLACE_RADIUS_KM, else ZERO_RESULTS. */
    private static JsonObject geocode(String query) {
        String[] latLng = {};
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith("latlng=")) {
                latLng = pair.substring("latlng=".length()).split(",");
            }
        }
        // If the query has no latlng pair, or the pair is not numeric, this line throws and handle
        // answers HTTP 500 "Server failure". The public service instead returns a JSON body with
        // status INVALID_REQUEST.
        double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
        JsonObject nearest = null;
        double best = PLACE_RADIUS_KM;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            double km = distanceKm(lat, lng, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
            if (km <= best) {
                best = km;
                nearest = place;
            }
        }
        JsonArray results = new JsonArray();
        if (nearest != null) {
            // The public service can return several results, each with address components,
            // geometry, a place id and types. Here the list holds at most one result, and its only
            // field is formatted_address, set to the name of the nearest place within
            // PLACE_RADIUS_KM. So a point 30 km from every listed place gives ZERO_RESULTS.
            results.add(obj("formatted_address", str(nearest, "name")));
        }
        return obj("status", nearest == null ? "ZERO_RESULTS" : "OK", "results", results);
    }

    /** Great-circle distance (haversine) on a sphere of the earth's mean radius. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject bottleVerifications(String shCode, String state) {
        List<JsonObject> list = find("bottles", shCode, state) == null ? new ArrayList<JsonObject>() : bottleChecks(shCode);
        if (list.isEmpty()) {
            return obj("status", "false");
        }
        JsonArray mob = new JsonArray(), lat = new JsonArray(), lng = new JsonArray(), date = new JsonArray(), sh = new JsonArray(), app = new JsonArray();
        for (JsonObject v : list) {
            mob.add(v.get("mobNo"));
            lat.add(v.get("latitude"));
            lng.add(v.get("longitude"));
            date.add(v.get("createdDate"));
            sh.add(shCode);
            app.add(v.get("appName"));
        }
        return obj("status", "true", "mobNo", mob, "latitude", lat, "longitude", lng, "createdDate", date, "shCode", sh, "appName", app);
    }

    // --- data helpers -------------------------------------------------------------------------

    /** The live record of a code in a section, or null when unknown (or kept for the other state). */
    private static JsonObject find(String section, String code, String state) {
        JsonElement e = data.getAsJsonObject(section).get(code);
        return e != null && e.isJsonObject() && inState(e.getAsJsonObject(), state) ? e.getAsJsonObject() : null;
    }

    private static boolean inState(JsonObject o, String state) {
        return !o.has("state") || o.get("state").getAsString().equals(state);
    }

    /** A lookup answer: the record with "status":"true" first unless it has its own status. */
    private static JsonObject record(String section, String code, String state) {
        JsonObject rec = find(section, code, state);
        if (rec == null) {
            return obj("status", "false");
        }
        JsonObject out = rec.has("status") ? new JsonObject() : obj("status", "true");
        for (Map.Entry<String, JsonElement> m : copy(rec).entrySet()) {
            out.add(m.getKey(), m.getValue());
        }
        return out;
    }

    /** Which section holds the id a verification or crime carries (TP/OFIDT/EVP number, SH code, case code, vendor reg no, TTP no). */
    private static String kindOf(String id, String state) {
        for (String section : new String[]{"tp", "ofidt", "evp", "im", "ttp", "bottles", "cases", "vendors"}) {
            if (find(section, id, state) != null) {
                return section;
            }
        }
        return null;
    }

    private static JsonObject vendorByLocId(String venderId, String state) {
        for (Map.Entry<String, JsonElement> v : data.getAsJsonObject("vendors").entrySet()) {
            JsonObject o = v.getValue().getAsJsonObject();
            if (str(o, "venderId").equals(venderId) && inState(o, state)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject officer(String id) {
        for (JsonElement e : data.getAsJsonArray("officers")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Outlets listed for a yyyy-MM-dd date; the key TODAY is the current date. */
    private static JsonArray outletsOn(String date) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Map.Entry<String, JsonElement> d : data.getAsJsonObject("outlets").entrySet()) {
            if ((d.getKey().equals("TODAY") ? today : d.getKey()).equals(date)) {
                return d.getValue().getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    private static List<JsonObject> ttpChecks(String ttp) {
        return seeded(verifications, "ttp:" + ttp, data.getAsJsonObject("ttpChecking").get(ttp));
    }

    private static List<JsonObject> bottleChecks(String sh) {
        return seeded(verifications, "bottle:" + sh, data.getAsJsonObject("bottleVerifications").get(sh));
    }

    private static List<JsonObject> seeded(Map<String, List<JsonObject>> map, String key, JsonElement seed) {
        if (!map.containsKey(key)) {
            List<JsonObject> list = new ArrayList<>();
            if (seed != null) {
                for (JsonElement e : seed.getAsJsonArray()) {
                    list.add(e.getAsJsonObject());
                }
            }
            map.put(key, list);
        }
        return map.get(key);
    }

    private static JsonArray escorts(String ttp) {
        JsonObject all = data.getAsJsonObject("escorts");
        if (!all.has(ttp)) {
            all.add(ttp, new JsonArray());
        }
        return all.getAsJsonArray(ttp);
    }

    private static void keep(Map<String, List<JsonObject>> map, String key, JsonObject value) {
        if (!map.containsKey(key)) {
            map.put(key, new ArrayList<JsonObject>());
        }
        map.get(key).add(value);
    }

    /** Turns a list of row objects into {"status":"true", typeKey: typeValue, key: [column], ...}. */
    private static JsonObject columns(JsonElement rows, String typeKey, String typeValue, String... keys) {
        JsonObject out = obj("status", "true", typeKey, typeValue);
        for (String k : keys) {
            JsonArray col = new JsonArray();
            if (rows != null) {
                for (JsonElement r : rows.getAsJsonArray()) {
                    col.add(r.getAsJsonObject().get(k));
                }
            }
            out.add(k, col);
        }
        return out;
    }

    private static JsonElement member(JsonObject o, String key1, String key2) {
        JsonElement inner = o.get(key1);
        return inner == null || !inner.isJsonObject() ? null : inner.getAsJsonObject().get(key2);
    }

    /** A copy without server-side keys ("state") and the named ones. */
    private static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        c.remove("state");
        for (String k : drop) {
            c.remove(k);
        }
        return c;
    }

    /** "5-MAR-2024 3:7:9" (the app's form) as "yyyy-MM-dd HH:mm:ss". */
    private static String dateTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("d-MMM-yyyy H:m:s", Locale.ENGLISH).parse(text));
        } catch (Exception e) {
            return text;
        }
    }

    // --- JSON and HTTP helpers ---------------------------------------------------------------

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v == null ? null : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text == null ? "" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void answer(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 PNG of one colour picked from the Nowkarnama number. */
    private static byte[] photo(String number) throws IOException {
        int size = 64, rgb = number.hashCode() | 0x404040;
        byte[] rows = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            rows[i++] = 0;
            for (int x = 0; x < size; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(png, body.length);
        png.write(t);
        png.write(body);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
