package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * A navigation entry of a neighbour page.
 */
public class CategoryPet implements Serializable {
}
