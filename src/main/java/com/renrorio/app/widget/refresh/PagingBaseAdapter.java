package com.renrorio.app.widget.refresh;

import android.widget.BaseAdapter;

/**
 * Base of the adapters of paged lists; T is the type of one row. Each subclass keeps its own rows.
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {
}
