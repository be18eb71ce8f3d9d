// Stub server standing in for the app's API server and the book source sites: this part is the
// API server. Paths are those of network/Api and HttpApi, reply shapes those JsonParse reads:
// every reply is {"status", "msg", "data"}, "200" on success; all answers are computed from
// data/books.json and data/api.json plus the shelves and logs kept in StubServer.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
class Api {

    static StubServer.Reply answer(String path, Map<String, String> q) {
        Map<String, Object> api = StubServer.api();
        switch (path) {
            case "/api/book/info": {
                Map<String, Object> book = find(q.get("title"), q.get("author"));
                if (book == null) return fail("没有找到该书籍");
                List<Object> top = new ArrayList<>();
                for (Map<String, Object> b : related(book)) top.add(item(b, "title", "author", "icon"));
                return ok(map("info", info(book, firstSite(book)), "toplist", top));
            }
            case "/api/book/sources": {
                Map<String, Object> book = find(q.get("title"), q.get("author"));
                if (book == null) return fail("没有找到该书籍");
                List<Object> all = new ArrayList<>();
                for (Map<String, Object> src : (List<Map<String, Object>>) book.get("sources")) {
                    all.add(info(book, StubServer.site((String) src.get("site"))));
                }
                return ok(page(all, q, "pageSize"));
            }
            case "/api/book/search": {
                String key = q.get("title").trim();
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> b : sorted(StubServer.books(), "clicks")) {
                    if (((String) b.get("title")).contains(key) || ((String) b.get("author")).contains(key)) {
                        found.add(info(b, firstSite(b)));
                    }
                }
                return ok(page(found, q, "searchPageSize"));
            }
            case "/api/book/hot": {
                List<Object> hot = new ArrayList<>();
                for (Map<String, Object> b : sorted(StubServer.books(), "clicks").subList(0, Math.min(5, StubServer.books().size()))) {
                    hot.add(map("bookName", b.get("title"), "authorName", b.get("author")));
                }
                return ok(hot);
            }
            case "/api/shelf/list": {
                String phone = q.get("phone_code");
                List<Object> list = new ArrayList<>();
                for (String aid : StubServer.shelf(phone)) {
                    Map<String, Object> b = byAid(aid);
                    list.add(info(b, firstSite(b)));
                }
                return ok(map("createtime", "" + StubServer.shelfCreated(phone), "list", list));
            }
            case "/api/shelf/update": {
                List<String> aids = new ArrayList<>();
                for (String aid : q.get("aids").split(",")) {
                    if (aid.trim().isEmpty()) continue;
                    if (byAid(aid.trim()) == null) return fail("书籍不存在");
                    aids.add(aid.trim());
                }
                List<String> shelf = StubServer.shelfOf(q.get("phone_code"));
                synchronized (shelf) {
                    shelf.removeAll(aids);
                    if ("add".equals(q.get("type"))) shelf.addAll(aids);
                }
                return ok(map());
            }
            case "/api/log/report":
                StubServer.log(q);
                return ok(map());
            case "/api/ad/click":
            case "/api/ad/show":
            case "/api/pay/status":
                return ok(map());
            case "/api/group/tree": {
                Map<String, Object> tree = (Map<String, Object>) api.get("tree");
                if (!tree.get("pid").equals(q.get("pid"))) return fail("分组不存在");
                Map<String, Object> data = map();
                List<Map<String, Object>> groups = (List<Map<String, Object>>) tree.get("groups");
                for (int i = 0; i < groups.size(); i++) {
                    Map<String, Object> g = groups.get(i);
                    List<Object> sub = new ArrayList<>();
                    for (Map<String, Object> s : (List<Map<String, Object>>) g.get("sub")) {
                        sub.add(map("group_id", s.get("group_id"), "name", s.get("name")));
                    }
                    data.put("group_" + i, map("group_id", g.get("group_id"), "name", g.get("name"), "sub", sub));
                }
                return ok(data);
            }
            case "/api/group/books": {
                List<Map<String, Object>> books = groupBooks(q.get("group_id"));
                if (books == null) return fail("分组不存在");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : books) {
                    Map<String, Object> m = item(b, "title", "author", "icon");
                    m.put("description", b.get("intro"));
                    m.put("mark_score", "" + b.get("clicks"));
                    list.add(m);
                }
                return ok(page(list, q, "pageSize"));
            }
            case "/api/choose/list": {
                Map<String, Object> choose = (Map<String, Object>) api.get("choose");
                Map<String, Object> ranks = (Map<String, Object>) api.get("ranks");
                if (ranks.get("id").equals(q.get("id"))) {
                    return ok(map("group_0", map("sub", ranks.get("sub"))));
                }
                if (!choose.get("pid").equals(q.get("pid"))) return fail("分组不存在");
                Map<String, Object> data = map();
                for (String key : new String[]{"group_0", "group_1"}) {
                    List<Object> sub = new ArrayList<>();
                    for (Map<String, Object> s : (List<Map<String, Object>>) choose.get(key)) {
                        Map<String, Object> m = new LinkedHashMap<>(s);
                        List<Object> txt = new ArrayList<>();
                        List<Map<String, Object>> books = groupBooks((String) s.get("group_id"));
                        for (Map<String, Object> b : books.subList(0, Math.min(4, books.size()))) {
                            txt.add(item(b, "title", "author", "icon"));
                        }
                        m.put("txtlist", txt);
                        sub.add(m);
                    }
                    data.put(key, map("sub", sub));
                }
                return ok(data);
            }
            case "/api/app/version":
                return version(q);
        }
        if (path.startsWith("/download/")) return download(path.substring(10));
        String[] p = path.split("/");
        if (p.length >= 4 && p[1].equals("api")) {
            String kind = path.substring(5, path.lastIndexOf('/'));
            String sort = (String) ((Map<String, Object>) api.get("recommendSort")).get(kind);
            List<Object> groups = (List<Object>) ((Map<String, Object>) api.get("sexGroups")).get(p[p.length - 1]);
            if (sort == null || groups == null) return null;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : sorted(StubServer.books(), sort)) {
                if (groups.contains(b.get("group"))) list.add(item(b, "title", "author", "icon"));
            }
            return ok(list);
        }
        return null;
    }

    /** Latest version check ("version" given) or the ad-free days (no "version"). */
    private static StubServer.Reply version(Map<String, String> q) {
        Map<String, Object> api = StubServer.api();
        if (!q.containsKey("version")) return ok(map("newsdate", api.get("adFreeDays")));
        Map<String, Object> v = (Map<String, Object>) api.get("version");
        if (compare((String) v.get("versionName"), q.get("version")) <= 0) return fail("当前已经是最新版本");
        byte[] file = updateFile((String) v.get("versionName"));
        return ok(map("url", StubServer.apiBase() + "/download/" + v.get("file"), "desc", v.get("desc"),
                "status", v.get("status"), "size", String.format("%.2fM", file.length / 1048576.0), "versionName", v.get("versionName")));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int w = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != w) return u < w ? -1 : 1;
        }
        return 0;
    }

    private static StubServer.Reply download(String name) {
        Map<String, Object> v = (Map<String, Object>) StubServer.api().get("version");
        if (!name.equals(v.get("file"))) return null;
        return new StubServer.Reply(200, "application/vnd.android.package-archive", updateFile((String) v.get("versionName")));
    }

    /** The update package: a zip (as an apk is) holding a version note and 64 KB of filler. */
    private static byte[] updateFile(String versionName) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
            zip.setLevel(0);
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
            zip.write(("versionName=" + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/filler.bin"));
            byte[] filler = new byte[65536];
            for (int i = 0; i < filler.length; i++) filler[i] = (byte) (i * 31 >> 3);
            zip.write(filler);
            zip.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Books of a group id: a channel (tree group), a genre (tree sub) or a list of data "lists". */
    private static List<Map<String, Object>> groupBooks(String id) {
        Map<String, Object> api = StubServer.api();
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> rule = (Map<String, Object>) ((Map<String, Object>) api.get("lists")).get(id);
        if (rule != null) {
            for (Map<String, Object> b : sorted(StubServer.books(), (String) rule.get("sort"))) {
                if (rule.get("finished") == null || rule.get("finished").equals(b.get("finished"))) out.add(b);
            }
            return out;
        }
        for (Map<String, Object> g : (List<Map<String, Object>>) ((Map<String, Object>) api.get("tree")).get("groups")) {
            String field = g.get("group_id").equals(id) ? "group" : null;
            for (Map<String, Object> s : (List<Map<String, Object>>) g.get("sub")) {
                if (s.get("group_id").equals(id)) field = "genre";
            }
            if (field == null) continue;
            for (Map<String, Object> b : sorted(StubServer.books(), "clicks")) {
                if (("" + b.get(field)).equals(id)) out.add(b);
            }
            return out;
        }
        return null;
    }

    /** Books sorted by a field: "aid" ascending, "time" newest first, numbers largest first. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> books, final String field) {
        List<Map<String, Object>> l = new ArrayList<>(books);
        l.sort(new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                if (field.equals("aid")) return Long.compare(Long.parseLong((String) a.get("aid")), Long.parseLong((String) b.get("aid")));
                if (field.equals("time")) return ((String) b.get("time")).compareTo((String) a.get("time"));
                return Long.compare(((Number) b.get(field)).longValue(), ((Number) a.get(field)).longValue());
            }
        });
        return l;
    }

    /** Other books of the same channel first, then the rest, at most six. */
    private static List<Map<String, Object>> related(Map<String, Object> book) {
        List<Map<String, Object>> same = new ArrayList<>(), other = new ArrayList<>();
        for (Map<String, Object> b : sorted(StubServer.books(), "clicks")) {
            if (b != book) (b.get("group").equals(book.get("group")) ? same : other).add(b);
        }
        same.addAll(other);
        return same.subList(0, Math.min(6, same.size()));
    }

    private static Map<String, Object> find(String title, String author) {
        for (Map<String, Object> b : StubServer.books()) {
            if (b.get("title").equals(title) && b.get("author").equals(author)) return b;
        }
        return null;
    }

    private static Map<String, Object> byAid(String aid) {
        for (Map<String, Object> b : StubServer.books()) {
            if (b.get("aid").equals(aid)) return b;
        }
        return null;
    }

    private static Map<String, Object> firstSite(Map<String, Object> book) {
        return StubServer.site((String) ((List<Map<String, Object>>) book.get("sources")).get(0).get("site"));
    }

    private static String cover(Map<String, Object> book, Map<String, Object> site) {
        return StubServer.base((String) site.get("host")) + "/cover/" + Sites.source(book, site).get("bid") + ".png";
    }

    /** A short list entry of a book; "icon" is its cover. */
    private static Map<String, Object> item(Map<String, Object> b, String... keys) {
        Map<String, Object> m = map();
        for (String k : keys) {
            m.put(k, k.equals("icon") ? cover(b, firstSite(b)) : b.get(k));
        }
        return m;
    }

    /** The InfoBean JSON of a book in one source site. */
    private static Map<String, Object> info(Map<String, Object> book, Map<String, Object> site) {
        Map<String, Object> src = Sites.source(book, site);
        Map<String, Object> m = map("aid", book.get("aid"), "bookID", src.get("bid"), "bookName", book.get("title"),
                "authorName", book.get("author"), "sourceName", site.get("name"), "pictureUrl", cover(book, site),
                "lable", book.get("label"), "presentation", book.get("intro"), "kindID", src.get("kid"),
                "txt_id", src.get("bid"), "domainPc", StubServer.base((String) site.get("host")),
                "domainWap", StubServer.base((String) site.get("host")));
        for (String k : Arrays.asList("pcBookUrlReg", "pcChapterUrlReg", "wapChapterUrlReg", "listChapterReg", "chapterContentReg")) {
            m.put(k, site.get(k));
        }
        return m;
    }

    /** Page "page" (1-based, default 1) of a list, with the page size data api.json gives under sizeKey. */
    private static List<Object> page(List<Object> all, Map<String, String> q, String sizeKey) {
        int size = ((Number) StubServer.api().get(sizeKey)).intValue();
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static StubServer.Reply ok(Object data) {
        return StubServer.Reply.json(map("status", "200", "msg", "成功", "data", data));
    }

    private static StubServer.Reply fail(String msg) {
        return StubServer.Reply.json(map("status", "300", "msg", msg, "data", map()));
    }
}
