package com.galvevia.merchant.baselist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of list items, as parsed by a BaseListPresenter; Serializable so it can be cached.
 */
public class ListData<T> extends ArrayList<T> implements Serializable {
}
