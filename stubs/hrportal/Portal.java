// Stand-in for the company's HR portal (see HrPortal.java): the data, the in-memory state and
// every call of shared/portal-api.md, each answer computed from the data and what the app posts.
package hrportal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static hrportal.HrPortal.at;
import static hrportal.HrPortal.day;
import static hrportal.HrPortal.parseDay;
import static hrportal.HrPortal.startOf;
import static hrportal.HrPortal.today;

final class Portal {
    /** Returned by call() for a call it doesn't know: the server answers 404. */
    static final Object UNKNOWN = new Object();

    // ---- the data file's shape ----
    static final class Data {
        List<Company> companies = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Shift> shifts = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        List<Training> trainings = new ArrayList<>();
        List<Reg> registrations = new ArrayList<>();
    }

    static final class Company {
        long id;
        String name;
        Map<String, String> settings; // absent: the company has no settings at all
    }

    static final class User {
        long id, idcompany, idusergroup, idmanager; // idmanager: the user deciding on registrations
        boolean active;
        String code, password, name, gid, category, chanel, title, shop, shopaddress,
                logoname, designby, logoapp, mainapp, imgurl;
        Date birthday;
        List<Long> shops = new ArrayList<>();
        transient String token; // current token, set by ValidLogin2
    }

    static final class Shop {
        long id, idcompany;
        String code, name;
    }

    static final class Shift {
        long id, idcompany;
        String code, name, fromtime, totime; // "HH:mm"
        boolean week, anual;
    }

    static final class Event {
        long id, idcompany;
        String title, note, url;
        Date createdate, enddate;
    }

    /** A node of a training tree: top level (parent 0) -> titles -> entries -> topic items. */
    static final class Training {
        long id, idcompany, parent;
        String display, note, url;
        boolean istopicquestion;
        Date fromdate, todate; // only top-level nodes need them
    }

    /** A working-day registration; approvedby / rejectedby: the deciding user's id, or 0. */
    static final class Reg {
        long id, iduser, idshift, approvedby, rejectedby;
        Date fromdate, todate;
        boolean isweek, isanual;

        boolean decided() {
            return approvedby != 0 || rejectedby != 0;
        }

        /** Approved, not rejected, neither week off nor annual leave. */
        boolean working() {
            return approvedby != 0 && rejectedby == 0 && !isweek && !isanual;
        }

        boolean covers(LocalDate d) {
            return fromdate.before(startOf(d.plusDays(1))) && !todate.before(startOf(d));
        }
    }

    /** A break event: going out (checkout) or coming back (checkin). */
    static final class Brk {
        long id, iduser;
        Date senddate;
        boolean checkout, checkin;
    }

    /** Posted by WorkingDayRegister (the app's WorkingDayRegisterModel, fields used here). */
    static final class RegBody {
        long iduser, idshift;
        String token;
        Date fromdate, todate;
        boolean isweek, isanual;
    }

    // ---- state (all access goes through the synchronized call()) ----
    private final Data data;
    private final Map<Long, Date> sentSteps = new HashMap<>(); // check step id -> when sent
    private final List<Brk> breaks = new ArrayList<>();
    private long nextRegId, nextBreakId = 1;

    Portal(Data data) {
        this.data = data;
        nextRegId = data.registrations.stream().mapToLong(r -> r.id).max().orElse(0) + 1;
        for (User u : data.users) if (u.shops == null) u.shops = new ArrayList<>();
    }

