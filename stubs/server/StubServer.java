// Stands in for the app's server: an in-memory server seeded from seed.json that answers each tranCode.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final String[] FIELDS = {"id", "pMerId", "name", "merType", "merLogo", "busiCode", "provinceId", "cityId", "areaId",
            "provinceName", "cityName", "areaName", "detailAddress", "latitude", "longitude", "merPhone", "busiLicImage",
            "merUrl", "contacts", "telephone", "advImages"};
    static final String[] EDITABLE = {"busiCode", "provinceId", "cityId", "areaId", "detailAddress", "latitude", "longitude",
            "merPhone", "busiLicImage", "merUrl", "contacts", "telephone", "merLogo", "advImages"};
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    static class Fail extends RuntimeException {
        final int status;

        Fail(String msg) { this(msg, 200); }

        Fail(String msg, int status) {
            super(msg);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Region id to name, over provinces, cities and counties of the app's assets/area.json. */
    private final Map<String, String> regionNames = new HashMap<>();
    private final Path uploadDir;
    private int uploads;

    private StubServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            JsonObject m = e.getAsJsonObject();
            for (String f : FIELDS) if (!m.has(f)) m.addProperty(f, "");
            m.addProperty("password", md5(s(m, "password")));
            merchants.put(s(m, "id"), m);
        }
        for (JsonElement e : seed.getAsJsonArray("coupons")) coupons.add(e.getAsJsonObject());
        JsonObject area = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/server/area.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : area.getAsJsonArray("body")) {
            JsonObject province = e.getAsJsonObject();
            regionNames.put(s(province, "provinceId"), s(province, "provinceName"));
            for (JsonElement c : province.getAsJsonArray("citys")) {
                JsonObject city = c.getAsJsonObject();
                regionNames.put(s(city, "cityId"), s(city, "cityName"));
                for (JsonElement a : city.getAsJsonArray("counties"))
                    regionNames.put(s(a.getAsJsonObject(), "countyId"), s(a.getAsJsonObject(), "countyName"));
            }
        }
        uploadDir = Files.createTempDirectory("stub-server");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8182);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/")) parseMultipart(body, type, p, files);
        else parseForm(new String(body, StandardCharsets.UTF_8), p);
        String code = p.get("tranCode");
        Map<String, Object> r = new LinkedHashMap<>();
        int status = 200;
        Object data = null;
        r.put("tranCode", code);
        r.put("resCode", "0000");
        r.put("resMsg", "成功");
        try {
            data = work(code == null ? "" : code, p, files);
        } catch (Fail f) {
            r.put("resCode", "9999");
            r.put("resMsg", f.getMessage());
            if (f.status != 200) {
                status = f.status;
                r = Map.of("error", f.getMessage());
            }
        }
        if (status == 200) {
            r.put("sid", p.get("sid"));
            r.put("data", data);
        }
        byte[] out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object work(String code, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        switch (code) {
            case "Login": {
                JsonObject m = merchants.get(p.get("userName"));
                if (m == null || !s(m, "password").equalsIgnoreCase(p.get("userPassword"))) throw new Fail("账号或密码错误");
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, s(m, "id"));
                JsonObject u = new JsonObject();
                u.addProperty("id", s(m, "id"));
                u.addProperty("merType", s(m, "merType"));
                u.addProperty("merLogo", s(m, "merLogo"));
                u.addProperty("merName", s(m, "name"));
                p.put("sid", sid);
                return u;
            }
            case "PwdModify": {
                JsonObject m = merchants.get(p.get("userName"));
                if (m == null) throw new Fail("账号不存在");
                if (!s(m, "password").equalsIgnoreCase(p.get("oldPassword"))) throw new Fail("原密码错误");
                m.addProperty("password", p.get("newPassword"));
                return null;
            }
            case "UploadImage": {
                byte[] file = files.get("file");
                if (file == null) throw new Fail("未收到上传的文件");
                String folder = p.getOrDefault("imagePath", "");
                String path = "upload/" + (folder.isEmpty() ? "images" : folder) + "/" + (++uploads) + ext(p.get("file.filename"));
                Files.createDirectories(uploadDir.resolve(path).getParent());
                Files.write(uploadDir.resolve(path), file);
                return "/" + path;
            }
            case "MainMerList":
            case "SubMerList": {
                JsonArray a = new JsonArray();
                for (JsonObject m : merchants.values()) {
                    if (code.equals("MainMerList") ? s(m, "merType").equals("MER") : s(m, "pMerId").equals(p.get("merId"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", s(m, "id"));
                        o.addProperty("name", s(m, "name"));
                        a.add(o);
                    }
                }
                return a;
            }
            case "MerInfo":
            case "SubMerInfo": {
                JsonObject m = merchants.get(p.get("merId"));
                if (m == null) throw new Fail("商户不存在");
                JsonObject o = new JsonObject();
                for (String f : FIELDS) o.add(f, m.get(f));
                return o;
            }
            case "AddSubMerInfo": {
                String id = p.getOrDefault("merId", "");
                if (id.isEmpty() || merchants.containsKey(id)) throw new Fail("商户号已存在");
                if (!merchants.containsKey(p.get("pMerId"))) throw new Fail("总店不存在");
                JsonObject m = new JsonObject();
                for (String f : FIELDS) m.addProperty(f, "");
                m.addProperty("id", id);
                m.addProperty("pMerId", p.get("pMerId"));
                m.addProperty("merType", "SUB");
                m.addProperty("password", p.getOrDefault("userPassword", ""));
                fill(m, p);
                merchants.put(id, m);
                return null;
            }
            case "UpdateSubMerInfo": {
                JsonObject m = merchants.get(p.get("merId"));
                if (m == null) throw new Fail("商户不存在");
                if (p.get("userPassword") != null && !p.get("userPassword").isEmpty()) m.addProperty("password", p.get("userPassword"));
                fill(m, p);
                return null;
            }
            case "UsedCoupon":
            case "UsedCoupon2": {
                String merId = sessions.get(p.get("sid"));
                if (merId == null) throw new Fail("请先登录");
                JsonObject c = coupons.stream().filter(x -> s(x, "password").equals(p.get("password"))).findFirst()
                        .orElseThrow(() -> new Fail("核销码不存在"));
                if (!s(c, "merId").isEmpty()) throw new Fail("该券已使用");
                c.addProperty("merId", merId);
                c.addProperty("clDatetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                return hx(c);
            }
            case "MerUsedCoupons": {
                String type = p.getOrDefault("couponType", "");
                List<JsonObject> used = new ArrayList<>();
                for (JsonObject c : coupons)
                    if (s(c, "merId").equals(p.get("merId")) && (type.isEmpty() || s(c, "couponType").equals(type))) used.add(c);
                used.sort(Comparator.comparing((JsonObject c) -> s(c, "clDatetime")).reversed());
                String page = p.getOrDefault("pageNum", ""), per = p.getOrDefault("perPageNum", "");
                if (!page.isEmpty() && !per.isEmpty()) {
                    int n = Integer.parseInt(per), from = Math.min(used.size(), (Integer.parseInt(page) - 1) * n);
                    used = used.subList(from, Math.min(used.size(), from + n));
                }
                JsonArray a = new JsonArray();
                for (JsonObject c : used) a.add(hx(c));
                return a;
            }
            default:
                throw new Fail("未知的交易码: " + code, 404);
        }
    }

    private void fill(JsonObject m, Map<String, String> p) {
        if (p.get("merName") != null) m.addProperty("name", p.get("merName"));
        for (String k : new String[]{"province", "city", "area"})
            if (p.get(k + "Id") != null) m.addProperty(k + "Name", regionNames.getOrDefault(p.get(k + "Id"), ""));
        for (String f : EDITABLE) if (p.get(f) != null) m.addProperty(f, p.get(f));
    }

    private JsonObject hx(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"password", "clDatetime", "couponName", "couponType", "user"}) o.addProperty(f, s(c, f));
        JsonObject m = merchants.get(s(c, "merId"));
        o.addProperty("merName", m == null ? "" : s(m, "name"));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String ext(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".png" : fileName.substring(dot);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseForm(String body, Map<String, String> p) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attr(head, "filename");
            if (fileName != null) {
                files.put(name, bytes);
                p.put(name + ".filename", fileName);
            } else p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
