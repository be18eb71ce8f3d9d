/*
 * Turns server JSON responses into the app's bean types, always starting from the "data" member of
 * the object passed in. Fields are read with org.json opt methods, so a missing string key becomes
 * an empty string and a missing object or array becomes null instead of throwing. Methods
 * returning lists give an empty list when the array is absent. Methods returning one bean give
 * null when "data" itself is absent. Shared helpers fill title, author and icon, whole InfoBean
 * records and category groups, so every response shape maps them the same way.
 */
package com.milavel.north.utils;

import com.milavel.north.bean.BookFinishBean;
import com.milavel.north.bean.BookRun;
import com.milavel.north.bean.ChooseVo;
import com.milavel.north.bean.Commonality;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.bean.HotBean;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.bean.Recommend;
import com.milavel.north.bean.SortVo;
import com.milavel.north.bean.SubBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析接口返回的 data 部分；列表在没有数据时为空列表
 */
public class JsonParse {

    /**
     * 书籍简介：data = {info, toplist}
     */
    public static BookRun getBooVoListjson(JSONObject object) {
        // Without a data object there is nothing to build, so the caller gets null rather than an
        // empty BookRun.
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        BookRun bookRun = new BookRun();
        JSONObject info = data.optJSONObject("info");
        // When info is absent, setInfo is skipped and only the toplist is filled.
        if (info != null) {
            bookRun.setInfo(getInfoBean(info));
        }
        List<BookRun.ToplistBean> toplist = new ArrayList<>();
        JSONArray array = data.optJSONArray("toplist");
        // The null check sits in the loop condition, so a missing toplist runs zero times and an
        // empty list is still set.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            BookRun.ToplistBean bean = new BookRun.ToplistBean();
            // ToplistBean goes through the shared Recommend helper, which sets only title, author
            // and icon.
            getRecommend(o, bean);
            toplist.add(bean);
        }
        bookRun.setToplist(toplist);
        return bookRun;
    }

    /**
     * 搜索结果：data = [书籍]
     */
    public static List<InfoBean> getBookDetailsJson(JSONObject object) {
        // Here data is the array itself; a missing or non-array data gives an empty list.
        return getInfoBeanList(object.optJSONArray("data"));
    }

    /**
     * 同一本书的各个来源：data = [书籍]
     */
    public static List<InfoBean> getTxtJson(JSONObject object) {
        // The response has the same shape as the search result, so the same list helper is reused.
        return getInfoBeanList(object.optJSONArray("data"));
    }

    /**
     * 书架：data = {createtime, list: [书籍]}
     */
    public static List<InfoBean> getInfoBeanJson(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        // The list sits one level deeper inside data; createtime in the same object is not read.
        return getInfoBeanList(data == null ? null : data.optJSONArray("list"));
    }

    /**
     * 分组下的书籍：data = [{title, author, icon, description, mark_score}]
     */
    public static List<GroupVo> getBookGroupVoJson(JSONObject object) {
        List<GroupVo> list = new ArrayList<>();
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            GroupVo groupVo = new GroupVo();
            // Title, author and icon come from the shared helper; the two extra fields are set
            // right after.
            getRecommend(o, groupVo);
            groupVo.setDescription(o.optString("description"));
            // mark_score stays a string, and becomes an empty string when the key is missing.
            groupVo.setMark_score(o.optString("mark_score"));
            list.add(groupVo);
        }
        return list;
    }

    /**
     * 热搜词：data = [{bookName, authorName}]
     */
    public static List<HotBean> getHotJson(JSONObject object) {
        List<HotBean> list = new ArrayList<>();
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            HotBean hotBean = new HotBean();
            // Both fields become empty strings when absent, so an entry is still added for every
            // element.
            hotBean.setBookName(o.optString("bookName"));
            hotBean.setAuthorName(o.optString("authorName"));
            list.add(hotBean);
        }
        return list;
    }

    /**
     * 推荐、排行榜：data = [{title, author, icon}]
     */
    public static List<Recommend> getRecommendJson(JSONObject object) {
        List<Recommend> list = new ArrayList<>();
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Recommend recommend = new Recommend();
            // The plain Recommend bean takes exactly the three fields the shared helper fills.
            getRecommend(o, recommend);
            list.add(recommend);
        }
        return list;
    }

    /**
     * 免除广告的天数：data = {newsdate}
     */
    public static Commonality getCommentBeanJson(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        Commonality commonality = new Commonality();
        // newsdate is kept as the raw string, with no conversion to a number.
        commonality.setNewsdate(data.optString("newsdate"));
        return commonality;
    }

    /**
     * 分类：data = {group_0, group_1, group_2}，每组 {group_id, name, sub: [{group_id, name, mgUrli}]}
     */
    public static SortVo getSortJSON(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        SortVo sortVo = new SortVo();
        // Each of the three groups goes through getSortGroup, which returns null for a missing
        // group, so a setter may receive null.
        sortVo.setGroup_0(getSortGroup(data.optJSONObject("group_0")));
        sortVo.setGroup_1(getSortGroup(data.optJSONObject("group_1")));
        sortVo.setGroup_2(getSortGroup(data.optJSONObject("group_2")));
        return sortVo;
    }

    /**
     * 精选：data = {group_0: {sub: [{group_id, name, api_name, txtlist}]}, group_1: {sub: [{group_id, name, txtlist}]}}，
     * txtlist = [{title, author, icon}]
     */
    public static ChooseVo getChooseJSON(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        ChooseVo chooseVo = new ChooseVo();
        // group_0 and group_1 are parsed by two parallel blocks because they map to different
        // nested types. Only group_0 entries also read api_name.
        JSONObject group0 = data.optJSONObject("group_0");
        if (group0 != null) {
            ChooseVo.Group0Bean group0Bean = new ChooseVo.Group0Bean();
            List<ChooseVo.Group0Bean.SubBean> subs = new ArrayList<>();
            JSONArray array = group0.optJSONArray("sub");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                ChooseVo.Group0Bean.SubBean sub = new ChooseVo.Group0Bean.SubBean();
                sub.setGroup_id(o.optString("group_id"));
                sub.setName(o.optString("name"));
                sub.setApi_name(o.optString("api_name"));
                List<ChooseVo.Group0Bean.SubBean.TxtlistBean> txtlist = new ArrayList<>();
                JSONArray books = o.optJSONArray("txtlist");
                // Each sub carries its own book list, filled by the shared title, author and icon
                // helper.
                for (int j = 0; books != null && j < books.length(); j++) {
                    JSONObject b = books.optJSONObject(j);
                    ChooseVo.Group0Bean.SubBean.TxtlistBean txt = new ChooseVo.Group0Bean.SubBean.TxtlistBean();
                    getRecommend(b, txt);
                    txtlist.add(txt);
                }
                sub.setTxtlist(txtlist);
                subs.add(sub);
            }
            group0Bean.setSub(subs);
            chooseVo.setGroup_0(group0Bean);
        }
        JSONObject group1 = data.optJSONObject("group_1");
        // A missing group leaves its setter uncalled while the other group is still parsed.
        if (group1 != null) {
            ChooseVo.Group1Bean group1Bean = new ChooseVo.Group1Bean();
            List<ChooseVo.Group1Bean.SubBeanX> subs = new ArrayList<>();
            JSONArray array = group1.optJSONArray("sub");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                ChooseVo.Group1Bean.SubBeanX sub = new ChooseVo.Group1Bean.SubBeanX();
                sub.setGroup_id(o.optString("group_id"));
                sub.setName(o.optString("name"));
                List<ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX> txtlist = new ArrayList<>();
                JSONArray books = o.optJSONArray("txtlist");
                for (int j = 0; books != null && j < books.length(); j++) {
                    JSONObject b = books.optJSONObject(j);
                    ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX txt = new ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX();
                    getRecommend(b, txt);
                    txtlist.add(txt);
                }
                sub.setTxtlist(txtlist);
                subs.add(sub);
            }
            group1Bean.setSub(subs);
            chooseVo.setGroup_1(group1Bean);
        }
        return chooseVo;
    }

    /**
     * 排行榜分组：data = {group_0: {sub: [{group_id, name}]}}
     */
    public static BookFinishBean getbookFinishBeanJSON(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        BookFinishBean bookFinishBean = new BookFinishBean();
        // Only group_0 is read, and each sub keeps just its id and name.
        JSONObject group0 = data.optJSONObject("group_0");
        if (group0 != null) {
            BookFinishBean.Group0Bean group0Bean = new BookFinishBean.Group0Bean();
            List<BookFinishBean.Group0Bean.SubBean> subs = new ArrayList<>();
            JSONArray array = group0.optJSONArray("sub");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                BookFinishBean.Group0Bean.SubBean sub = new BookFinishBean.Group0Bean.SubBean();
                sub.setGroup_id(o.optString("group_id"));
                sub.setName(o.optString("name"));
                subs.add(sub);
            }
            group0Bean.setSub(subs);
            bookFinishBean.setGroup_0(group0Bean);
        }
        return bookFinishBean;
    }

    /**
     * Shared by the three category groups. It copies id and name, then each sub with its mgUrli
     * field. It returns null for an absent group so callers can tell it apart from a group with an
     * empty sub list.
     */
    private static SortVo.GroupBean getSortGroup(JSONObject object) {
        if (object == null) {
            return null;
        }
        SortVo.GroupBean group = new SortVo.GroupBean();
        group.setGroup_id(object.optString("group_id"));
        group.setName(object.optString("name"));
        List<SubBean> subs = new ArrayList<>();
        JSONArray array = object.optJSONArray("sub");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            SubBean sub = new SubBean();
            sub.setGroup_id(o.optString("group_id"));
            sub.setName(o.optString("name"));
            sub.setMgUrli(o.optString("mgUrli"));
            subs.add(sub);
        }
        group.setSub(subs);
        return group;
    }

    /**
     * 书名、作者、封面：{title, author, icon}
     */
    private static void getRecommend(JSONObject o, Recommend recommend) {
        // The parameter is the base Recommend type, so every subtype passed in above shares this
        // one mapping of the three keys.
        recommend.setTitle(o.optString("title"));
        recommend.setAuthor(o.optString("author"));
        recommend.setIcon(o.optString("icon"));
    }

    /**
     * Central conversion for every InfoBean list: each array element becomes one bean in the same
     * order, and a null array gives an empty list.
     */
    private static List<InfoBean> getInfoBeanList(JSONArray array) {
        List<InfoBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(getInfoBean(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * 一本书（一个来源），字段名与 InfoBean 相同
     */
    private static InfoBean getInfoBean(JSONObject o) {
        InfoBean infoBean = new InfoBean();
        // Each key is copied to the field of the same name; a missing key leaves that field as an
        // empty string, not null.
        infoBean.setAid(o.optString("aid"));
        infoBean.setBookID(o.optString("bookID"));
        infoBean.setBookName(o.optString("bookName"));
        infoBean.setAuthorName(o.optString("authorName"));
        infoBean.setSourceName(o.optString("sourceName"));
        infoBean.setPictureUrl(o.optString("pictureUrl"));
        infoBean.setLable(o.optString("lable"));
        infoBean.setPresentation(o.optString("presentation"));
        infoBean.setKindID(o.optString("kindID"));
        infoBean.setTxt_id(o.optString("txt_id"));
        infoBean.setDomainPc(o.optString("domainPc"));
        infoBean.setDomainWap(o.optString("domainWap"));
        // The Reg fields are copied as raw strings; nothing here compiles or checks them.
        infoBean.setPcBookUrlReg(o.optString("pcBookUrlReg"));
        infoBean.setPcChapterUrlReg(o.optString("pcChapterUrlReg"));
        infoBean.setWapChapterUrlReg(o.optString("wapChapterUrlReg"));
        infoBean.setListChapterReg(o.optString("listChapterReg"));
        infoBean.setChapterContentReg(o.optString("chapterContentReg"));
        return infoBean;
    }
}