    synchronized Object call(String call, Map<String, String> q, String body) {
        switch (call) {
            // API_MAIN
            case "API_MAIN/ValidLogin1": return validLogin1(q.get("s"));
            case "API_MAIN/ValidLogin2": return validLogin2(q.get("un"), HrPortal.parseQuery(body).get("pd")); // pd in the form body
            case "API_MAIN/CheckTokenLogin": {
                User u = byCode(q.get("s"));
                return u == null || u.token == null ? "" : u.token;
            }
            // API_HR
            case "API_HR/GetEventsCount2": {
                User u = auth(q);
                return total(u == null ? 0 : events(u.idcompany, parseDay(q.get("sdate"))).size());
            }
            case "API_HR/GetEvents2": {
                User u = auth(q);
                return u == null ? List.of() : events(u.idcompany, parseDay(q.get("sdate")));
            }
            case "API_HR/GetTrainings": return trainings(q);
            case "API_HR/GetTrainingTitle":
            case "API_HR/GetTrainingDetails":
            case "API_HR/GetTrainingDetailsTopic": return trainingChildren(q, call.endsWith("Topic"));
            case "API_HR/GetCommon": return getCommon(q);
            case "API_HR/WorkingDayRegister_ReadAllCount": {
                User u = authBody(body);
                return total(u == null ? 0 : regsOf(u.id).stream().filter(r -> !r.decided()).count());
            }
            case "API_HR/GetUsersByManagerAndRegNewCount": {
                User u = authBody(body);
                return total(u == null ? 0 : usersWithNewRegs(u).size());
            }
            case "API_HR/GetUsersByManagerAndRegNew": {
                User u = authBody(body);
                return u == null ? List.of() : usersWithNewRegs(u).stream().map(x -> userRow(x, null)).toList();
            }
            case "API_HR/WorkingDayRegister": return register(body);
            case "API_HR/WorkingDayRegister_ReadAll": return readAll(body);
            case "API_HR/DataShift": return shifts(q);
            case "API_HR/WorkingDayRegister_ReadRegByIdUser": return readRegByIdUser(q, body);
            case "API_HR/WorkingDayRegister_ApproveReject": return approveReject(body);
            case "API_HR/WorkingDayRegister_ApproveAllByUser": return approveAll(q);
            case "API_HR/DataShop": {
                User u = auth(q);
                if (u == null) return List.of();
                return data.shops.stream().filter(s -> u.shops.contains(s.id))
                        .map(s -> row("id", s.id, "code", s.code, "name", s.name)).toList();
            }
            case "API_HR/ReportCheckingByIdShop": {
                User u = auth(q);
                if (u == null || !u.shops.contains(num(q, "idshop"))) return List.of();
                LocalDate t = today();
                return steps(regsOf(u.id).stream().filter(r -> r.working() && r.covers(t)).toList());
            }
            case "API_HR/ReportChecking": return reportChecking(q);
            case "API_HR/Checking": return checking(q);
            case "API_HR/ReportCheckingTakeBreaks": {
                User u = auth(q);
                if (u == null) return List.of();
                LocalDate d = parseDay(q.get("sdate"));
                return breaksOn(u.id, d).stream().map(b -> row("id", b.id, "iduser", b.iduser,
                        "senddate", b.senddate, "checkout", b.checkout, "checkin", b.checkin)).toList();
            }
            case "API_HR/CheckingTakeBreaks": return takeBreak(body);
            default: return UNKNOWN;
        }
    }

    // ---- sign in ----

    private String validLogin1(String code) {
        User u = byCode(code);
        return u != null && u.active ? u.code : "";
    }

    private Map<String, Object> validLogin2(String code, String password) {
        User u = byCode(code);
        if (u == null || !u.active || !Objects.equals(u.password, password)) return userModel(null);
        u.token = UUID.randomUUID().toString();
        return userModel(u);
    }

    /** The app's UserModel; text never null. null gives the "no such user" answer, id 0. */
    private Map<String, Object> userModel(User u) {
        if (u == null) u = new User();
        Company c = company(u.idcompany);
        return row("id", u.id, "idusergroup", u.idusergroup, "idcompany", u.idcompany,
                "code", nz(u.code), "name", nz(u.name), "chanel", nz(u.chanel), "category", nz(u.category),
                "title", nz(u.title), "imgurl", nz(u.imgurl), "company", c == null ? "" : nz(c.name),
                "token", nz(u.token), "gid", nz(u.gid), "shop", nz(u.shop), "shopaddress", nz(u.shopaddress),
                "logoname", nz(u.logoname), "designby", nz(u.designby), "logoapp", nz(u.logoapp),
                "mainapp", nz(u.mainapp));
    }

