/*
 * Fetches web pages on background threads, parses them with jsoup using the selector rules in the
 * calling activity's infoBean, and posts the results to that activity's mHandler. There are three
 * kinds of result: what 1 carries a List<Book> of chapter-list entries, what 2 carries a
 * ContentInfo for the current chapter, and what 3 carries a ContentInfo for a prefetched chapter
 * with its page number in arg1. Each fetch method has one overload per activity type, and the
 * bodies are nearly the same. Failures go through private helpers that call the activity's
 * queryExcept on the UI thread and still post a message, so the handler gets a reply. getCid cuts
 * an identifier out of a path, and getDomain resolves a host name for StartActivity.
 */
package com.milavel.north.utils;

import android.os.Message;

import com.milavel.north.bean.Book;
import com.milavel.north.bean.ContentInfo;
import com.milavel.north.config.Config;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.ui.BookDetailsActivity;
import com.milavel.north.ui.CatalogActivity;
import com.milavel.north.ui.CatalogListActivity;
import com.milavel.north.ui.ContentActivity;
import com.milavel.north.ui.ReadBookActivity;
import com.milavel.north.ui.StartActivity;

import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * Has no fields. The only shared state any method here writes is
 * Config.PRODUCTION_PUBLIC_SERVER_URL, in getDomain. Everything else is read from the activity
 * passed in, including from the worker threads.
 */
