// Stub server standing in for the app's API server and the book source sites: this part is the
// source sites. Each site in data/books.json serves, at the paths its URL templates name, a
// catalog page, chapter pages and wap pages laid out so that the site's own jsoup rules
// (listChapterReg, chapterContentReg) find the chapters and the text, plus covers; and the image
// server's images.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

@SuppressWarnings("unchecked")
class Sites {

    /** Answers a request on a source site's host, or null when no page is at that path. */
    static StubServer.Reply serve(Map<String, Object> site, String path) {
        Matcher m = Pattern.compile("/cover/([^/]+)\\.png").matcher(path);
        if (m.matches()) {
            Map<String, Object> book = bookAt(site, m.group(1));
            return book == null ? null : new StubServer.Reply(200, "image/png", png((String) book.get("color")));
        }
        for (String key : new String[]{"pcBookUrlReg", "pcChapterUrlReg", "wapBookUrlReg", "wapChapterUrlReg"}) {
            m = template((String) site.get(key)).matcher(path);
            if (!m.matches()) continue;
            Map<String, Object> book = bookAt(site, m.group("bid"));
            if (book == null || !(m.group("kid").isEmpty() || m.group("kid").equals(source(book, site).get("kid")))) return null;
            List<String> chapters = (List<String>) book.get("chapters");
            if (key.endsWith("BookUrlReg")) {
                return html(key.startsWith("pc") ? catalog(site, book) : wapCatalog(site, book));
            }
            int n = cid(m.group("cid"));
            if (n < 1 || n > chapters.size()) return null;
            return html(key.startsWith("pc") ? chapter(site, book, n) : wapChapter(site, book, n));
        }
        return null;
    }

    /** "/book/[kid]/[bid]/[cid].html" becomes a pattern with the groups kid, bid and cid. */
    private static Pattern template(String t) {
        StringBuilder b = new StringBuilder();
        for (String part : t.split("(?=\\[)|(?<=\\])")) {
            if (part.matches("\\[(bid|kid|cid)\\]")) {
                b.append("(?<").append(part, 1, 4).append(">[^/]+?)");
            } else {
                b.append(Pattern.quote(part));
            }
        }
        if (!t.contains("[kid]")) b.append("(?<kid>)");
        if (!t.contains("[cid]")) b.append("(?<cid>)");
        return Pattern.compile(b.toString());
    }

    private static int cid(String s) {
        return s.matches("\\d{1,6}") ? Integer.parseInt(s) : 0;
    }

    private static Map<String, Object> bookAt(Map<String, Object> site, String bid) {
        for (Map<String, Object> book : StubServer.books()) {
            Map<String, Object> src = source(book, site);
            if (src != null && bid.equals(src.get("bid"))) return book;
        }
        return null;
    }

    /** The entry of book's "sources" that is on site, or null. */
    static Map<String, Object> source(Map<String, Object> book, Map<String, Object> site) {
        for (Map<String, Object> src : (List<Map<String, Object>>) book.get("sources")) {
            if (src.get("site").equals(site.get("id"))) return src;
        }
        return null;
    }

    /** Site URL template with [bid], [kid] and [cid] filled in, as a path. */
    static String path(Map<String, Object> site, String key, Map<String, Object> book, int n) {
        Map<String, Object> src = source(book, site);
        return ((String) site.get(key)).replace("[bid]", (String) src.get("bid"))
                .replace("[kid]", (String) src.get("kid")).replace("[cid]", "" + n);
    }

    private static StubServer.Reply html(String body) {
        return new StubServer.Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n"
                + body + "</body></html>\n";
    }

    /** Opening tag for a simple selector such as "div", "div.list" or "div#list". */
    private static String open(String sel) {
        String[] p = sel.trim().split("(?=[.#])", 2);
        String attr = p.length < 2 ? "" : (p[1].startsWith("#") ? " id=\"" : " class=\"") + p[1].substring(1) + "\"";
        return "<" + p[0] + attr + ">";
    }

    private static String close(String sel) {
        return "</" + sel.trim().split("[.#]")[0] + ">";
    }

    /**
     * The catalog page. Its chapter list is nested as listChapterReg reads it: part 0 (split at
     * '>') gives the containers, then the item tag, then (five-part rule) a wrapper, then the tag
     * whose attribute holds the chapter's address.
     */
    private static String catalog(Map<String, Object> site, Map<String, Object> book) {
        String[] rules = ((String) site.get("listChapterReg")).split(",");
        String[] outer = rules[0].split(">");
        List<String> chapters = (List<String>) book.get("chapters");
        String title = (String) book.get("title");
        StringBuilder b = new StringBuilder();
        for (String o : outer) b.append(open(o));
        b.append("\n");
        for (int n = 1; n <= chapters.size(); n++) {
            String inner = "<" + rules[rules.length - 2] + " " + rules[rules.length - 1] + "=\""
                    + path(site, "pcChapterUrlReg", book, n) + "\">" + chapters.get(n - 1) + "</" + rules[rules.length - 2] + ">";
            if (rules.length > 4) inner = open(rules[2]) + inner + close(rules[2]);
            b.append(open(rules[1])).append(inner).append(close(rules[1])).append("\n");
        }
        for (int k = outer.length - 1; k >= 0; k--) b.append(close(outer[k]));
        b.append("\n");
        return page(title + "最新章节列表_" + site.get("name"), b.toString());
    }