    // ---- events, trainings, settings, shifts ----

    /** Events open on day d, then the company's users whose birthday falls on d's day and month. */
    private List<Map<String, Object>> events(long idcompany, LocalDate d) {
        List<Map<String, Object>> rows = new ArrayList<>();
        data.events.stream()
                .filter(e -> e.idcompany == idcompany && openOn(e.createdate, e.enddate, d))
                .sorted(Comparator.comparing((Event e) -> e.createdate).thenComparingLong(e -> e.id))
                .forEach(e -> rows.add(row("id", e.id, "groupevent", "events", "title", e.title,
                        "note", nz(e.note), "note2", "", "url", nz(e.url),
                        "createdate", e.createdate, "enddate", e.enddate)));
        for (User u : data.users) {
            if (u.idcompany != idcompany || !u.active || u.birthday == null) continue;
            LocalDate b = day(u.birthday);
            if (b.getMonth() == d.getMonth() && b.getDayOfMonth() == d.getDayOfMonth())
                rows.add(row("id", u.id, "groupevent", "birthday", "title", "Sinh nhật " + u.name,
                        "note", "Chúc mừng sinh nhật!", "note2", u.code + " - " + nz(u.shop), "url", "",
                        "createdate", startOf(d), "enddate", startOf(d)));
        }
        return rows;
    }

    /** Open on d, by day; a missing bound is open-ended. */
    private static boolean openOn(Date from, Date to, LocalDate d) {
        return (from == null || !day(from).isAfter(d)) && (to == null || !day(to).isBefore(d));
    }

    private Object trainings(Map<String, String> q) {
        long idcompany = num(q, "idcompany");
        if (!companyToken(idcompany, q.get("token"))) return List.of();
        LocalDate d = parseDay(q.get("sdate"));
        return data.trainings.stream()
                .filter(t -> t.idcompany == idcompany && t.parent == 0 && openOn(t.fromdate, t.todate, d))
                .map(this::trainingRow).toList();
    }

    /** Children of node id: titles, entries (same shape as trainings) or topic items (id, display). */
    private Object trainingChildren(Map<String, String> q, boolean topic) {
        long idcompany = num(q, "idcompany");
        if (!companyToken(idcompany, q.get("token"))) return List.of();
        long id = num(q, "id");
        return data.trainings.stream()
                .filter(t -> t.idcompany == idcompany && t.parent == id && id != 0)
                .map(t -> topic ? row("id", t.id, "display", t.display) : trainingRow(t)).toList();
    }

    private Map<String, Object> trainingRow(Training t) {
        return row("id", t.id, "display", t.display, "note", nz(t.note), "url", nz(t.url),
                "istopicquestion", t.istopicquestion);
    }

    private String getCommon(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return "Error: Phiên đăng nhập không hợp lệ.";
        String para = nz(q.get("para"));
        Company c = company(u.idcompany);
        String value = c == null || c.settings == null ? null : c.settings.get(para);
        return value == null ? "Error: Không có thiết lập " + para + "." : value;
    }

    private Object shifts(Map<String, String> q) {
        long idcompany = num(q, "idcompany");
        if (!companyToken(idcompany, q.get("token"))) return List.of();
        LocalDate d = parseDay(q.get("sdate"));
        return data.shifts.stream().filter(s -> s.idcompany == idcompany)
                .map(s -> row("id", s.id, "code", s.code, "name", s.name,
                        "fromtime", at(d, LocalTime.parse(s.fromtime)), "totime", at(d, LocalTime.parse(s.totime)),
                        "week", s.week, "anual", s.anual)).toList();
    }

    // ---- registrations ----

