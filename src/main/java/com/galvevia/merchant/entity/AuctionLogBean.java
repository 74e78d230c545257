package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * One bid in an auction goods item's log.
 */
public class AuctionLogBean implements Serializable {
}
