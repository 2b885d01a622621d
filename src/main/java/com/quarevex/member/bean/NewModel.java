/*
 * Extends BaseReturn and adds seven fields, id, tid, title, author, hits, a long createTime and a
 * list of path Strings, each behind a plain getter and setter.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class NewModel extends BaseReturn implements Serializable {
    private String id;
    private String tid;
    private String title;
    private String author;
    /**
     * hits is a String, so counting or ordering by it needs parsing.
     */
    private String hits;
    private long createTime;
    /**
     * setPaths keeps the given list itself and getPaths returns that same reference; it is null
     * until set, so check it before iterating.
     */
    private List<String> paths;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