public class JsoupUtlis {
    /**
     * 解析记录目录页码地址
     *
     * @param url
     * @param activity
     */
    public static void resolvingPc(final String url, final ContentActivity activity) {
        // listChapterReg is a comma-separated rule with at least four parts. With exactly four,
        // parts 0 and 1 select the list rows, part 2 selects the title element inside a row, and
        // part 3 names the attribute to read. With five or more, parts 0 to 2 select the rows, and
        // parts 3 and 4 are the title selector and attribute. For example, "div#list>dl,dd,a,href"
        // selects "div#list dl dd" and reads each row's a[href].
        if (!activity.isFinishing() && activity != null) {
            // Created on the calling thread and captured by the worker. The failure helpers
            // receive this same list, so if an exception interrupts the loop, the rows added so
            // far are posted along with the failure.
            final List<Book> books = new ArrayList<>();
            String rule = activity.infoBean.getListChapterReg();//规则
            if (!Utility.isEmpty(rule)) {
                final String rules[] = rule.split(",");
                // A rule with fewer than four parts starts no thread and is reported at once. An
                // empty rule in this overload falls through and posts nothing.
                if (rules.length >= 4) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Starts the worker from an empty list, so each message carries
                                // only rows from this fetch.
                                books.clear();
                                // Runs on the worker thread. A null document takes the else
                                // branch, and a timeout lands in the SocketTimeoutException catch.
                                Document document = okHttpModel.getDocument(url);
                                if (document != null) {
                                    Elements elements;
                                    if (rules.length == 4) {
                                        // The '>' in part 0 becomes a space, which turns a child
                                        // step into a descendant step. "div#list>dl" with part 1
                                        // "dd" becomes "div#list dl dd", so rows nested deeper
                                        // also match.
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1]);
                                    } else {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1] + " " + rules[2]);
                                    }
                                    // For a source whose domain contains this marker, every p
                                    // element inside the matched rows is removed from the DOM
                                    // before the rows are read, so their text is left out of
                                    // ele.text() below.
                                    if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                        elements.select("p").remove();
                                    }
                                    // Drops the first matched row from the list, so the row that
                                    // was second gets currentPage 0.
                                    if (elements != null && elements.size() > 0 && activity.infoBean.getDomainPc().indexOf("50zw.co") != -1) {//有的源列表中有无用的章节节点因此去除
                                        elements.remove(0);
                                    }
                                    // The position in the list is stored as currentPage, so
                                    // entries are numbered 0, 1, 2 in page order after any
                                    // first-row removal.
                                    for (int i = 0; i < elements.size(); i++) {
                                        Element ele = elements.get(i);
                                        String title = "";
                                        if (rules.length == 4) {
                                            // For the four-part example, a row containing a link
                                            // with href "123.html" gets "123.html" as its name,
                                            // not the link text. The text goes into content below.
                                            title = ele.select(rules[2]).attr(rules[3]);
                                        } else {
                                            title = ele.select(rules[3]).attr(rules[4]);
                                        }
                                        Book book = new Book();
                                        book.setCurrentPage(i);
                                        book.setName(title);
                                        // ele.text() is the row's whole visible text with
                                        // whitespace collapsed, for example the chapter title.
                                        book.setContent(ele.text());
                                        books.add(book);
                                    }
                                    // Success and the failure path of this overload both post what
                                    // 1. A failed fetch differs only in the queryExcept call and
                                    // in the list possibly being empty.
                                    Message message = Message.obtain();
                                    message.obj = books;
                                    message.what = 1;
                                    activity.mHandler.sendMessage(message);
                                } else {
                                    sendMessageContent(activity, "目录页码书籍抓取异常", books);
                                    LogUtils.e("Document异常数据抓取失败");
                                }
                            } catch (SocketTimeoutException timeoutException) {
                                timeoutException.printStackTrace();
                                sendMessageContent(activity, timeoutException.getMessage(), books);
                                LogUtils.e(timeoutException.getMessage() + "异常数据抓取失败");
                            } catch (IndexOutOfBoundsException outOfBoundsException) {
                                sendMessageContent(activity, outOfBoundsException.getMessage(), books);
                                LogUtils.e("解析异常" + outOfBoundsException.getMessage());
                            } catch (Exception exception) {
                                sendMessageContent(activity, exception.getMessage(), books);
                                LogUtils.e("解析异常" + exception.getMessage());
                            }
                        }
                    }).start();
                } else {
                    LogUtils.e(rule + "规则异常");
                    sendMessageContent(activity, "规则异常", books);
                }
            }
        }
    }

    /**
     * 解析记录目录页码地址
     *
     * @param url
     * @param activity
     */
    public static void resolvingPc(final String url, final ReadBookActivity activity) {
        // Same parsing as the ContentActivity overload, but failures are reported through
        // sendMessageRead without logging. An empty rule is reported here too.
        if (!activity.isFinishing() && activity != null) {
            final List<Book> books = new ArrayList<>();
            String rule = activity.infoBean.getListChapterReg();//规则
            if (!Utility.isEmpty(rule)) {
                final String rules[] = rule.split(",");
                if (rules.length >= 4) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                books.clear();
                                Document document = okHttpModel.getDocument(url);
                                if (document != null) {
                                    Elements elements;
                                    if (rules.length == 4) {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1]);
                                    } else {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1] + " " + rules[2]);
                                    }
                                    if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                        elements.select("p").remove();
                                    }
                                    if (elements != null && elements.size() > 0 && activity.infoBean.getDomainPc().indexOf("50zw.co") != -1) {//有的源列表中有无用的章节节点因此去除
                                        elements.remove(0);
                                    }
                                    for (int i = 0; i < elements.size(); i++) {
                                        Element ele = elements.get(i);
                                        String title = "";
                                        if (rules.length == 4) {
                                            title = ele.select(rules[2]).attr(rules[3]);
                                        } else {
                                            title = ele.select(rules[3]).attr(rules[4]);
                                        }
                                        Book book = new Book();
                                        book.setCurrentPage(i);
                                        book.setName(title);
                                        book.setContent(ele.text());
                                        books.add(book);
                                    }
                                    Message message = Message.obtain();
                                    message.obj = books;
                                    message.what = 1;
                                    activity.mHandler.sendMessage(message);
                                } else {
                                    // A null document still posts what 1 with the empty list, so
                                    // the handler always gets a list.
                                    sendMessageRead(activity, "目录页码书籍抓取异常", books);
                                }
                            } catch (SocketTimeoutException timeoutException) {
                                timeoutException.printStackTrace();
                                sendMessageRead(activity, timeoutException.getMessage(), books);
                            } catch (IndexOutOfBoundsException outOfBoundsException) {
                                sendMessageRead(activity, outOfBoundsException.getMessage(), books);
                            } catch (Exception exception) {
                                sendMessageRead(activity, exception.getMessage(), books);
                            }
                        }
                    }).start();
                } else {
                    sendMessageRead(activity, "规则异常", books);
                }
            } else {
                // An empty or missing rule is reported without starting a thread. If the caller is
                // on the UI thread, runOnUiThread inside the helper runs queryExcept at once.
                sendMessageRead(activity, "规则异常", books);
            }
        }
    }

    /**
     * 抓取指定页的小说内容
     *
     * @param activity
     */
    public static void resolvingNoteCanch(final ContentActivity activity, final int currentPage) {
        // Fetches the page named by activity.domainPc and posts it as what 3 with currentPage in
        // arg1. currentPage only labels the result; the URL comes from domainPc alone.
        if (!activity.isFinishing() && activity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // domainPc is read when the thread runs, not when this method is called.
                        // If the field changes in between, the newer address is fetched and tagged
                        // with the old page number.
                        Document document = okHttpModel.getDocument(activity.domainPc);
                        if (document != null) {
                            Elements elements = document.select(activity.infoBean.getChapterContentReg());
                            // The attribute selector matches class="bottem" exactly. An element
                            // with class="bottem other" does not match and stays in the text.
                            if (elements != null && elements.select("div[class=bottem]") != null) {
                                elements.select("div[class=bottem]").remove();
                            }
                            // Removes all paragraph elements inside the content for sources whose
                            // domain contains this marker, so only text outside p tags remains.
                            if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                elements.select("p").remove();
                            }
                            if (elements != null) {
                                ContentInfo contentInfo = new ContentInfo();
                                // Jsoup.clean with Whitelist.none strips every tag and keeps only
                                // text, and prettyPrint(false) stops jsoup adding its own line
                                // breaks. Each run of whitespace then becomes one newline, so
                                // spaces inside a line also split it: "a  b\n\nc" becomes
                                // "a\nb\nc". Non-breaking spaces come out as the "&nbsp;" entity
                                // text. Replacing that last means the two spaces put in are not
                                // collapsed into a newline.
                                contentInfo.setContent(Jsoup.clean(elements.outerHtml(), "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false)).replaceAll("\\s+", "\n").replace("&nbsp;", "  "));
                                // The chapter name comes from the page's <title> text, not from
                                // the chapter list.
                                contentInfo.setName(document.title());
                                Message message = Message.obtain();
                                message.obj = contentInfo;
                                message.what = 3;
                                // The page number is only attached on success. Every failure below
                                // goes through sendMessageCanch, which posts what 3 with no content.
                                message.arg1 = currentPage;
                                activity.mHandler.sendMessage(message);
                            } else {
                                sendMessageCanch(activity, "小说内容抓取失败");
                                LogUtils.e("解析规则异常=" + activity.infoBean.getChapterContentReg());
                            }

                        } else {
                            LogUtils.e("小说地址解析异常=" + activity.domainPc);
                            sendMessageCanch(activity, "小说内容抓取失败");
                        }
                    } catch (SocketTimeoutException timeoutException) {
                        timeoutException.printStackTrace();
                        LogUtils.e("小说地址超时解析异常=" + timeoutException.getMessage());
                        sendMessageCanch(activity, timeoutException.getMessage());
                    } catch (IndexOutOfBoundsException outOfBoundsException) {
                        sendMessageCanch(activity, outOfBoundsException.getMessage());
                        LogUtils.e("数组越界解析异常" + outOfBoundsException.getMessage());
                    } catch (Exception exception) {
                        sendMessageCanch(activity, exception.getMessage());
                        LogUtils.e("未知解析异常" + exception.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * 抓取指定页的小说内容
     *
     * @param activity
     */
    public static void resolvingNoteCanch(final ReadBookActivity activity, final int currentPage) {
        // The ReadBookActivity prefetch differs from the ContentActivity one in its failures. They
        // go through sendMessageReadBook with the page, which posts a placeholder as what 3
        // carrying the same arg1.
        if (!activity.isFinishing() && activity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Document document = okHttpModel.getDocument(activity.domainPc);
                        if (document != null) {
                            Elements elements = document.select(activity.infoBean.getChapterContentReg());
                            if (elements != null && elements.select("div[class=bottem]") != null) {
                                elements.select("div[class=bottem]").remove();
                            }
                            if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                elements.select("p").remove();
                            }
                            if (elements != null) {
                                ContentInfo contentInfo = new ContentInfo();
                                // Same tag stripping and whitespace-to-newline cleanup as in the
                                // ContentActivity prefetch.
                                contentInfo.setContent(Jsoup.clean(elements.outerHtml(), "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false)).replaceAll("\\s+", "\n").replace("&nbsp;", "  "));
                                contentInfo.setName(document.title());
                                Message message = Message.obtain();
                                message.obj = contentInfo;
                                message.what = 3;
                                message.arg1 = currentPage;
                                activity.mHandler.sendMessage(message);
                            } else {
                                LogUtils.e("解析规则异常=" + activity.infoBean.getChapterContentReg());
                                // If currentPage is 4, a failure posts what 3 with arg1 4 and the
                                // placeholder text, so the handler can match it to the requested
                                // page.
                                sendMessageReadBook(activity, "小说内容抓取失败", currentPage);
                            }
                        } else {
                            sendMessageReadBook(activity, "小说内容抓取失败", currentPage);
                            LogUtils.e("小说地址解析异常=" + activity.domainPc);
                        }
                    } catch (SocketTimeoutException timeoutException) {
                        timeoutException.printStackTrace();
                        LogUtils.e("小说地址超时解析异常=" + timeoutException.getMessage());
                        // Every failure here passes the same fixed text to queryExcept, not the
                        // exception message.
                        sendMessageReadBook(activity, "小说内容抓取失败", currentPage);
                    } catch (IndexOutOfBoundsException outOfBoundsException) {
                        sendMessageReadBook(activity, "小说内容抓取失败", currentPage);
                        LogUtils.e("数组越界解析异常" + outOfBoundsException.getMessage());
                    } catch (Exception exception) {
                        sendMessageReadBook(activity, "小说内容抓取失败", currentPage);
                        LogUtils.e("未知解析异常" + exception.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * 获取CID
     *
     * @param cid
     * @return
     */
    public static String getCid(String cid) {
        // Takes the last path segment and cuts it at the first dot: "book/12/3456.html" gives
        // "3456", and "3456.7.html" gives "3456". A string with no slash is cut at its first dot
        // directly. An empty or null input returns "".
        if (!Utility.isEmpty(cid)) {
            // String.split drops trailing empty strings, so "a/b/" gives ["a", "b"] and returns
            // "b". The last element checked below is then never empty.
            String split[] = cid.split("\\/");
            if (split != null && split.length > 1) {
                if (!Utility.isEmpty(split[split.length - 1])) {  //获取cid
                    String spe[] = split[split.length - 1].split("\\.");
                    if (spe != null && spe.length > 0) {
                        // A segment beginning with a dot, such as ".html", splits into ["",
                        // "html"], so this returns "".
                        return spe[0];
                    }
                }
            } else {
                // "3456.html" has no slash, so split gives one element and the dot cut happens
                // here.
                String cidSpl[] = cid.split("\\.");
                if (cidSpl != null && cidSpl.length > 0) {
                    return cidSpl[0];
                }
            }
        }
        // Reached only when splitting removes every piece. For example, "..." splits to an empty
        // array.
        return "";
    }

    /**
     * 获取实时域名
     *
     * @param startActivity
     * @param domain        源域名
     */
    public static void getDomain(final StartActivity startActivity, final String domain) {
        // Resolves domain to an IP address off the UI thread and posts its text as what 1 to
        // StartActivity.mHandler.
        if (!startActivity.isFinishing() && startActivity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //解析域名
                    try {
                        // getByName blocks for a DNS lookup, which is why it runs on this thread.
                        // A literal IP string is returned without a lookup.
                        InetAddress addresses = InetAddress.getByName(domain);
                        //根据域名请求对应IP
                        Message message = Message.obtain();
                        // getHostAddress gives the numeric text form, such as four dotted numbers
                        // for IPv4.
                        message.obj = addresses.getHostAddress();
                        message.what = 1;
                        startActivity.mHandler.sendMessage(message);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        // A failed lookup posts nothing to mHandler. Instead it replaces the
                        // global server URL with a fixed fallback, which later reads of Config
                        // then see.
                        Config.PRODUCTION_PUBLIC_SERVER_URL = "http://203.0.113.10";
                    }
                }
            }).start();
        }
    }

    /**
     * 解析获取小说内容
     *
     * @param activity
     */
    public static void resolvingNote(final ContentActivity activity) {
        // Fetches the current chapter from activity.domainPc and posts it as what 2, without a
        // page number. Failures post a what 2 placeholder through sendMessageContentBook.
        if (!activity.isFinishing() && activity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Document document = okHttpModel.getDocument(activity.domainPc);
                        if (document != null) {
                            Elements elements = document.select(activity.infoBean.getChapterContentReg());
                            if (elements != null && elements.select("div[class=bottem]") != null) {
                                elements.select("div[class=bottem]").remove();
                            }
                            if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                elements.select("p").remove();
                            }
                            if (elements != null) {
                                ContentInfo contentInfo = new ContentInfo();
                                contentInfo.setContent(Jsoup.clean(elements.outerHtml(), "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false)).replaceAll("\\s+", "\n").replace("&nbsp;", "  "));
                                contentInfo.setName(document.title());
                                Message message = Message.obtain();
                                message.obj = contentInfo;
                                // what 2 leaves arg1 at 0; only the prefetch path sets it.
                                message.what = 2;
                                activity.mHandler.sendMessage(message);
                            } else {
                                // The same placeholder path serves a null document, a failed parse
                                // and an exception, so the reader always gets text for the current
                                // chapter.
                                sendMessageContentBook(activity, "小说内容抓取失败");
                                LogUtils.e("解析规则异常=" + activity.infoBean.getChapterContentReg());
                            }

                        } else {
                            sendMessageContentBook(activity, "小说内容抓取失败");
                            LogUtils.e("小说地址解析异常=" + activity.domainPc);
                        }
                    } catch (SocketTimeoutException timeoutException) {
                        timeoutException.printStackTrace();
                        LogUtils.e("小说地址超时解析异常=" + timeoutException.getMessage());
                        sendMessageContentBook(activity, timeoutException.getMessage());
                    } catch (IndexOutOfBoundsException outOfBoundsException) {
                        sendMessageContentBook(activity, outOfBoundsException.getMessage());
                        LogUtils.e("数组越界解析异常" + outOfBoundsException.getMessage());
                    } catch (Exception exception) {
                        sendMessageContentBook(activity, exception.getMessage());
                        LogUtils.e("未知解析异常" + exception.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * 解析获取小说内容
     *
     * @param activity
     */
    public static void resolvingNote(final ReadBookActivity activity) {
        // The ReadBookActivity copy of the current-chapter fetch. Failures go through the
        // two-argument sendMessageReadBook, which posts what 2 with arg1 -1.
        if (!activity.isFinishing() && activity != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Document document = okHttpModel.getDocument(activity.domainPc);
                        if (document != null) {
                            Elements elements = document.select(activity.infoBean.getChapterContentReg());
                            if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                elements.select("p").remove();
                            }
                            if (elements != null) {
                                // Runs after the p removal here, the reverse of the other content
                                // methods. The two steps remove different elements, so the text
                                // comes out the same.
                                elements.select("div[class=bottem]").remove();
                            }
                            if (elements != null) {
                                ContentInfo contentInfo = new ContentInfo();
                                contentInfo.setContent(Jsoup.clean(elements.outerHtml(), "", Whitelist.none(), new Document.OutputSettings().prettyPrint(false)).replaceAll("\\s+", "\n").replace("&nbsp;", "  "));
                                contentInfo.setName(document.title());
                                Message message = Message.obtain();
                                message.obj = contentInfo;
                                message.what = 2;
                                activity.mHandler.sendMessage(message);
                            } else {
                                // This error message is posted as what 2 because the two-argument
                                // overload passes page -1.
                                sendMessageReadBook(activity, "小说内容抓取失败");
                                LogUtils.e("解析规则异常=" + activity.infoBean.getChapterContentReg());
                            }

                        } else {
                            LogUtils.e("小说地址解析异常=" + activity.domainPc);
                            sendMessageReadBook(activity, "小说内容抓取失败");
                        }
                    } catch (SocketTimeoutException timeoutException) {
                        timeoutException.printStackTrace();
                        LogUtils.e("小说地址超时解析异常=" + timeoutException.getMessage());
                        sendMessageReadBook(activity, timeoutException.getMessage());
                    } catch (IndexOutOfBoundsException outOfBoundsException) {
                        sendMessageReadBook(activity, outOfBoundsException.getMessage());
                        LogUtils.e("数组越界解析异常" + outOfBoundsException.getMessage());
                    } catch (Exception exception) {
                        sendMessageReadBook(activity, exception.getMessage());
                        LogUtils.e("未知解析异常" + exception.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * 解析记录目录页码地址
     *
     * @param url
     * @param activity
     */
    public static void resolvingPc(final String url, final BookDetailsActivity activity) {
        // Same row parsing as the ContentActivity overload. Failures go through sendMessageDetail,
        // which appends an extra Book holding the error text to the posted list.
        if (!activity.isFinishing() && activity != null) {
            final List<Book> books = new ArrayList<>();
            String rule = activity.infoBean.getListChapterReg();//规则
            if (!Utility.isEmpty(rule)) {
                final String rules[] = rule.split(",");
                if (rules.length >= 4) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                books.clear();
                                Document document = okHttpModel.getDocument(url);
                                if (document != null) {
                                    Elements elements;
                                    if (rules.length == 4) {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1]);
                                    } else {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1] + " " + rules[2]);
                                    }
                                    // Here the first-row drop runs before the p removal. Both act
                                    // on the same matched rows, so the order does not change the
                                    // entries.
                                    if (elements != null && elements.size() > 0 && activity.infoBean.getDomainPc().indexOf("50zw.co") != -1) {//有的源列表中有无用的章节节点因此去除
                                        elements.remove(0);
                                    }
                                    if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                        elements.select("p").remove();
                                    }
                                    for (int i = 0; i < elements.size(); i++) {
                                        Element ele = elements.get(i);
                                        String title = "";
                                        if (rules.length == 4) {
                                            title = ele.select(rules[2]).attr(rules[3]);
                                        } else {
                                            title = ele.select(rules[3]).attr(rules[4]);
                                        }
                                        Book book = new Book();
                                        book.setCurrentPage(i);
                                        book.setName(title);
                                        book.setContent(ele.text());
                                        books.add(book);
                                    }
                                    Message message = Message.obtain();
                                    message.obj = books;
                                    message.what = 1;
                                    activity.mHandler.sendMessage(message);
                                } else {
                                    LogUtils.e("document为null" + url);
                                    // After a null document the list is empty, so the handler
                                    // receives a single Book whose book field is "document为null".
                                    sendMessageDetail(activity, "document为null", books);
                                }
                            } catch (SocketTimeoutException timeoutException) {
                                timeoutException.printStackTrace();
                                sendMessageDetail(activity, timeoutException.getMessage(), books);
                                LogUtils.e("小说地址超时解析异常" + timeoutException.getMessage());
                            } catch (IndexOutOfBoundsException outOfBoundsException) {
                                sendMessageDetail(activity, outOfBoundsException.getMessage(), books);
                                LogUtils.e("数组越界解析异常" + outOfBoundsException.getMessage());
                            } catch (Exception exception) {
                                sendMessageDetail(activity, exception.getMessage(), books);
                                LogUtils.e("未知解析异常" + exception.getMessage());
                            }
                        }
                    }).start();
                } else {
                    // A rule with fewer than four parts is reported at once, without a thread, as
                    // a one-entry list.
                    sendMessageDetail(activity, "目录页码书籍抓取异常", books);
                    LogUtils.e("目录页码书籍抓取异常");
                }
            } else {
                sendMessageDetail(activity, "规则异常", books);
                LogUtils.e("目录页码书籍抓取异常");
            }
        }
    }

    /**
     * 解析记录目录页码地址
     *
     * @param url
     * @param activity
     */
    public static void resolvingPc(final String url, final CatalogListActivity activity) {
        // Same as the BookDetailsActivity overload, but failures go to sendMessageList. An empty
        // rule posts nothing.
        if (!activity.isFinishing() && activity != null) {
            final List<Book> books = new ArrayList<>();
            String rule = activity.infoBean.getListChapterReg();//规则
            if (!Utility.isEmpty(rule)) {
                final String rules[] = rule.split(",");
                if (rules.length >= 4) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                books.clear();
                                Document document = okHttpModel.getDocument(url);
                                if (document != null) {
                                    Elements elements;
                                    if (rules.length == 4) {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1]);
                                    } else {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1] + " " + rules[2]);
                                    }
                                    if (elements != null && elements.size() > 0 && activity.infoBean.getDomainPc().indexOf("50zw.co") != -1) {//有的源列表中有无用的章节节点因此去除
                                        elements.remove(0);
                                    }
                                    if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                        elements.select("p").remove();
                                    }
                                    for (int i = 0; i < elements.size(); i++) {
                                        Element ele = elements.get(i);
                                        String title = "";
                                        if (rules.length == 4) {
                                            title = ele.select(rules[2]).attr(rules[3]);
                                        } else {
                                            title = ele.select(rules[3]).attr(rules[4]);
                                        }
                                        Book book = new Book();
                                        book.setCurrentPage(i);
                                        book.setName(title);
                                        book.setContent(ele.text());
                                        books.add(book);
                                    }
                                    Message message = Message.obtain();
                                    message.obj = books;
                                    message.what = 1;
                                    activity.mHandler.sendMessage(message);
                                } else {
                                    sendMessageList(activity, "目录页码书籍抓取异常", books);
                                    LogUtils.e("document异常" + url);
                                }
                            } catch (SocketTimeoutException timeoutException) {
                                timeoutException.printStackTrace();
                                sendMessageList(activity, timeoutException.getMessage(), books);
                                LogUtils.e("小说地址超时解析异常" + timeoutException.getMessage());
                            } catch (IndexOutOfBoundsException outOfBoundsException) {
                                sendMessageList(activity, outOfBoundsException.getMessage(), books);
                                LogUtils.e("数组越界解析异常" + outOfBoundsException.getMessage());
                            } catch (Exception exception) {
                                sendMessageList(activity, exception.getMessage(), books);
                                LogUtils.e("未知解析异常" + exception.getMessage());
                            }
                        }
                    }).start();
                } else {
                    sendMessageList(activity, "目录页码书籍抓取异常", books);
                    // The log line includes the rule text, so a rule with too few parts can be
                    // read from the log.
                    LogUtils.e("目录页码书籍抓取异常" + rule);
                }
            }
        }
    }

    /**
     * 解析记录目录页码地址
     *
     * @param url
     * @param activity
     */
    public static void resolvingPc(final String url, final CatalogActivity activity) {
        // Same as the CatalogListActivity overload, with failures sent through sendMessage. Here
        // an empty rule is reported, but a rule with fewer than four parts starts no thread and
        // posts nothing.
        if (!activity.isFinishing() && activity != null) {
            final List<Book> books = new ArrayList<>();
            String rule = activity.infoBean.getListChapterReg();//规则
            if (!Utility.isEmpty(rule)) {
                final String rules[] = rule.split(",");
                if (rules.length >= 4) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                books.clear();
                                Document document = okHttpModel.getDocument(url);
                                if (document != null) {
                                    Elements elements;
                                    if (rules.length == 4) {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1]);
                                    } else {
                                        elements = document.select(rules[0].replace(">", " ") + " " + rules[1] + " " + rules[2]);
                                    }
                                    if (elements != null && elements.size() > 0 && activity.infoBean.getDomainPc().indexOf("50zw.co") != -1) {//有的源列表中有无用的章节节点因此去除
                                        elements.remove(0);
                                    }
                                    if (elements != null && activity.infoBean.getDomainPc().indexOf("xbiquge") != -1 && elements.select("p") != null) {
                                        elements.select("p").remove();
                                    }
                                    for (int i = 0; i < elements.size(); i++) {
                                        Element ele = elements.get(i);
                                        String title = "";
                                        if (rules.length == 4) {
                                            title = ele.select(rules[2]).attr(rules[3]);
                                        } else {
                                            title = ele.select(rules[3]).attr(rules[4]);
                                        }
                                        Book book = new Book();
                                        book.setCurrentPage(i);
                                        book.setName(title);
                                        book.setContent(ele.text());
                                        books.add(book);
                                    }
                                    Message message = Message.obtain();
                                    message.obj = books;
                                    message.what = 1;
                                    activity.mHandler.sendMessage(message);
                                } else {
                                    sendMessage(activity, "目录页码书籍抓取异常", books);
                                    LogUtils.e("document异常" + url);
                                }
                            } catch (SocketTimeoutException timeoutException) {
                                timeoutException.printStackTrace();
                                sendMessage(activity, timeoutException.getMessage(), books);
                                LogUtils.e("解析异常" + timeoutException.getMessage());
                            } catch (IndexOutOfBoundsException outOfBoundsException) {
                                sendMessage(activity, outOfBoundsException.getMessage(), books);
                                LogUtils.e("解析异常" + outOfBoundsException.getMessage());
                            } catch (Exception exception) {
                                sendMessage(activity, exception.getMessage(), books);
                                LogUtils.e("解析异常" + exception.getMessage());
                            }
                        }
                    }).start();
                }
            } else {
                sendMessage(activity, "目录页码书籍抓取异常", books);
                LogUtils.e("目录页码书籍抓取异常" + rule);
            }
        }
    }

    /**
     * Reports a failed chapter fetch. It calls queryExcept on the UI thread while domainPc still
     * names the failed page, then posts placeholder text as what 2 so the reader shows a message
     * instead of staying empty.
     */
    private static void sendMessageContentBook(final ContentActivity activity, final String msg) {
        if (!activity.isFinishing() && activity != null) {
            ContentInfo contentInfo = new ContentInfo();
            // The name is set to "", not left unset, so code reading the placeholder gets an empty
            // chapter title.
            contentInfo.setContent("源站服务器开小差了，暂时连接不上，尝试更换源站吧");
            contentInfo.setName("");
            Message message = Message.obtain();
            message.obj = contentInfo;
            message.what = 2;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
            activity.mHandler.sendMessage(message);
        }
    }

    /**
     * Reports a failed prefetch: what 3 with no content, so the reader skips that chapter and keeps
     * the one on screen.
     */
    private static void sendMessageCanch(final ContentActivity activity, final String msg) {
        if (!activity.isFinishing() && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
            // sendEmptyMessage leaves obj null and arg1 0. The failure shows only as the missing
            // content, and the arg1 does not carry the requested page.
            activity.mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * ReadBookActivity copy of sendMessageContentBook, with the same queryExcept call made while
     * domainPc still names the failed page, and the same what 2 placeholder.
     */
    private static void sendMessageReadBook(final ReadBookActivity activity, final String msg) {
        // -1 is the marker that selects what 2 in the three-argument overload.
        sendMessageReadBook(activity, msg, -1);
    }

    /**
     * A failed prefetch (page >= 0) posts its placeholder as what 3 with the page in arg1, so the
     * prefetch chain moves on instead of restarting at what 2.
     */
    private static void sendMessageReadBook(final ReadBookActivity activity, final String msg, final int page) {
        if (!activity.isFinishing() && activity != null) {
            ContentInfo contentInfo = new ContentInfo();
            contentInfo.setContent("源站服务器开小差了，暂时连接不上，尝试更换源站吧");
            contentInfo.setName("");
            Message message = Message.obtain();
            message.obj = contentInfo;
            // A page of -1 gives what 2 with arg1 -1. Page 0 counts as a real page and gives what
            // 3 with arg1 0.
            message.what = page < 0 ? 2 : 3;
            message.arg1 = page;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
            activity.mHandler.sendMessage(message);
        }
    }


    /**
     * Posts the list unchanged as what 1 and adds no error entry. The list message is queued
     * before the queryExcept runnable, the reverse of the chapter helpers. When called from the UI
     * thread, runOnUiThread runs queryExcept at once, before the handler sees the message.
     */
    private static void sendMessageRead(final ReadBookActivity activity, final String msg, final List<Book> books) {
        if (!activity.isFinishing() && activity != null) {
            Message message = Message.obtain();
            message.obj = books;
            message.what = 1;
            activity.mHandler.sendMessage(message);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
        }
    }

    /**
     * ContentActivity version of sendMessageRead. It posts the list as it stands, with no error
     * entry, then queues queryExcept.
     */
    private static void sendMessageContent(final ContentActivity activity, final String msg, final List<Book> books) {
        if (!activity.isFinishing() && activity != null) {
            Message message = Message.obtain();
            message.obj = books;
            message.what = 1;
            activity.mHandler.sendMessage(message);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
        }
    }

    /**
     * Appends one Book whose book field is the message before posting, so the list ends with the
     * error text. "" + msg turns a null exception message into the text "null". This mutates the
     * shared list the worker filled.
     */
    private static void sendMessageDetail(final BookDetailsActivity activity, final String msg, final List<Book> books) {
        if (!activity.isFinishing() && activity != null) {
            Book book = new Book();
            book.setBook("" + msg);
            books.add(book);
            Message message = Message.obtain();
            message.obj = books;
            message.what = 1;
            activity.mHandler.sendMessage(message);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
        }
    }

    /**
     * CatalogListActivity version of sendMessageDetail. It appends the same error Book, posts what
     * 1, then runs queryExcept.
     */
    private static void sendMessageList(final CatalogListActivity activity, final String msg, final List<Book> books) {
        if (!activity.isFinishing() && activity != null) {
            Book book = new Book();
            book.setBook("" + msg);
            books.add(book);
            Message message = Message.obtain();
            message.obj = books;
            message.what = 1;
            activity.mHandler.sendMessage(message);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
        }
    }

    /**
     * CatalogActivity version of sendMessageDetail. For example, an empty list after a timeout is
     * posted with one Book holding the timeout message.
     */
    private static void sendMessage(final CatalogActivity activity, final String msg, final List<Book> books) {
        if (!activity.isFinishing() && activity != null) {
            Book book = new Book();
            book.setBook("" + msg);
            books.add(book);
            Message message = Message.obtain();
            message.obj = books;
            message.what = 1;
            activity.mHandler.sendMessage(message);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.queryExcept(msg);
                }
            });
        }
    }
}
