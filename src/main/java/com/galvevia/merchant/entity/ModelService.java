package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A store service, or a service group with its services in store_service. checked marks the
 * chosen ones. Two services are the same when their ids are.
 */
public class ModelService implements Serializable {
    private int id;
    private String title;
    private String logo;
    private boolean checked;
    /**
     * Only a group fills store_service, so check it before descending.
     */
    private List<ModelService> store_service;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ModelService> getStore_service() {
        return store_service;
    }

    public void setStore_service(List<ModelService> store_service) {
        this.store_service = store_service;
    }

    /**
     * Only id counts; checked and store_service are ignored. List contains and remove find a
     * service by id alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ModelService && ((ModelService) o).id == id;
    }

    /**
     * The hash is the id, matching equals.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