    private Map<String, Object> register(String body) {
        RegBody b;
        try {
            b = HrPortal.IN.fromJson(body, RegBody.class);
        } catch (RuntimeException e) {
            return result(false, "Dữ liệu không hợp lệ.");
        }
        User u = b == null ? null : tokenUser(b.iduser, b.token);
        if (u == null) return result(false, "Phiên đăng nhập không hợp lệ.");
        if (b.fromdate == null || b.todate == null) return result(false, "Thiếu [Từ giờ] hoặc [Đến giờ].");
        if (b.todate.before(b.fromdate)) return result(false, "[Đến giờ] không được nhỏ hơn [Từ giờ].");
        if (b.idshift != 0 && data.shifts.stream().noneMatch(s -> s.id == b.idshift && s.idcompany == u.idcompany))
            return result(false, "Ca làm việc không tồn tại.");
        // One registration a day, keyed by the day of fromdate (a period form's span stays one).
        Reg r = regOn(u.id, day(b.fromdate));
        if (r != null && r.approvedby != 0) return result(false, "Ngày đã được duyệt, không thể đăng ký lại.");
        if (r != null && r.rejectedby != 0) return result(false, "Ngày đã bị từ chối, không thể đăng ký lại.");
        if (r == null) {
            r = new Reg();
            r.id = nextRegId++;
            r.iduser = u.id;
            data.registrations.add(r);
        }
        r.fromdate = b.fromdate;
        r.todate = b.todate;
        r.idshift = b.idshift;
        r.isweek = b.isweek;
        r.isanual = b.isanual;
        return result(true, "Đăng ký thành công.");
    }

