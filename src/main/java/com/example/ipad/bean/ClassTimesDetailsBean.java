/*
 * Holds the details of one lesson session in thirteen private fields. Each field has a getter and
 * a setter that return or store it unchanged, with no checks and no derived values.
 */
package com.example.ipad.bean;

/**
 * 课次详情实体类
 */

public class ClassTimesDetailsBean {

    /**
     * The int fields (dirid, state, vodline, paperid, examid, comment) start at 0. A 0 read back
     * cannot be told apart from a value that was never set.
     */
    private int dirid;
    /**
     * The String fields start as null, and their getters return null until a setter stores
     * something.
     */
    private String title;
    /**
     * date and times are kept as plain text, so nothing here parses them or checks their format.
     */
    private String date;
    private String times;
    private String preview;
    /**
     * setState accepts any int, so the set of valid states is left to the code that reads it.
     */
    private int state;
    /**
     * vodline is a separate int from the vodpath text, and nothing here keeps the two consistent.
     */
    private int vodline;
    private String vodpath;
    /**
     * paperid and examid are ints that are simply stored; this class does not look them up or
     * check them.
     */
    private int paperid;
    private int examid;
    private String resources;
    private String report;
    private int comment;

    public int getDirid() {
        return dirid;
    }

    public void setDirid(int dirid) {
        this.dirid = dirid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVodline() {
        return vodline;
    }

    public void setVodline(int vodline) {
        this.vodline = vodline;
    }

    public String getVodpath() {
        return vodpath;
    }

    public void setVodpath(String vodpath) {
        this.vodpath = vodpath;
    }

    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }

    public int getExamid() {
        return examid;
    }

    public void setExamid(int examid) {
        this.examid = examid;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }
}
