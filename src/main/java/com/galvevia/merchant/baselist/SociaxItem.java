package com.galvevia.merchant.baselist;

import java.io.Serializable;

/**
 * Base of the list items parsed from the server. checkValid tells whether an item may be shown;
 * getUserface gives the avatar url shown with it, if any.
 */
public abstract class SociaxItem implements Serializable {

    public abstract String getUserface();

    public abstract boolean checkValid();
}
