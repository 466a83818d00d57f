/*
 * Stand-in server for the app's API (not the real server): the books of
 * network/ApiService.java and their state in memory. Every answer is computed from that state
 * and the request; all scalars go out as JSON strings, the payload under "date".
 *
 * 车费规则（InsertTrip_detail 返回）：InMoneys = 自 InsertTrip 起每开始一个 30 分钟计 1.00 元；
 * OutMoneys = 行程轨迹（各点间球面距离之和）超过 3 公里后，每开始 1 公里计 1.00 元。车费 = 两者之和。
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * answer hands a book name and the request's parameters to one handler and returns its map: msg
 * "success" with any extra keys, or msg "error" with only describe. answer and image take the
 * object lock, so no two requests change state at once. One counter, next, numbers users, trips,
 * records, posts, comments, reports, messages and stored images. A trip goes from state "1" at
 * InsertTrip to "2" at UpdateTrip, which parks the bike at its last point, then to "999" at
 * DoneTrip, which adds ride points and a message. Posts stay hidden until upforumflag, and wallet
 * records until Updatew_s confirms them; the paged lists run newest first, ten a page.
 */
final class Books {

    private static final int PAGE_SIZE = 10;

    static final class User {
        String id, tel, nickname, name = "", imageurl = "", balance = "0.00", idNo = "", idPhoto = "";
    }

    static final class Bike {
        String code;
        double x, y;
    }

    static final class Trip {
        String id, userid, bike, fromname, endname = "", state = "1", addtime, mileage = "", moneys = "", payway = "";
        long start = System.currentTimeMillis();
        List<double[]> points = new ArrayList<>();
    }

    static final class Record {
        String id, userid, type, moneys, payway, paytime, useraccount, comment, addtime;
        boolean done;
    }

    static final class Post {
        String id, userid, board, contents, addtime;
        int look;
        boolean visible;
        List<String> images = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>();
    }

    static final class Comment {
        String id, postId, userid, parentId, contents, addtime;
    }

    /** 报修（kind "repair"）与开锁/停车上报（kind "unlock"）。 */
    static final class Report {
        String id, kind, type, contents, userid, bike, addtime;
        List<String> images = new ArrayList<>();
    }

    // 起始数据（data.json）
    private final String deposit;
    private final int signupScore, rideScore;
    private final Map<String, String> boards = new LinkedHashMap<>();
    private final List<String> repairTypes = new ArrayList<>();
    private final Map<String, String> news = new LinkedHashMap<>();
    private final String splash;

