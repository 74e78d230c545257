package com.galvevia.merchant.entity;

/**
 * The shop section of the mall dashboard (v5:MallStore/index); it carries StoreDataBean's fields.
 */
public class FishMallStore extends StoreDataBean {
}