    private static String nav(Map<String, Object> site, Map<String, Object> book, int n, String prefix) {
        int last = ((List<String>) book.get("chapters")).size();
        return "<a href=\"" + (n > 1 ? path(site, prefix + "ChapterUrlReg", book, n - 1) : path(site, prefix + "BookUrlReg", book, 0)) + "\">上一章</a> "
                + "<a href=\"" + path(site, prefix + "BookUrlReg", book, 0) + "\">目录</a> "
                + "<a href=\"" + (n < last ? path(site, prefix + "ChapterUrlReg", book, n + 1) : path(site, prefix + "BookUrlReg", book, 0)) + "\">下一章</a>";
    }

    /**
     * A chapter page: the text sits in the element chapterContentReg selects, each paragraph
     * indented with &nbsp; and ended by line breaks; the site's navigation bar sits inside it in
     * a div of class "bottem", which the app removes.
     */
    private static String chapter(Map<String, Object> site, Map<String, Object> book, int n) {
        String name = ((List<String>) book.get("chapters")).get(n - 1);
        String sel = (String) site.get("chapterContentReg");
        StringBuilder b = new StringBuilder();
        b.append(open(sel)).append("\n");
        for (String p : text(book, n)) {
            b.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(p).append("<br />\n<br />\n");
        }
        b.append("<div class=\"bottem\">").append(nav(site, book, n, "pc")).append("</div>\n").append(close(sel)).append("\n");
        return page(name + "_" + book.get("title") + "_" + site.get("name"), b.toString());
    }

    private static String wapCatalog(Map<String, Object> site, Map<String, Object> book) {
        List<String> chapters = (List<String>) book.get("chapters");
        StringBuilder b = new StringBuilder("<h2>" + book.get("title") + "</h2>\n<ul class=\"chapter\">\n");
        for (int n = 1; n <= chapters.size(); n++) {
            b.append("<li><a href=\"").append(path(site, "wapChapterUrlReg", book, n)).append("\">")
                    .append(chapters.get(n - 1)).append("</a></li>\n");
        }
        return page(book.get("title") + "_手机版_" + site.get("name"), b + "</ul>\n");
    }

    private static String wapChapter(Map<String, Object> site, Map<String, Object> book, int n) {
        String name = ((List<String>) book.get("chapters")).get(n - 1);
        StringBuilder b = new StringBuilder("<h2>" + name + "</h2>\n<div id=\"nr\">\n");
        for (String p : text(book, n)) b.append("<p>").append(p).append("</p>\n");
        b.append("</div>\n<div class=\"nav\">").append(nav(site, book, n, "wap")).append("</div>\n");
        return page(name + "_手机版_" + site.get("name"), b.toString());
    }

    /**
     * The text of chapter n (1-based) as paragraphs, built from data's phrases with a generator
     * seeded by the book and the chapter, so a chapter reads the same on every site. The book's
     * "long" chapter (0-based index) is about 4000 characters, the others about 500.
     */
    static List<String> text(Map<String, Object> book, int n) {
        List<String> phrases = StubServer.phrases();
        boolean isLong = book.get("long") != null && ((Number) book.get("long")).intValue() == n - 1;
        int target = isLong ? 4000 : 500;
        long seed = Long.parseLong((String) book.get("aid")) * 1000 + n;
        List<String> paragraphs = new java.util.ArrayList<>();
        int length = 0;
        while (length < target) {
            StringBuilder p = new StringBuilder();
            int sentences = 3 + (int) ((seed = next(seed)) % 3);
            for (int s = 0; s < sentences; s++) {
                int a = (int) ((seed = next(seed)) % phrases.size());
                int c = (a + 1 + (int) ((seed = next(seed)) % (phrases.size() - 1))) % phrases.size();
                p.append(phrases.get(a)).append("，").append(phrases.get(c)).append(s % 2 == 0 ? "。" : "……");
            }
            String para = p.toString().replace("{hero}", (String) book.get("hero"));
            paragraphs.add(para);
            length += para.length();
        }
        return paragraphs;
    }

    private static long next(long seed) {
        return ((seed * 6364136223846793005L + 1442695040888963407L) >>> 17) % 1000003;
    }

    /** The image server's image at an address: one colour per address, taken from its CRC-32. */
    static StubServer.Reply image(String address) {
        CRC32 crc = new CRC32();
        crc.update(address.getBytes(StandardCharsets.UTF_8));
        return new StubServer.Reply(200, "image/png", png(String.format("%06x", crc.getValue() & 0xffffff)));
    }

    /** A 60x80 PNG filled with one colour, given as "RRGGBB". */
    static byte[] png(String rgb) {
        int w = 60, h = 80, c = Integer.parseInt(rgb, 16);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (c >> 16);
                raw[k++] = (byte) (c >> 8);
                raw[k++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zl = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0}, 13);
        chunk(out, "IDAT", z, zl);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data, 0, len);
        writeInt(out, len);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
