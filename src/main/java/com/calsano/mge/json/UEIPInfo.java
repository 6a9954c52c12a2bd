/*
 * Builds one usage-report record, filling every field in the constructor. The values come from
 * GameSettingsManager, a device id read through MgePhone, and the caller's arguments. uid starts
 * empty, pt is set to "gamesoft", and jdata starts as an empty JdataEntity. After that, getters
 * and setters only read and replace fields.
 */
package com.calsano.mge.json;

import android.content.Context;

import com.calsano.mge.GameSettingsManager;
import com.calsano.mge.MgePhone;

public class UEIPInfo {

    private static final String GAME_CENTER = "gamesoft";
    private String d;
    private String dr;
    private String dt;
    private JdataEntity jdata;
    private String l;
    private String m;
    private String n;
    private String o;
    private String p;
    private String pn;
    private String pt;
    private String sv;
    private String uid;
    private String version;

    /**
     * Arguments map to fields in this order: deviceRegion to dr, moduleName to m, nonce to n,
     * originTag to o, platformId to p and dataType to dt. None of them is checked for null.
     */
    public UEIPInfo(Context context, String deviceRegion, String moduleName, String nonce, String originTag, String platformId, String dataType) {
        setUid("");
        // Joins language and country with a hyphen, so "en" and "US" give "en-US".
        setL(GameSettingsManager.getLanguage() + "-" + GameSettingsManager.getCountry());
        setSv(GameSettingsManager.getSdkVersion());
        setPn(GameSettingsManager.getPackageName(context));
        // A new MgePhone is created on each construction just to read the device id.
        setD(new MgePhone(context).getDeviceId());
        setVersion(GameSettingsManager.getAppVersion(context));
        setPt(GAME_CENTER);
        setDr(deviceRegion);
        setM(moduleName);
        setN(nonce);
        setO(originTag);
        setP(platformId);
        setDt(dataType);
        // Always starts as a fresh, empty JdataEntity; callers that need data replace it with
        // setJdata.
        setJdata(new JdataEntity());
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getDr() {
        return dr;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public JdataEntity getJdata() {
        return jdata;
    }

    public void setJdata(JdataEntity jdata) {
        this.jdata = jdata;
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

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The event's own data; a play event carries none. */
    public static class JdataEntity {
    }
}
