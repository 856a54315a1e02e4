/*
 * Carries the values of one push message as plain Strings. Each of the sixteen fields has a getter
 * and a setter and nothing else, so a field stays null until its setter is called. Values are kept
 * exactly as given: nothing is trimmed, parsed, converted or validated here. Any reader that needs
 * a number, flag or date from a field must parse it and handle null itself.
 */
package com.nhncorp.lineq.push;

/**
 * A push message as NPush delivers it: each field keeps the value of the bundle key of the same
 * name.
 */
public class NotiMessage {

    /**
     * All sixteen fields share one rule: whatever the setter received, empty text or null
     * included, the getter returns unchanged.
     */
    private String t;
    private String content;
    private String badge;
    private String s;
    private String q;
    private String f;
    private String l;
    private String m;
    private String p;
    private String po;
    private String pt;
    private String r;
    private String td;
    private String ti;
    private String bti;
    private String xn;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBadge() {
        return badge;
    }

    /**
     * badge is stored as text, so it may hold any string; no numeric check is made.
     */
    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPo() {
        return po;
    }

    public void setPo(String po) {
        this.po = po;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getTd() {
        return td;
    }

    public void setTd(String td) {
        this.td = td;
    }

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public String getBti() {
        return bti;
    }

    public void setBti(String bti) {
        this.bti = bti;
    }

    public String getXn() {
        return xn;
    }

    /**
     * Like every setter here, this stores the reference as given and overwrites any earlier value
     * without merging.
     */
    public void setXn(String xn) {
        this.xn = xn;
    }
}
