package com.galvevia.merchant.entity;

import java.io.Serializable;

/**
 * EventBus event: the purchase orders changed.
 */
public class EventBean implements Serializable {
}
