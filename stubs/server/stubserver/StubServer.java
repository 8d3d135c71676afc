// Backend stand-in for the app's sales backend (the real one can't be had): every endpoint of RequestApiInterface plus QR URLs, uploads, the release APK and web pages.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * A small HTTP server (JDK com.sun.net.httpserver + Gson) with its state in memory, seeded from
 * the class-path resource /stubserver/seed.json. JSON replies are {"code","msg","data"} with HTTP
 * status 200: code 200 success, 3004 token unknown or expired, 3006 token replaced by a newer
 * login, 500 refused (msg says why). Every request except the login ones, the image code, files,
 * downloads and web pages needs header {@code token}. Run: {@code java stubserver.StubServer [port]}.
 */
public class StubServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final String APP = "api/mobileSales/app/", MSG = "api/group/app/mobileSales/",
            QR = "delivery.portal.example/qrcode/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Map<String, String> ROLES = Map.of("1202521", "置业顾问", "1202522", "销售经理",
            "1202527", "营销长");
    private static final String[] SIGN_CODES = {"1201501", "1201502", "1201503"};
    private static final Map<String, String> SIGN_NAMES = Map.of("1201501", "未签到", "1201502", "已签到",
            "1201503", "已签退");
    /** Message busCodes and their names; the first four are reminders, the last two to-dos. */
    private static final Map<String, String> BUS_TYPES = new LinkedHashMap<>();

    static {
        String[] types = {"1207501", "接待提醒", "1207502", "分配提醒", "1207503", "回收提醒", "1207504", "失效提醒",
                "1207505", "今日待办", "1207506", "逾期待办"};
        for (int i = 0; i < types.length; i += 2) {
            BUS_TYPES.put(types[i], types[i + 1]);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final Seed seed;
    private final Map<String, Seed.User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> imageCodes = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    /** Sign state per "phone|projectId": {status code, time}. */
    private final Map<String, String[]> signs = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private String lastImageKey;
    private HttpServer server;
    private ExecutorService pool;

    /** A logged-in token: its user and the tenant chosen at login. */
    private static class Session {
        final Seed.User user;
        final String tenantId;

        Session(Seed.User user, String tenantId) {
            this.user = user;
            this.tenantId = tenantId;
        }
    }

    /** An image or SMS code with its expiry; an image code is used once. */
    private static class Code {
        final String code;
        final LocalDateTime overdue;
        boolean used;

        Code(String code, LocalDateTime overdue) {
            this.code = code;
            this.overdue = overdue;
        }
    }

    private static class Upload {
        String name, type;
        byte[] bytes;
    }

    /** A request the stand-in refuses; becomes a JSON reply with this code and msg. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One HTTP reply. */
    private static class Out {
        final int status;
        final String type;
        final byte[] bytes;

        Out(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private StubServer() {
        seed = new Gson().fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        for (Seed.User u : seed.users) {
            users.put(u.phone, u);
        }
        for (Seed.Release r : seed.releases) {
            apks.put(r.file, apk(r));
        }
    }

    /** Starts the stand-in on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress(port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on " + s.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /* ---- read-only accessors for tests ---- */

    /** The SMS code last "sent" to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        Code c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    /** The code drawn into the image of the key, or null. */
    public synchronized String imageCode(String key) {
        Code c = imageCodes.get(key);
        return c == null ? null : c.code;
    }

    /** The code of the newest image code (the one the app shows). */
    public synchronized String lastImageCode() {
        return imageCode(lastImageKey);
    }

    /** The device record (PostUMParam fields) last reported by the user, or null. */
    public synchronized Map<String, String> deviceRecord(String phone) {
        return devices.get(phone);
    }

    /** Whether the message or notice is marked read. */
    public synchronized boolean isRead(String msgId) {
        return seed.messages.stream().anyMatch(m -> m.msgId.equals(msgId) && m.readState != 0);
    }

    /** The user's stored portrait URL. */
    public synchronized String portrait(String phone) {
        return users.get(phone).portrait;
    }

    /** The user's sign status code (1201501/2/3) at the project. */
    public synchronized String signStatus(String phone, String projectId) {
        return signOf(phone, projectId)[0];
    }

    /** The user's current project id and role code. */
    public synchronized String currentProject(String phone) {
        return users.get(phone).projectId;
    }

    public synchronized String roleCode(String phone) {
        return users.get(phone).roleCode;
    }

    /* ---- HTTP plumbing ---- */

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    query.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                try {
                    out = route(ex.getRequestMethod(), path, query, ex.getRequestHeaders().getFirst("token"),
                            ex.getRequestHeaders().getFirst("Content-Type"), body);
                } catch (Refusal r) {
                    out = reply(r.code, r.getMessage(), null);
                }
            }
        } catch (RuntimeException e) {
            out = reply(500, "服务器错误: " + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.bytes);
        }
    }

    private Out reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return new Out(200, "application/json;charset=UTF-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private Out ok(Object data) {
        return reply(200, "成功", data);
    }

    private static Refusal refuse(String msg) {
        return new Refusal(500, msg);
    }

    /** An ordered map from key, value pairs. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return TIME.format(LocalDateTime.now());
    }

    private Out route(String method, String path, Map<String, String> query, String token, String contentType,
                      byte[] body) throws Refusal {
        if ("GET".equals(method)) {
            if (path.equals(APP + "login/getImageCode")) {
                return ok(newImageCode());
            } else if (path.startsWith("download/")) {
                return serve(apks.get(path.substring(9)), "application/vnd.android.package-archive");
            } else if (path.startsWith("files/")) {
                Upload u = files.get(path.substring(6));
                return serve(u == null ? null : u.bytes, u == null ? null : u.type);
            } else if (!path.startsWith("api/") && !path.contains(QR)) {
                return page(path);
            }
        }
        JsonObject in = body.length > 0 && (contentType == null || !contentType.startsWith("multipart/"))
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        switch (path) {
            case APP + "login/sendMobileMsgCode":
                return sendSms(in);
            case APP + "login/validateCodeLogin":
                return ok(checkSms(in).tenants.stream()
                        .map(id -> map("busBusinessId", id, "busBusinessName", tenant(id).name))
                        .collect(Collectors.toList()));
            case APP + "login/selectBusBusinessLogin":
                return login(in);
            default:
                break;
        }
        Session s = session(token);
        Seed.User u = s.user;
        if (path.contains(QR)) {
            return qrcode(path.substring(path.indexOf(QR) + QR.length()));
        }
        switch (path) {
            case APP + "login/logout":
                sessions.remove(token);
                u.token = null;
                return reply(200, "已退出登录", null);
            case APP + "me/detail":
                return ok(userInfo(s, token));
            case APP + "me/sign": {
                Seed.Project p = need(str(in, "busProjectId"));
                return ok(map("signCode", signOf(u.phone, p.id)[0], "signFlag", p.signFlag));
            }
            case APP + "me/projectList":
                return ok(projects(s).stream().map(p -> map("busProjectId", p.id, "busProjectName", p.name,
                        "isChoose", p.id.equals(u.projectId))).collect(Collectors.toList()));
            case APP + "me/switchProject": {
                String id = str(in, "busProjectId");
                if (projects(s).stream().noneMatch(p -> p.id.equals(id))) {
                    throw refuse("无权切换到该项目");
                }
                u.projectId = id;
                return reply(200, "切换成功", null);
            }
            case APP + "me/switchRole":
                if (u.canSwitchRole != 1) {
                    throw refuse("当前账号不能切换角色");
                }
                u.roleCode = "1202521".equals(u.roleCode) ? "1202522" : "1202521";
                return reply(200, "已切换为" + ROLES.get(u.roleCode), null);
            case APP + "me/switchPortrait":
                if (empty(str(in, "portraitPath"))) {
                    throw refuse("头像地址不能为空");
                }
                u.portrait = str(in, "portraitPath");
                return reply(200, "修改成功", null);
            case APP + "me/businessChannelMenu":
                return ok(seed.applets == null ? null : seed.applets.get(s.tenantId));
            case APP + "user/ymDeviceToken": {
                Map<String, String> d = new LinkedHashMap<>();
                in.entrySet().forEach(e -> d.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
                devices.put(u.phone, d);
                return ok(null);
            }
            case APP + "sysAppVersion/androidVersion":
                return ok(version(query.get("currentVersion")));
            case MSG + "message/unread":
                return ok(unread(projectOf(in, u)));
            case MSG + "message/notice/salesList":
                return ok(notices(in, u));
            case MSG + "message/todo/salesList":
                return ok(todos(in, u));
            case MSG + "getSalesMessageBusType":
                return ok(busTypes());
            case "api/group/message/setRead":
                return setRead(in);
            case "api/imk/h5/login/submit":
                return ok(map("status", seed.qmyxPhones.contains(str(in, "phone")) ? 1 : 0,
                        "token", UUID.randomUUID().toString().replace("-", "")));
            case "api/channel/wechat/applet/member/getMemberInfo":
                if (u.member == null) {
                    throw refuse("当前账号不是渠道管家会员");
                }
                return ok(u.member);
            case APP + "sign/getSignInfo": {
                Seed.Project p = need(str(in, "busProjectId"));
                String[] sign = signOf(u.phone, p.id);
                return ok(map("signStatusCode", sign[0], "signStatusMsg", SIGN_NAMES.get(sign[0]),
                        "signTime", sign[1], "projectName", p.name));
            }
            case APP + "sign/memberSign":
                return sign(s, str(in, "busProjectId"));
            case "api/file/system/upload/resource/v2":
            case "upload":
                return upload(path, contentType, body);
            default:
                return reply(404, "接口不存在: " + path, null);
        }
    }

    /** The session of a token: 3004 when unknown or logged out, 3006 when a newer login replaced it. */
    private Session session(String token) throws Refusal {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new Refusal(3004, "登录已失效，请重新登录");
        }
        if (!token.equals(s.user.token)) {
            throw new Refusal(3006, "您的账号已在其他设备登录");
        }
        return s;
    }

    /* ---- login ---- */

    private Map<String, Object> newImageCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        LocalDateTime overdue = LocalDateTime.now().plusMinutes(5);
        imageCodes.put(key, new Code(code.toString(), overdue));
        lastImageKey = key;
        return map("imageCodeKey", key,
                "imageCodeData", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code.toString())),
                "overdueTime", TIME.format(overdue));
    }

    /** Draws the code with some noise lines into a 100x40 PNG. */
    private byte[] png(String code) {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF0F3F8));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(100), 150 + random.nextInt(100), 150 + random.nextInt(100)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(i)), 6 + i * 23, 29 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Out sendSms(JsonObject in) throws Refusal {
        String phone = str(in, "phone");
        Code image = imageCodes.get(str(in, "imageCodeKey"));
        if (image == null || image.used) {
            throw refuse("图片验证码已失效，请刷新");
        } else if (LocalDateTime.now().isAfter(image.overdue)) {
            throw refuse("图片验证码已过期，请刷新");
        } else if (!image.code.equalsIgnoreCase(str(in, "imageCode"))) {
            throw refuse("图片验证码错误");
        } else if (!users.containsKey(phone)) {
            throw refuse("该手机号未开通账号");
        }
        image.used = true;
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new Code(code, LocalDateTime.now().plusMinutes(5)));
        // No text message goes out here: the code is only printed to standard output and can be
        // read back through lastSmsCode, whereas the real backend delivers it to the phone by SMS.
        System.out.println("SMS " + phone + ": " + code);
        return reply(200, "验证码已发送", null);
    }

    /** The user whose phone and SMS code the request carries. */
    private Seed.User checkSms(JsonObject in) throws Refusal {
        Seed.User u = users.get(str(in, "phone"));
        Code sms = u == null ? null : smsCodes.get(u.phone);
        if (sms == null || !sms.code.equals(str(in, "msgCode"))) {
            throw refuse("短信验证码错误");
        } else if (LocalDateTime.now().isAfter(sms.overdue)) {
            throw refuse("短信验证码已过期");
        }
        return u;
    }

    private Out login(JsonObject in) throws Refusal {
        Seed.User u = checkSms(in);
        String tenantId = str(in, "busBusinessId");
        if (!u.tenants.contains(tenantId)) {
            throw refuse("请选择正确的业务");
        }
        smsCodes.remove(u.phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session(u, tenantId);
        sessions.put(token, s);
        u.token = token;
        List<Seed.Project> projects = projects(s);
        if (projects.stream().noneMatch(p -> p.id.equals(u.projectId))) {
            u.projectId = projects.isEmpty() ? null : projects.get(0).id;
        }
        return ok(map("token", token, "showCode", u.showCode));
    }

    /* ---- me ---- */

    private Map<String, Object> userInfo(Session s, String token) {
        Seed.User u = s.user;
        Seed.Project p = u.projectId == null ? null : project(u.projectId);
        return map("token", token, "showCode", u.showCode, "consultantName", u.name, "consultantUuid", u.id,
                "consultantPhone", u.phone, "consultantPortrait", u.portrait, "consultantRole", ROLES.get(u.roleCode),
                "consultantRoleCode", u.roleCode, "busProjectId", u.projectId, "busProjectName", p == null ? null : p.name,
                "signCode", p == null ? null : signOf(u.phone, p.id)[0], "signFlag", p == null ? 0 : p.signFlag,
                "canSwitchRole", u.canSwitchRole, "teamId", u.teamId);
    }

    private Seed.Tenant tenant(String id) {
        return seed.tenants.stream().filter(t -> t.id.equals(id)).findFirst().orElseThrow();
    }

    private Seed.Project project(String id) {
        return seed.projects.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    private Seed.Project need(String id) throws Refusal {
        Seed.Project p = id == null ? null : project(id);
        if (p == null) {
            throw refuse("项目不存在");
        }
        return p;
    }

    /** The user's projects within the tenant of the session. */
    private List<Seed.Project> projects(Session s) {
        return seed.projects.stream().filter(p -> p.tenantId.equals(s.tenantId) && s.user.projects.contains(p.id))
                .collect(Collectors.toList());
    }

    private Map<String, Object> version(String current) {
        Seed.Release newest = null;
        boolean usable = true;
        for (Seed.Release r : seed.releases) {
            if (newest == null || compareVersions(r.versionName, newest.versionName) > 0) {
                newest = r;
            }
            if (r.force && current != null && compareVersions(r.versionName, current) > 0) {
                usable = false;
            }
        }
        if (newest == null) {
            return null;
        }
        return map("versionName", newest.versionName, "currentVersionUseFlag", usable,
                "versionContent", newest.content, "versionDownLoadUrl", baseUrl() + "download/" + newest.file,
                "versionFileSize", String.format("%.1fKB", apks.get(newest.file).length / 1024.0),
                "versionPublishTime", newest.publishTime);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "")) : 0,
                    i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "")) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** A small zip (an APK is one) naming the release; no binary file is kept in the repository. */
    private static byte[] apk(Seed.Release r) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in release " + r.versionName + " of 移动销售 (" + r.publishTime + ")\n" + r.content)
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /* ---- messages ---- */

    /** The request's busProjectId, else the user's current project. */
    private static String projectOf(JsonObject in, Seed.User u) {
        String id = str(in, "busProjectId");
        return empty(id) ? u.projectId : id;
    }

    private Map<String, Object> unread(String projectId) {
        int remind = 0, todo = 0, notice = 0;
        for (Seed.Msg m : seed.messages) {
            if (m.projectId.equals(projectId) && m.readState == 0) {
                if ("1".equals(m.type)) {
                    remind++;
                } else if ("3".equals(m.type)) {
                    todo++;
                } else {
                    notice++;
                }
            }
        }
        return map("totalCount", remind + todo + notice, "todoCount", todo, "noticeCount", notice,
                "remindCount", remind);
    }

    /** The project's messages of the type (and busCodes, when given), newest first. */
    private List<Seed.Msg> messages(String projectId, String type, List<String> busTypes) {
        return seed.messages.stream()
                .filter(m -> m.projectId.equals(projectId) && m.type.equals(type)
                        && (busTypes.isEmpty() || busTypes.contains(m.busCode)))
                .sorted((a, b) -> b.sendTime.compareTo(a.sendTime)).collect(Collectors.toList());
    }

    /** Cuts the page asked for by in.page out of all and fills page (pageNum, pageSize, total). */
    private static List<Seed.Msg> page(List<Seed.Msg> all, JsonObject in, Map<String, Object> page) {
        JsonObject p = in.has("page") ? in.getAsJsonObject("page") : new JsonObject();
        int num = Math.max(1, p.has("pageNum") ? p.get("pageNum").getAsInt() : 1);
        int size = p.has("pageSize") && p.get("pageSize").getAsInt() > 0 ? p.get("pageSize").getAsInt() : 10;
        page.put("pageNum", num);
        page.put("pageSize", size);
        page.put("total", all.size());
        int from = Math.min(all.size(), (num - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> stateCount(List<Seed.Msg> all) {
        int unread = (int) all.stream().filter(m -> m.readState == 0).count();
        return map("totalCount", all.size(), "unReadCount", unread, "readCount", all.size() - unread);
    }

    /** One message as the app's list beans have it; a relative redirect is made absolute. */
    private Map<String, Object> item(Seed.Msg m) {
        Seed.Project p = project(m.projectId);
        String redirect = empty(m.androidRedirect) || m.androidRedirect.startsWith("http") ? m.androidRedirect
                : baseUrl() + m.androidRedirect;
        return map("msgId", m.msgId, "type", m.type, "busCode", m.busCode, "busTypeName", BUS_TYPES.get(m.busCode),
                "title", m.title, "content", m.content, "projectName", p == null ? null : p.name,
                "senderName", m.senderName, "sendTime", m.sendTime, "overTimeDetail", m.overTimeDetail,
                "readState", m.readState, "readTime", m.readTime, "androidRedirect", redirect);
    }

    private static List<String> busTypes(JsonObject in) {
        List<String> codes = new ArrayList<>();
        if (in.has("busType") && in.get("busType").isJsonArray()) {
            in.getAsJsonArray("busType").forEach(e -> codes.add(e.getAsString()));
        }
        return codes;
    }

    /** Notices newest first, the page slice grouped by yearMonth. */
    private Map<String, Object> notices(JsonObject in, Seed.User u) {
        List<Seed.Msg> all = messages(projectOf(in, u), "2", busTypes(in));
        Map<String, Object> page = new LinkedHashMap<>();
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Seed.Msg m : page(all, in, page)) {
            groups.computeIfAbsent(m.sendTime.substring(0, 7), k -> new ArrayList<>()).add(item(m));
        }
        List<Object> list = new ArrayList<>();
        groups.forEach((month, items) -> list.add(map("yearMonth", month, "todoList", items)));
        return map("page", page, "stateCount", stateCount(all), "list", list);
    }

    /** Reminders (type "1") or to-dos (type "3"), filtered by busType codes when given. */
    private Map<String, Object> todos(JsonObject in, Seed.User u) {
        String type = empty(str(in, "type")) ? "1" : str(in, "type");
        List<Seed.Msg> all = messages(projectOf(in, u), type, busTypes(in));
        Map<String, Object> page = new LinkedHashMap<>();
        List<Object> list = page(all, in, page).stream().map(this::item).collect(Collectors.toList());
        return map("page", page, "stateCount", stateCount(all), "list", list);
    }

    /** 全部 (every reminder code) and then each reminder code on its own. */
    private List<Object> busTypes() {
        List<String> reminders = new ArrayList<>(BUS_TYPES.keySet()).subList(0, 4);
        List<Object> types = new ArrayList<>();
        types.add(map("typeName", "全部", "typeVale", reminders));
        reminders.forEach(code -> types.add(map("typeName", BUS_TYPES.get(code), "typeVale", List.of(code))));
        return types;
    }

    private Out setRead(JsonObject in) throws Refusal {
        List<String> ids = new ArrayList<>();
        if (in.has("messageIdList")) {
            in.getAsJsonArray("messageIdList").forEach(e -> ids.add(e.getAsString()));
        }
        int state = in.has("readState") ? in.get("readState").getAsInt() : 1;
        int n = 0;
        for (Seed.Msg m : seed.messages) {
            if (ids.contains(m.msgId)) {
                m.readState = state;
                m.readTime = state == 0 ? null : now();
                n++;
            }
        }
        if (n == 0) {
            throw refuse("消息不存在");
        }
        return reply(200, "已读" + n + "条", null);
    }

    /* ---- QR and sign ---- */

    private Out qrcode(String id) throws Refusal {
        Seed.Qr qr = seed.qrcodes.stream().filter(q -> q.id.equals(id)).findFirst().orElseThrow(() -> refuse("无效的二维码"));
        return ok(map("qrcodeTypeCode", qr.typeCode, "qrcodeData", map("busProjectId", qr.projectId)));
    }

    private String[] signOf(String phone, String projectId) {
        return signs.getOrDefault(phone + "|" + projectId, new String[]{SIGN_CODES[0], null});
    }

    /** 未签到 -> 已签到 -> 已签退, only at one of the user's projects. */
    private Out sign(Session s, String projectId) throws Refusal {
        if (projects(s).stream().noneMatch(p -> p.id.equals(projectId))) {
            throw refuse("不是您所在的项目，不能签到");
        }
        String code = signOf(s.user.phone, projectId)[0];
        if (code.equals(SIGN_CODES[2])) {
            throw refuse("今日已签退");
        }
        String next = code.equals(SIGN_CODES[0]) ? SIGN_CODES[1] : SIGN_CODES[2];
        signs.put(s.user.phone + "|" + projectId, new String[]{next, now()});
        return reply(200, next.equals(SIGN_CODES[1]) ? "签到成功" : "签退成功", null);
    }

    /* ---- files and pages ---- */

    /** Stores every file part of the multipart body; upload/v2 replies one file, "upload" a list. */
    private Out upload(String path, String contentType, byte[] body) throws Refusal {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw refuse("需要 multipart/form-data 上传");
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        List<Object> stored = new ArrayList<>();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String fileName = header(headers, "filename=\"");
            if (fileName == null) {
                continue;
            }
            fileName = new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int dot = fileName.lastIndexOf('.');
            String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
            Upload u = new Upload();
            u.name = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? "" : "." + ext);
            String type = header(headers, "Content-Type: ");
            u.type = type == null ? "application/octet-stream" : type;
            u.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            files.put(u.name, u);
            stored.add(map("filePath", "files/" + u.name, "fileFullPath", baseUrl() + "files/" + u.name,
                    "fileName", fileName, "fileType", ext));
        }
        if (stored.isEmpty()) {
            throw refuse("没有上传文件");
        }
        return reply(200, "上传成功", path.equals("upload") ? stored : stored.get(0));
    }

    /** The value after prefix in the part headers (up to a quote or line end), or null. */
    private static String header(String headers, String prefix) {
        int i = headers.toLowerCase().indexOf(prefix.toLowerCase());
        if (i < 0) {
            return null;
        }
        String rest = headers.substring(i + prefix.length());
        return rest.split(prefix.endsWith("\"") ? "\"" : "\r\n", 2)[0].trim();
    }

    private static Out serve(byte[] bytes, String type) {
        return bytes == null ? new Out(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8))
                : new Out(200, type, bytes);
    }

    /** The web tabs and H5 pages: a small page naming the path. */
    private static Out page(String path) {
        String p = "/" + path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p + "</title></head>"
                + "<body><h1>" + p + "</h1><p>移动销售 stand-in page</p></body></html>";
        return new Out(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
