/*
 * Holds a state string, a reason string and a list of trace entries, each entry with a time string
 * and a station string, as a SociaxItem subtype. Its overrides of checkValid and getUserface
 * return the fixed values false and null for every instance, whatever the fields hold.
 */
package com.galvevia.merchant.entity;

import com.galvevia.merchant.baselist.SociaxItem;

import java.util.List;

public class ExpressState extends SociaxItem {
    /**
     * Field names start with capitals, while the accessors are getState, getTraces and getReason.
     */
    private String State;
    private List<TracesEntity> Traces;
    private String Reason;

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public List<TracesEntity> getTraces() {
        return Traces;
    }

    public void setTraces(List<TracesEntity> Traces) {
        this.Traces = Traces;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    /**
     * A static nested class, so a TracesEntity can be created without an ExpressState.
     */
    public static class TracesEntity {
        private String AcceptTime;
        private String AcceptStation;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String AcceptTime) {
            this.AcceptTime = AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String AcceptStation) {
            this.AcceptStation = AcceptStation;
        }
    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public String getUserface() {
        return null;
    }
}
