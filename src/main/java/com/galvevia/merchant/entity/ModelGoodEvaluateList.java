/*
 * Serializable pairing of one top-level review with the ModelGoodEvaluate entries under it, with
 * accessors only and no logic.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A review with the follow-ups and replies under it.
 */
public class ModelGoodEvaluateList implements Serializable {
    private ModelGoodEvaluate main_info;
    /**
     * No default is assigned, so this list stays null until it is set; callers that iterate it
     * must handle null as well as an empty list.
     */
    private List<ModelGoodEvaluate> to_main_info;

    public ModelGoodEvaluate getMain_info() {
        return main_info;
    }

    public void setMain_info(ModelGoodEvaluate main_info) {
        this.main_info = main_info;
    }

    public List<ModelGoodEvaluate> getTo_main_info() {
        return to_main_info;
    }

    public void setTo_main_info(List<ModelGoodEvaluate> to_main_info) {
        this.to_main_info = to_main_info;
    }
}
