/*
 * Data object for one visit event row: a database key plus an event id, name, properties text,
 * timestamp, two visit tokens and a user token, all kept as strings except the key. VisitEventsDao
 * builds instances through the eight-argument constructor when reading rows, reads the getters
 * when binding inserts, and fills ve_id after an insert. setTimeCurrent stamps the present time,
 * and setVisitTokenAndVisitorToken copies both tokens from a VisitBean in one step.
 */
package com.dorvilia.talkpallive.model;

import com.dorvilia.talkpallive.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Entity mapped to table "VISIT_EVENTS".
 */
public class VisitEvents {

    /**
     * Row key stored in the "_id" column; it stays null until the DAO writes in the generated row
     * id after an insert.
     */
    private Long ve_id;
    private String id;
    private String name;

    private String properties;
    private String time;
    private String visitToken;
    private String visitorToken;
    private String user_token;

    /**
     * Argument order matches the column order VisitEventsDao.readEntity reads, offsets 0 through
     * 7.
     */
    public VisitEvents(Long ve_id,String id, String name, String properties, String time, String visitToken, String visitorToken, String user_token) {
        this.ve_id = ve_id;
        this.id = id;
        this.name = name;
        this.properties = properties;
        this.time = time;
        this.visitToken = visitToken;
        this.visitorToken = visitorToken;
        this.user_token = user_token;
    }

    public VisitEvents() {
    }
    @Override
    public String toString() {
        // ve_id is left out, so two rows with equal fields print the same.
        StringBuilder result = new StringBuilder();
        result.append("\nid = " + this.id);
        result.append("\nname = " + this.name);
        result.append("\nproperties = " + this.properties);
        result.append("\ntime = " + this.time);
        result.append("\nvisitToken = " + this.visitToken);
        result.append("\nvisitorToken = " + this.visitorToken);
        result.append("\nuser_token = " + this.user_token);
        return result.toString();
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeCurrent() {
        Date date = new Date();
        // The pattern joins date and time with a literal T, adds three-digit milliseconds and a
        // numeric zone offset such as +0000; a new formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        String timeNow = TimeUtils.formatDate(date, sdf);
        this.time = timeNow;
    }

    public void setVisitTokenAndVisitorToken(VisitBean visitBean) {
        // A null bean leaves both tokens as they were; otherwise both are overwritten together.
        if (visitBean != null) {
            this.visitToken = visitBean.getVisitToken();
            this.visitorToken = visitBean.getVisitorToken();
        }
    }


    public String getVisitToken() {
        return visitToken;
    }

    public void setVisitToken(String visitToken) {
        this.visitToken = visitToken;
    }

    public String getVisitorToken() {
        return visitorToken;
    }

    public void setVisitorToken(String visitorToken) {
        this.visitorToken = visitorToken;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public Long getVe_id() {
        return ve_id;
    }

    public void setVe_id(Long ve_id) {
        this.ve_id = ve_id;
    }
}
