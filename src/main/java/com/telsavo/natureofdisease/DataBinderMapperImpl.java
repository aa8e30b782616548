/*
 * Resolves a layout resource id and an inflated view to a generated binding class. The view's tag
 * names the resource-qualified variant that was inflated, for example a landscape or default
 * layout. layoutIds maps the four known R.layout ids to the local constants 1 to 4. getDataBinder
 * then switches on that constant and compares the tag against each variant's expected string.
 * collectDependencies adds the base adapters mapper so that library layouts can also be resolved.
 */
package com.telsavo.natureofdisease;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.DiseaseAppBarBindingImpl;
import app.binding.DiseaseCoordinatorBindingImpl;
import app.binding.ListAppBarBindingImpl;
import app.binding.ListContentBindingImpl;
import app.binding.PointPurchaseBinding;
import app.binding.PurchaseBinding;
import app.binding.RecyclerViewBindingImpl;
import app.binding.RelativeRecyclerViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderLookup {

  private static final int LAYOUT_ACTIVITYPBLPURCHASE = 1;

  private static final int LAYOUT_NATUREOFDISEASE = 2;

  private static final int LAYOUT_POINTS = 3;

  private static final int LAYOUT_STREAMS = 4;

  /**
   * Initial capacity 4 matches the four entries put in the static block.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(com.telsavo.natureofdisease.R.layout.activity_pbl_purchase, LAYOUT_ACTIVITYPBLPURCHASE);
    layoutIds.put(com.telsavo.natureofdisease.R.layout.natureofdisease, LAYOUT_NATUREOFDISEASE);
    layoutIds.put(com.telsavo.natureofdisease.R.layout.points, LAYOUT_POINTS);
    layoutIds.put(com.telsavo.natureofdisease.R.layout.streams, LAYOUT_STREAMS);
  }

  /**
   * Returns a single dependency, the data binding library's base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and "> 0"
    // marks a known layout. For example, R.layout.points maps to 3. With the tag
    // "layout-land/points_0" this yields ListAppBarBindingImpl, while an unmapped id gives 0 and
    // falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view has no tag is an error and throws, unlike an unknown layout,
      // which returns null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPBLPURCHASE: {
          if ("layout-v21/activity_pbl_purchase_0".equals(tag)) {
            return new PurchaseBinding(bindingComponent, view);
          }
          if ("layout/activity_pbl_purchase_0".equals(tag)) {
            return new PointPurchaseBinding(bindingComponent, view);
          }
          // Each case throws when the tag matches neither variant, so the switch never falls into
          // the next case.
          throw new IllegalArgumentException("The tag for activity_pbl_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_NATUREOFDISEASE: {
          if ("layout-land/natureofdisease_0".equals(tag)) {
            return new DiseaseAppBarBindingImpl(bindingComponent, view);
          }
          if ("layout/natureofdisease_0".equals(tag)) {
            return new DiseaseCoordinatorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for natureofdisease is invalid. Received: " + tag);
        }
        case  LAYOUT_POINTS: {
          if ("layout/points_0".equals(tag)) {
            return new ListContentBindingImpl(bindingComponent, view);
          }
          if ("layout-land/points_0".equals(tag)) {
            return new ListAppBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for points is invalid. Received: " + tag);
        }
        case  LAYOUT_STREAMS: {
          if ("layout-sw720dp-land/streams_0".equals(tag)) {
            return new RelativeRecyclerViewBindingImpl(bindingComponent, view);
          }
          if ("layout/streams_0".equals(tag)) {
            return new RecyclerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for streams is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null. For a known layout only the first view's tag is checked,
    // and every path ends by returning null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
