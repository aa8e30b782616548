package com.telsavo.natureofdisease;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;

import java.util.HashMap;

/**
 * The lookups every data-binding mapper answers besides getDataBinder: a layout id for each root
 * tag that DataBinderMapperImpl accepts, and the name of each binding property id (the ids the
 * purchase bindings notify with, 0 being every property).
 */
public abstract class DataBinderLookup extends DataBinderMapper {

  private static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>();

  private static final SparseArray<String> propertyNames = new SparseArray<>();

  static {
    layoutIdsByTag.put("layout/activity_pbl_purchase_0", R.layout.activity_pbl_purchase);
    layoutIdsByTag.put("layout-v21/activity_pbl_purchase_0", R.layout.activity_pbl_purchase);
    layoutIdsByTag.put("layout/natureofdisease_0", R.layout.natureofdisease);
    layoutIdsByTag.put("layout-land/natureofdisease_0", R.layout.natureofdisease);
    layoutIdsByTag.put("layout/points_0", R.layout.points);
    layoutIdsByTag.put("layout-land/points_0", R.layout.points);
    layoutIdsByTag.put("layout/streams_0", R.layout.streams);
    layoutIdsByTag.put("layout-sw720dp-land/streams_0", R.layout.streams);

    String[] names = {"_all", "priceText", "descriptionText", "selected", "item", "title",
        "activity", "priceItem", "buyItem", "detailItem"};
    for (int id = 0; id < names.length; id++) {
      propertyNames.put(id, names[id]);
    }
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer layoutId = layoutIdsByTag.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return propertyNames.get(localId);
  }
}
