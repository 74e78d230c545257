package com.galvevia.merchant.entity;

/**
 * The product's own specification paired with an entry of the purchase list.
 */
public class OriginalSpec extends Spec {
}
