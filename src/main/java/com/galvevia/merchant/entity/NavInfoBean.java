package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * The navigation block of a neighbour page.
 */
public class NavInfoBean implements Serializable {
}
