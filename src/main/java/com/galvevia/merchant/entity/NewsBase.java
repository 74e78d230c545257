package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * Base of the notice items of a neighbour page.
 */
public class NewsBase implements Serializable {
}
