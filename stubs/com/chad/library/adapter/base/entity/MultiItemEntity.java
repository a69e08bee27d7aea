// Stand-in for BaseRecyclerViewAdapterHelper, which no registry serves: only the members the app calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