    /** Seven rows, today..today+6: that day's registration, or id 0 at the day's 00:00. */
    private Object readAll(String body) {
        User u = authBody(body);
        if (u == null) return List.of();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate d = today().plusDays(i);
            Reg r = regOn(u.id, d);
            if (r != null) {
                rows.add(regRow(r));
            } else {
                rows.add(userRow(u, startOf(d)));
            }
        }
        return rows;
    }

    private Object readRegByIdUser(Map<String, String> q, String body) {
        User approver = authBody(body);
        User target = user(num(q, "iduser"));
        if (approver == null || target == null || target.idmanager != approver.id
                || (q.containsKey("idcompany") && target.idcompany != num(q, "idcompany"))) return List.of();
        return regsOf(target.id).stream().map(this::regRow).toList();
    }

    private Map<String, Object> approveReject(String body) {
        JsonObject o = json(body);
        User approver = tokenUser(jLong(o, "iduser"), jStr(o, "token"));
        if (approver == null) return result(false, "Phiên đăng nhập không hợp lệ.");
        // The app's ApproveRejectAPIModel has setters setIsapprove / setIsreject: accept either spelling.
        boolean approve = jBool(o, "isapprove") || jBool(o, "isapproved");
        boolean reject = jBool(o, "isreject") || jBool(o, "isrejected");
        Reg r = data.registrations.stream().filter(x -> x.id == jLong(o, "id")).findFirst().orElse(null);
        User owner = r == null ? null : user(r.iduser);
        if (owner == null || owner.idmanager != approver.id)
            return result(false, "Bạn không quản lý đăng ký này.");
        if (r.decided()) return result(false, "Đăng ký đã được xử lý.");
        if (approve == reject) return result(false, "Hãy chọn duyệt hoặc từ chối.");
        if (approve) r.approvedby = approver.id;
        else r.rejectedby = approver.id;
        return result(true, approve ? "Đã duyệt." : "Đã từ chối.");
    }

    /** No token in this call: only checks that iduser manages iduserreg. */
    private Map<String, Object> approveAll(Map<String, String> q) {
        User approver = user(num(q, "iduser"));
        User owner = user(num(q, "iduserreg"));
        Map<String, Object> m;
        if (approver == null || owner == null || owner.idmanager != approver.id) {
            m = result(false, "Bạn không quản lý người dùng này.");
            m.put("total", 0);
            return m;
        }
        int n = 0;
        for (Reg r : regsOf(owner.id)) {
            if (!r.decided()) {
                r.approvedby = approver.id;
                n++;
            }
        }
        m = result(true, "Đã duyệt " + n + " đăng ký.");
        m.put("total", n);
        return m;
    }

    /** Users managed by manager who have undecided registrations. */
    private List<User> usersWithNewRegs(User manager) {
        return data.users.stream().filter(u -> u.idmanager == manager.id
                && regsOf(u.id).stream().anyMatch(r -> !r.decided())).toList();
    }

    /** A RegisterWorkDayAPIModel row without a registration (id 0): the user, no enddate. */
    private Map<String, Object> userRow(User u, Date fromdate) {
        return row("id", 0L, "iduser", u.id, "username", u.name, "usercode", u.code, "fromdate", fromdate,
                "isweek", false, "isanual", false, "isgroup", false, "shiftcode", "",
                "isapproved", false, "isrejected", false, "userapproved", "", "userrejected", "");
    }

    private Map<String, Object> regRow(Reg r) {
        User u = user(r.iduser);
        Shift s = data.shifts.stream().filter(x -> x.id == r.idshift).findFirst().orElse(null);
        User ap = user(r.approvedby), rj = user(r.rejectedby);
        return row("id", r.id, "iduser", r.iduser, "username", u.name, "usercode", u.code,
                "fromdate", r.fromdate, "enddate", r.todate, "isweek", r.isweek, "isanual", r.isanual,
                "isgroup", r.idshift != 0, "shiftcode", s == null ? "" : s.code,
                "isapproved", r.approvedby != 0, "isrejected", r.rejectedby != 0,
                "userapproved", ap == null ? "" : ap.name, "userrejected", rj == null ? "" : rj.name);
    }

    private List<Reg> regsOf(long iduser) {
        return data.registrations.stream().filter(r -> r.iduser == iduser)
                .sorted(Comparator.comparing((Reg r) -> r.fromdate).thenComparingLong(r -> r.id)).toList();
    }

    /** The user's registration of day d (the day of its fromdate), or null. */
    private Reg regOn(long iduser, LocalDate d) {
        return regsOf(iduser).stream().filter(r -> day(r.fromdate).equals(d)).findFirst().orElse(null);
    }

    // ---- check steps ----

    /** Each working registration gives "check in" (id = regId*10+1) then "check out" (regId*10+2). */
    private List<Map<String, Object>> steps(List<Reg> regs) {
        Date now = new Date();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Reg r : regs) {
            for (int k = 1; k <= 2; k++) {
                long id = r.id * 10 + k;
                Date valid = k == 1 ? r.fromdate : r.todate;
                Date sent = sentSteps.get(id);
                boolean late = k == 1 && sent == null && now.getTime() > valid.getTime() + 30 * 60_000L;
                rows.add(row("id", id, "idregister_workingday", r.id, "iduser", r.iduser,
                        "type", k == 1 ? "check in" : "check out", "datevalid", valid, "senddate", sent,
                        "status", sent == null ? "Chưa chấm công" : "Đã chấm công", "serverdate", now,
                        "invalidcheckin", late, "invalidcheckout", false,
                        "msg", late ? "Bạn đã trễ giờ check in quá 30 phút." : ""));
            }
        }
        return rows;
    }

    /**
     * Days from the 1st of sdate's month to sdate, oldest first. To keep it simple a registration
     * spanning several days gives its steps once, on the day of its fromdate.
     */
    private Object reportChecking(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return List.of();
        LocalDate to = parseDay(q.get("sdate"));
        LocalDate from = to.withDayOfMonth(1);
        return steps(regsOf(u.id).stream().filter(r -> r.working()
                && !day(r.fromdate).isBefore(from) && !day(r.fromdate).isAfter(to)).toList());
    }

    private Map<String, Object> checking(Map<String, String> q) {
        User u = auth(q);
        if (u == null) return result(false, "Phiên đăng nhập không hợp lệ.");
        long idreg = num(q, "idreg"), id = num(q, "id");
        Reg r = data.registrations.stream().filter(x -> x.id == idreg).findFirst().orElse(null);
        if (r == null || r.iduser != u.id || !r.working()) return result(false, "Đăng ký làm việc không hợp lệ.");
        if (id != idreg * 10 + 1 && id != idreg * 10 + 2) return result(false, "Bước chấm công không hợp lệ.");
        boolean out = id == idreg * 10 + 2; // the step id says which step it is
        String type = nz(q.get("type")).isBlank() ? (out ? "check out" : "check in") : q.get("type");
        if (sentSteps.containsKey(id)) return result(false, "Bạn đã " + type + " rồi.");
        if (out && !sentSteps.containsKey(idreg * 10 + 1)) return result(false, "Bạn chưa check in.");
        sentSteps.put(id, new Date());
        return result(true, "Chấm công thành công.");
    }

    // ---- breaks ----

    private List<Brk> breaksOn(long iduser, LocalDate d) {
        return breaks.stream().filter(b -> b.iduser == iduser && day(b.senddate).equals(d))
                .sorted(Comparator.comparing((Brk b) -> b.senddate).thenComparingLong(b -> b.id)).toList();
    }

    /** Out or back, now. Whether the user is out is judged from today's breaks only. */
    private Map<String, Object> takeBreak(String body) {
        JsonObject o = json(body);
        User u = tokenUser(jLong(o, "iduser"), jStr(o, "token"));
        if (u == null) return result(false, "Phiên đăng nhập không hợp lệ.");
        boolean goOut = jBool(o, "checkout"), comeBack = jBool(o, "checkin");
        if (goOut == comeBack) return result(false, "Hãy chọn ra ca hoặc vào ca.");
        List<Brk> today = breaksOn(u.id, today());
        boolean isOut = !today.isEmpty() && today.get(today.size() - 1).checkout;
        if (comeBack && !isOut) return result(false, "Bạn chưa ra ca.");
        if (goOut && isOut) return result(false, "Bạn đang ở ngoài ca.");
        Brk b = new Brk();
        b.id = nextBreakId++;
        b.iduser = u.id;
        b.senddate = new Date();
        b.checkout = goOut;
        b.checkin = comeBack;
        breaks.add(b);
        return result(true, "Đã ghi nhận.");
    }

    // ---- tokens ----

    /** The user named by iduser, when token is their current one (and idcompany, if given, theirs). */
    private User auth(Map<String, String> q) {
        User u = tokenUser(num(q, "iduser"), q.get("token"));
        if (u != null && q.containsKey("idcompany") && u.idcompany != num(q, "idcompany")) return null;
        return u;
    }

    /** A body that is the app's UserModel: its id and token. */
    private User authBody(String body) {
        JsonObject o = json(body);
        return tokenUser(jLong(o, "id"), jStr(o, "token"));
    }

    private User tokenUser(long iduser, String token) {
        User u = user(iduser);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    /** With only idcompany: the current token of any user of that company. */
    private boolean companyToken(long idcompany, String token) {
        return token != null && data.users.stream().anyMatch(u -> u.idcompany == idcompany && token.equals(u.token));
    }

    // ---- lookups and small helpers ----

    private User user(long id) {
        if (id == 0) return null;
        return data.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private User byCode(String code) {
        return code == null ? null : data.users.stream().filter(u -> code.equals(u.code)).findFirst().orElse(null);
    }

    private Company company(long id) {
        return data.companies.stream().filter(c -> c.id == id).findFirst().orElse(null);
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> total(long n) {
        return row("total", n);
    }

    static Map<String, Object> result(boolean ok, String msg) {
        return row("success", ok, "msg", msg);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static long num(Map<String, String> q, String name) {
        try {
            return Long.parseLong(q.getOrDefault(name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static long jLong(JsonObject o, String name) {
        try {
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String jStr(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static boolean jBool(JsonObject o, String name) {
        try {
            return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