    // 运行时状态
    private int seq;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Bike> bikes = new LinkedHashMap<>();
    private final Map<String, Trip> trips = new LinkedHashMap<>();
    private final Map<String, Record> records = new LinkedHashMap<>();
    private final List<String[]> scores = new ArrayList<>();      // {userid, score, comment, addtime}
    private final List<String[]> messages = new ArrayList<>();    // {Id, userid ("" = 所有人), title, contents, addtime}
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Report> reports = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    Books(JsonObject data) {
        deposit = data.get("deposit").getAsString();
        signupScore = data.get("signupScore").getAsInt();
        rideScore = data.get("rideScore").getAsInt();
        for (JsonElement e : data.getAsJsonArray("bikes")) {
            Bike b = new Bike();
            b.code = e.getAsJsonObject().get("Bicyclecode").getAsString();
            b.x = e.getAsJsonObject().get("coordinateX").getAsDouble();
            b.y = e.getAsJsonObject().get("coordinateY").getAsDouble();
            bikes.put(b.code, b);
        }
        for (JsonElement e : data.getAsJsonArray("boards")) {
            boards.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("repairTypes")) {
            repairTypes.add(e.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("news").entrySet()) {
            news.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            messages.add(new String[]{next(), "", m.get("title").getAsString(), m.get("contents").getAsString(),
                    m.get("addtime").getAsString()});
        }
        String png = data.has("splash") ? data.get("splash").getAsString() : "";
        splash = png.isEmpty() ? null : "splash.png";
        if (splash != null) {
            images.put(splash, Base64.getMimeDecoder().decode(png));
        }
    }

    synchronized byte[] image(String name) {
        return images.get(name);
    }

    synchronized Map<String, Object> answer(String book, Map<String, String> q, String host) {
        switch (book) {
            case "Sendsms": return sendSms(q);
            case "Login": return login(q);
            case "UpdateMemberSingle": return updateMember(q);
            case "upimages": return uploadImage(q);
            case "BindCard": return bindCard(q);
            case "GetBicycle": return getBicycles();
            case "InsertTrip": return insertTrip(q);
            case "InsertTrip_detail": return insertTripDetail(q);
            case "UpdateTrip": return updateTrip(q);
            case "DoneTrip": return doneTrip(q);
            case "Insertw_s": return insertRecord(q);
            case "Updatew_s": return confirmRecord(q);
            case "Updatebalance": return updateBalance(q);
            case "Getdeposit": return ok("押金金额", "moneys", deposit);
            case "GetMyTrip": return getTrips(q);
            case "GetMyTrip_detail": return getTripDetail(q);
            case "GetMywallet": return getWallet(q);
            case "GetMyScore": return getScores(q);
            case "GetMyMessage": return getMessages(q);
            case "MessageSingle": return getMessage(q);
            case "Getnews": return getNews(q);
            case "Getimage": return getImage(host);
            case "GetRepairtype": return getRepairTypes();
            case "InsertRepair": return insertReport(q, "repair", arg(q, "type"), arg(q, "Contents"), "Repairid");
            case "InsertUnlock": return insertReport(q, "unlock", arg(q, "type"), arg(q, "contents"), "Uid");
            case "GetForumBoard": return getBoards();
            case "GetForum": return getForums(q);
            case "GetForumSingle": return getForum(q);
            case "InsertForum": return insertForum(q);
            case "upforumflag": return showForum(q);
            case "InsertForum_detail": return insertComment(q);
            case "InsertFabulous": return like(q);
            case "DeleteForum": return deleteForum(q);
            case "GetMyforumre": return getReplies(q, true);
            case "GetforumreForme": return getReplies(q, false);
            default: return fail("没有这个接口：" + book);
        }
    }

    // ---------- 账户 ----------

    private Map<String, Object> sendSms(Map<String, String> q) {
        if (!arg(q, "tel").matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        return arg(q, "code").matches("\\d{6}") ? ok("验证码已发送") : fail("验证码格式不正确");
    }

    /** 按手机号登录；未知手机号即注册新用户。 */
    private Map<String, Object> login(Map<String, String> q) {
        String tel = arg(q, "Username");
        if (!tel.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        User u = userByTel(tel);
        if (u == null) {
            u = new User();
            u.id = next();
            u.tel = tel;
            u.nickname = "用户" + tel.substring(7);
            users.put(u.id, u);
            scores.add(new String[]{u.id, "+" + signupScore, "注册赠送", now()});
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userid", u.id);
        d.put("name", u.name);
        d.put("nickname", u.nickname);
        d.put("tel", u.tel);
        d.put("imageurl", u.imageurl);
        d.put("balance", u.balance);
        d.put("Score", String.valueOf(scoreOf(u.id)));
        d.put("authentication", u.name.isEmpty() || u.idNo.isEmpty() || u.idPhoto.isEmpty() ? "0" : "1");
        d.put("OnlyNumber", String.format("YQ%06d", Integer.parseInt(u.id)));
        return ok("登录成功", "date", d);
    }

    private Map<String, Object> updateMember(Map<String, String> q) {
        User u = users.get(arg(q, "Userid"));
        String type = arg(q, "Type"), code = arg(q, "Code").trim();
        if (u == null) {
            return fail("用户不存在");
        }
        if (code.isEmpty()) {
            return fail("内容不能为空");
        }
        switch (type) {
            case "nickname": u.nickname = code; break;
            case "name": u.name = code; break;
            case "tel":
                User other = userByTel(code);
                if (!code.matches("1\\d{10}") || other != null && other != u) {
                    return fail("手机号无效或已被使用");
                }
                u.tel = code;
                break;
            case "IDNo":
                String error = idNoError(code);
                if (error != null) {
                    return fail(error);
                }
                u.idNo = code.toUpperCase();
                break;
            default: return fail("不能修改的字段：" + type);
        }
        return ok("修改成功");
    }

    /** 保存 Base64 图片于 /upload/<序号>.jpg，并按 Type 挂到用户、帖子或上报上。 */
    private Map<String, Object> uploadImage(Map<String, String> q) {
        User u = users.get(arg(q, "Userid"));
        String type = arg(q, "Type"), target = arg(q, "Commentid");
        if (u == null) {
            return fail("用户不存在");
        }
        List<String> into = null;
        switch (type) {
            case "imageurl":
            case "Idphoto":
                break;
            case "forumphoto":
                Post p = posts.get(target);
                if (p == null || !p.userid.equals(u.id)) {
                    return fail("帖子不存在：" + target);
                }
                into = p.images;
                break;
            case "Repairphoto":
            case "Unlockphoto":
                Report r = reports.get(target);
                if (r == null || !r.kind.equals(type.equals("Repairphoto") ? "repair" : "unlock")) {
                    return fail("上报记录不存在：" + target);
                }
                into = r.images;
                break;
            default:
                return fail("未知的图片类型：" + type);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(arg(q, "code"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return fail("图片数据无效");
        }
        String name = next() + ".jpg", path = "~/upload/" + name;
        images.put(name, bytes);
        if (into != null) {
            into.add(path);
        } else if (type.equals("imageurl")) {
            u.imageurl = path;
        } else {
            u.idPhoto = path;
        }
        return ok("上传成功");
    }

    private Map<String, Object> bindCard(Map<String, String> q) {
        String error = idNoError(arg(q, "IDNo").trim());
        return error == null ? ok("身份证号有效") : fail(error);
    }

    /** 18 位居民身份证号：6 位地区码、有效的出生日期、3 位顺序码、ISO 7064 MOD 11-2 校验位。 */
    static String idNoError(String id) {
        if (!id.matches("[1-9]\\d{16}[0-9Xx]")) {
            return "身份证号应为18位（末位可为X）";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            Date birth = f.parse(id.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return "身份证号中的出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证号中的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17)) ? null : "身份证号校验位不正确";
    }

    // ---------- 地图与骑行 ----------

    /** 没有进行中行程的车；坐标带六位小数（MainActivity 以 %.6f 对照点中的车）。 */
    private Map<String, Object> getBicycles() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Bike b : bikes.values()) {
            if (openTripOf(b.code, null) == null) {
                rows.add(row("coordinateX", String.format(Locale.ROOT, "%.6f", b.x), "coordinateY", String.format(Locale.ROOT, "%.6f", b.y), "Bicyclecode", b.code));
            }
        }
        return ok("成功", "date", rows);
    }

    private Map<String, Object> insertTrip(Map<String, String> q) {
        User u = users.get(arg(q, "userid"));
        Bike b = bikes.get(arg(q, "bicyclecode"));
        if (u == null || b == null) {
            return fail(u == null ? "用户不存在" : "车辆不存在");
        }
        if (openTripOf(null, u.id) != null || openTripOf(b.code, null) != null) {
            return fail("您或该车辆已有进行中的行程");
        }
        Trip t = new Trip();
        t.id = next();
        t.userid = u.id;
        t.bike = b.code;
        t.fromname = arg(q, "fromname");
        t.addtime = now();
        double[] from = point(arg(q, "fromcoordinate"), arg(q, "endcoordinate"));
        t.points.add(from != null ? from : new double[]{b.x, b.y});
        trips.put(t.id, t);
        return ok("开锁成功", "Tid", t.id, "bicyclecode", b.code);
    }

    /** 记下一个轨迹点，返回按文件头规则算出的当前车费。 */
    private Map<String, Object> insertTripDetail(Map<String, String> q) {
        Trip t = trip(q, "1");
        double[] p = point(arg(q, "coordinateX"), arg(q, "coordinateY"));
        if (t == null || p == null) {
            return fail(t == null ? "没有进行中的行程" : "坐标无效");
        }
        t.points.add(p);
        long halfHours = (System.currentTimeMillis() - t.start) / (30 * 60 * 1000L) + 1;
        double extraKm = Math.max(0, Math.ceil((pathMetres(t) - 3000) / 1000));
        return ok("成功", "InMoneys", money(halfHours), "OutMoneys", money(extraKm));
    }

    /** 结束骑行：行程变为 "2"（未付款），车停在终点。 */
    private Map<String, Object> updateTrip(Map<String, String> q) {
        Trip t = trip(q, "1");
        if (t == null) {
            return fail("没有进行中的行程");
        }
        double[] p = point(arg(q, "coordinateX"), arg(q, "coordinateY"));
        if (p != null && !Arrays.equals(p, t.points.get(t.points.size() - 1))) {
            t.points.add(p);
        }
        t.state = "2";
        t.endname = arg(q, "endname");
        t.mileage = arg(q, "mileage");
        double[] end = t.points.get(t.points.size() - 1);
        Bike b = bikes.get(t.bike);
        b.x = end[0];
        b.y = end[1];
        return ok("行程已结束");
    }

    /** 付款完成：行程变为 "999"，加骑行积分，发一条消息。 */
    private Map<String, Object> doneTrip(Map<String, String> q) {
        Trip t = trip(q, "2");
        if (t == null) {
            return fail("没有待付款的行程");
        }
        t.state = "999";
        t.moneys = arg(q, "Moneys");
        t.payway = arg(q, "payway");
        if (!arg(q, "mileage").isEmpty()) {
            t.mileage = arg(q, "mileage");
        }
        scores.add(new String[]{t.userid, "+" + rideScore, "完成骑行", now()});
        messages.add(new String[]{next(), t.userid, "行程已完成",
                "您的行程（" + t.fromname + " - " + t.endname + "）已支付" + t.moneys + "元（" + t.payway + "）。", now()});
        return ok("支付成功");
    }

    private Map<String, Object> getTrips(Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Trip t : trips.values()) {
            if (t.userid.equals(arg(q, "userid"))) {
                rows.add(0, row("Id", t.id, "state", t.state, "addtime", t.addtime, "fromname", t.fromname, "endname", t.endname));
            }
        }
        return page(rows, q, "成功");
    }

    private Map<String, Object> getTripDetail(Map<String, String> q) {
        Trip t = trips.get(arg(q, "Tripid"));
        if (t == null || !t.userid.equals(arg(q, "userid"))) {
            return fail("行程不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (double[] p : t.points) {
            rows.add(row("coordinateX", String.valueOf(p[0]), "coordinateY", String.valueOf(p[1])));
        }
        return ok("成功", "Allmileage", String.valueOf(Math.round(pathMetres(t))), "date", rows);
    }

    // ---------- 钱包、积分、消息 ----------

    private Map<String, Object> insertRecord(Map<String, String> q) {
        User u = users.get(arg(q, "userid"));
        String type = arg(q, "type");
        Double moneys = number(arg(q, "moneys"));
        if (u == null) {
            return fail("用户不存在");
        }
        String comment = type.equals("Deposit") ? "押金充值" : type.equals("Trip") ? "骑行消费" : type.equals("Refund") ? "押金退还" : null;
        if (comment == null || moneys == null || moneys < 0) {
            return fail("类型或金额无效");
        }
        if (type.equals("Refund") && u.balance.equals("0.00")) {
            return fail("没有可退还的押金");
        }
        Record r = new Record();
        r.id = next();
        r.userid = u.id;
        r.type = type;
        r.moneys = money(moneys);
        r.payway = arg(q, "payway");
        r.paytime = arg(q, "paytime");
        r.useraccount = arg(q, "useraccount");
        r.comment = arg(q, "comment").isEmpty() ? comment : arg(q, "comment");
        r.addtime = now();
        records.put(r.id, r);
        return ok("已记录", "wsid", r.id);
    }

    /** 确认一条钱包记录；退款确认后押金归零。 */
    private Map<String, Object> confirmRecord(Map<String, String> q) {
        Record r = records.get(arg(q, "wsid"));
        if (r == null || !r.userid.equals(arg(q, "userid"))) {
            return fail("记录不存在");
        }
        if (r.done) {
            return fail("该记录已确认");
        }
        r.done = true;
        if (r.type.equals("Refund")) {
            users.get(r.userid).balance = "0.00";
        }
        return ok("已确认");
    }

    private Map<String, Object> updateBalance(Map<String, String> q) {
        User u = users.get(arg(q, "userid"));
        Double balance = number(arg(q, "balance"));
        if (u == null || balance == null || balance < 0) {
            return fail(u == null ? "用户不存在" : "金额无效");
        }
        u.balance = money(balance);
        return ok("押金已更新");
    }

    private Map<String, Object> getWallet(Map<String, String> q) {
        User u = users.get(arg(q, "userid"));
        if (u == null) {
            return fail("用户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Record r : records.values()) {
            if (r.done && r.userid.equals(u.id)) {
                rows.add(0, row("moneys", r.moneys, "comment", r.comment, "addtime", r.addtime));
            }
        }
        Map<String, Object> reply = page(rows, q, "成功");
        reply.put("Deposit", u.balance);
        return reply;
    }

    private Map<String, Object> getScores(Map<String, String> q) {
        String userid = arg(q, "userid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] s : scores) {
            if (s[0].equals(userid)) {
                rows.add(0, row("score", s[1], "comment", s[2], "addtime", s[3]));
            }
        }
        Map<String, Object> reply = page(rows, q, "成功");
        reply.put("Deposit", String.valueOf(scoreOf(userid)));
        return reply;
    }

    private Map<String, Object> getMessages(Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] m : messages) {
            if (m[1].isEmpty() || m[1].equals(arg(q, "userid"))) {
                rows.add(0, row("Id", m[0], "title", m[2], "addtime", m[4], "contents", m[3]));
            }
        }
        return page(rows, q, "成功");
    }

    private Map<String, Object> getMessage(Map<String, String> q) {
        for (String[] m : messages) {
            if (m[0].equals(arg(q, "id"))) {
                return ok("成功", "date", row("title", m[2], "addtime", m[4], "contents", m[3]));
            }
        }
        return fail("消息不存在");
    }

    private Map<String, Object> getNews(Map<String, String> q) {
        String title = arg(q, "type");
        return news.containsKey(title) ? ok("成功", "date", row("title", title, "contents", news.get(title)))
                : fail("暂无“" + title + "”的内容");
    }

    /** 开屏广告：图片的绝对地址按请求的 Host 拼出。 */
    private Map<String, Object> getImage(String host) {
        if (splash == null) {
            return fail("暂无广告");
        }
        return ok("成功", "date", Collections.singletonList(row("imageurl", "http://" + host + "/upload/" + splash)));
    }

    // ---------- 上报 ----------

    private Map<String, Object> getRepairTypes() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String name : repairTypes) {
            rows.add(row("name", name));
        }
        return ok("成功", "date", rows);
    }

    /** InsertRepair（type 为报修类型）与 InsertUnlock（type 为 unlock 或 unparked）。 */
    private Map<String, Object> insertReport(Map<String, String> q, String kind, String type, String contents, String idKey) {
        User u = users.get(arg(q, "userid"));
        String bike = arg(q, "bicyclecode");
        boolean typeOk = kind.equals("repair") ? repairTypes.contains(type) : type.equals("unlock") || type.equals("unparked");
        if (u == null || !typeOk || !bikes.containsKey(bike)) {
            return fail(u == null ? "用户不存在" : !typeOk ? "类型无效：" + type : "车辆编号不存在");
        }
        Report r = new Report();
        r.id = next();
        r.kind = kind;
        r.type = type;
        r.contents = contents;
        r.userid = u.id;
        r.bike = bike;
        r.addtime = now();
        reports.put(r.id, r);
        return ok("提交成功，感谢您的反馈", idKey, r.id);
    }

    // ---------- 社区 ----------

    private Map<String, Object> getBoards() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : boards.entrySet()) {
            rows.add(row("id", e.getKey(), "name", e.getValue()));
        }
        return ok("成功", "date", rows);
    }

    /** type 为板块 id 或 "全部"；Isu "0" 只列本人的帖子。 */
    private Map<String, Object> getForums(Map<String, String> q) {
        String type = arg(q, "type"), userid = arg(q, "userid");
        boolean mine = arg(q, "Isu").equals("0");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.visible && (type.equals("全部") || p.board.equals(type)) && (!mine || p.userid.equals(userid))) {
                rows.add(0, postRow(p, userid));
            }
        }
        return ok("成功", "date", rows);
    }

    /** 一个帖子及其楼层评论；每次查看浏览数加一。 */
    private Map<String, Object> getForum(Map<String, String> q) {
        Post p = posts.get(arg(q, "id"));
        if (p == null || !p.visible) {
            return fail("帖子不存在或已删除");
        }
        p.look++;
        List<Map<String, Object>> relist = new ArrayList<>();
        for (Comment c : comments) {
            if (c.postId.equals(p.id) && c.parentId == null) {
                List<Map<String, Object>> second = new ArrayList<>();
                for (Comment r : comments) {
                    if (c.id.equals(r.parentId)) {
                        second.add(row("nickname", users.get(r.userid).nickname, "contents", r.contents));
                    }
                }
                User w = users.get(c.userid);
                relist.add(row("Reid", c.id, "imageurl", w.imageurl, "nickname", w.nickname, "addtime", c.addtime,
                        "floot", String.valueOf(relist.size() + 1), "contents", c.contents, "secondRe", second));
            }
        }
        Map<String, Object> post = postRow(p, arg(q, "userid"));
        post.put("Relist", relist);
        return ok("成功", "date", Collections.singletonList(post));
    }

    /** 新帖先不可见，upforumflag 之后才列出。 */
    private Map<String, Object> insertForum(Map<String, String> q) {
        User u = users.get(arg(q, "userid"));
        String board = arg(q, "type"), contents = arg(q, "contents").trim();
        if (u == null || !boards.containsKey(board) || contents.isEmpty()) {
            return fail(u == null ? "用户不存在" : contents.isEmpty() ? "请输入内容" : "板块不存在");
        }
        Post p = new Post();
        p.id = next();
        p.userid = u.id;
        p.board = board;
        p.contents = contents;
        p.addtime = now();
        posts.put(p.id, p);
        return ok("已提交", "fid", p.id);
    }

    private Map<String, Object> showForum(Map<String, String> q) {
        Post p = posts.get(arg(q, "commentid"));
        if (p == null || !p.userid.equals(arg(q, "userid"))) {
            return fail("帖子不存在");
        }
        p.visible = true;
        return ok("发帖成功");
    }

    /** isf "0"：新楼层；isf "1"：回复 itmid 那条楼层评论。 */
    private Map<String, Object> insertComment(Map<String, String> q) {
        User u = users.get(arg(q, "userid"));
        Post p = posts.get(arg(q, "forumid"));
        String contents = arg(q, "contents").trim();
        if (u == null || p == null || !p.visible || contents.isEmpty()) {
            return fail(u == null ? "用户不存在" : contents.isEmpty() ? "请输入内容" : "帖子不存在或已删除");
        }
        String parent = null;
        if (arg(q, "isf").equals("1")) {
            for (Comment c : comments) {
                if (c.id.equals(arg(q, "itmid")) && c.postId.equals(p.id) && c.parentId == null) {
                    parent = c.id;
                }
            }
            if (parent == null) {
                return fail("要回复的评论不存在");
            }
        }
        Comment c = new Comment();
        c.id = next();
        c.postId = p.id;
        c.userid = u.id;
        c.parentId = parent;
        c.contents = contents;
        c.addtime = now();
        comments.add(c);
        return ok(parent == null ? "评论成功" : "回复成功");
    }

    private Map<String, Object> like(Map<String, String> q) {
        User u = users.get(arg(q, "userid"));
        Post p = posts.get(arg(q, "contactid"));
        if (u == null || p == null || !p.visible) {
            return fail(u == null ? "用户不存在" : "帖子不存在或已删除");
        }
        return p.likes.add(u.id) ? ok("点赞成功") : fail("您已经赞过了");
    }

    private Map<String, Object> deleteForum(Map<String, String> q) {
        Post p = posts.remove(arg(q, "id"));
        if (p == null) {
            return fail("帖子不存在或已删除");
        }
        comments.removeIf(c -> c.postId.equals(p.id));
        return ok("删除成功");
    }

    /** mine：本人发出的评论与回复；否则：别人在本人帖子下的评论与回复。 */
    private Map<String, Object> getReplies(Map<String, String> q, boolean mine) {
        String userid = arg(q, "userid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment c : comments) {
            Post p = posts.get(c.postId);
            if (p.visible && (mine ? c.userid.equals(userid) : p.userid.equals(userid) && !c.userid.equals(userid))) {
                User w = users.get(c.userid);
                String title = p.contents.length() > 15 ? p.contents.substring(0, 15) + "…" : p.contents;
                rows.add(0, row("Fromforumid", p.id, "imageurl", w.imageurl.isEmpty() ? "暂无数据" : w.imageurl,
                        "nickname", w.nickname, "addtime", c.addtime, "contents", c.contents, "Fromforumtitle", title, "forumtype", boards.get(p.board)));
            }
        }
        return page(rows, q, "成功");
    }

    private Map<String, Object> postRow(Post p, String viewer) {
        User w = users.get(p.userid);
        List<Map<String, Object>> imagelist = new ArrayList<>();
        for (String path : p.images) {
            imagelist.add(row("imageurl", path));
        }
        int count = 0; // 楼层评论数（不含楼中回复），帖子详情返回时也只按楼层加
        for (Comment c : comments) {
            count += c.postId.equals(p.id) && c.parentId == null ? 1 : 0;
        }
        return row("Id", p.id, "nickname", w.nickname, "imageurl", w.imageurl, "addtime", p.addtime, "contents", p.contents,
                "type", boards.get(p.board), "look", String.valueOf(p.look), "zan", String.valueOf(p.likes.size()),
                "comment", String.valueOf(count), "iszan", p.likes.contains(viewer) ? "1" : "0", "imagelist", imagelist);
    }

    // ---------- 工具 ----------

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String describe, Object... extra) {
        Map<String, Object> m = row("msg", "success", "describe", describe);
        m.putAll(row(extra));
        return m;
    }

    private static Map<String, Object> fail(String describe) {
        return row("msg", "error", "describe", describe);
    }

    /** 第 page 页（从 1 起，每页 10 条）；超出末页为失败，第 1 页无数据为成功的空列表。 */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> q, String describe) {
        Double n = number(arg(q, "page"));
        int page = n == null || n < 1 ? 1 : n.intValue(), from = (page - 1) * PAGE_SIZE;
        if (page > 1 && from >= rows.size()) {
            return fail("没有更多数据");
        }
        return ok(describe, "date", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
    }

    private static String arg(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double[] point(String x, String y) {
        Double lng = number(x), lat = number(y);
        return lng == null || lat == null ? null : new double[]{lng, lat};
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private User userByTel(String tel) {
        for (User u : users.values()) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    private int scoreOf(String userid) {
        int total = 0;
        for (String[] s : scores) {
            total += s[0].equals(userid) ? Integer.parseInt(s[1].replace("+", "")) : 0;
        }
        return total;
    }

    /** 某车（bike 非空）或某用户（userid 非空）进行中的行程。 */
    private Trip openTripOf(String bike, String userid) {
        for (Trip t : trips.values()) {
            if (t.state.equals("1") && (bike == null || t.bike.equals(bike)) && (userid == null || t.userid.equals(userid))) {
                return t;
            }
        }
        return null;
    }

    /** 属于请求中 userid、处于 state 的行程 Tripid。 */
    private Trip trip(Map<String, String> q, String state) {
        Trip t = trips.get(arg(q, "Tripid"));
        return t != null && t.userid.equals(arg(q, "userid")) && t.state.equals(state) ? t : null;
    }

    /** 轨迹各点（经度, 纬度）间的球面距离之和，单位米。 */
    private static double pathMetres(Trip t) {
        double sum = 0;
        for (int i = 1; i < t.points.size(); i++) {
            double[] a = t.points.get(i - 1), b = t.points.get(i);
            double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
            sum += 2 * 6371000 * Math.asin(Math.sqrt(h));
        }
        return sum;
    }
}
