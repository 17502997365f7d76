/*
 * Maps the four notice layouts of this module to their generated binding classes for Android data
 * binding. getDataBinder first turns a layout resource id into a local code through layoutIds. It
 * then checks the root view's tag against the expected "layout/<name>_0" string before it builds
 * the binding. getLayoutId does the reverse, from tag string back to resource id, through
 * InnerLayoutIdLookup. collectDependencies returns the base adapters mapper as its one dependency.
 * All tables are filled once in static initializers and are only read after that.
 */
package com.dorbebex.feed.noticeview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hihonor.hiboard.R;

import com.dorbebex.feed.databinding.FeedWidgetNoticeInTopViewBinding;
import com.dorbebex.feed.databinding.FeedWidgetNoticeViewBinding;
import com.dorbebex.feed.databinding.FeedWidgetSwipeRefreshNoticeBinding;
import com.dorbebex.feed.databinding.FeedDeepWidgetNoticeViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 4 and stay nonzero, because layoutIds.get returns 0 for any layout
   * id that was not put into the table.
   */
  private static final int LAYOUT_FEEDDEEPWIDGETNOTICEVIEW = 1;

  private static final int LAYOUT_FEEDWIDGETNOTICEINTOPVIEW = 2;

  private static final int LAYOUT_FEEDWIDGETNOTICEVIEW = 3;

  private static final int LAYOUT_FEEDWIDGETSWIPEREFRESHNOTICE = 4;

  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.feed_deep_widget_notice_view, LAYOUT_FEEDDEEPWIDGETNOTICEVIEW);
    layoutIds.put(R.layout.feed_widget_notice_in_top_view, LAYOUT_FEEDWIDGETNOTICEINTOPVIEW);
    layoutIds.put(R.layout.feed_widget_notice_view, LAYOUT_FEEDWIDGETNOTICEVIEW);
    layoutIds.put(R.layout.feed_widget_swipe_refresh_notice, LAYOUT_FEEDWIDGETSWIPEREFRESHNOTICE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single entry, the base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unknown layout ids give 0 here and fall through to the null return without the tag being
    // read.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag fails here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FEEDDEEPWIDGETNOTICEVIEW: {
          // The tag must equal this exact string; a view tagged for another layout throws
          // IllegalArgumentException instead of getting the wrong binding class.
          if ("layout/feed_deep_widget_notice_view_0".equals(tag)) {
            return new FeedDeepWidgetNoticeViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feed_deep_widget_notice_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDWIDGETNOTICEINTOPVIEW: {
          if ("layout/feed_widget_notice_in_top_view_0".equals(tag)) {
            return new FeedWidgetNoticeInTopViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feed_widget_notice_in_top_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDWIDGETNOTICEVIEW: {
          if ("layout/feed_widget_notice_view_0".equals(tag)) {
            return new FeedWidgetNoticeViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feed_widget_notice_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDWIDGETSWIPEREFRESHNOTICE: {
          if ("layout/feed_widget_swipe_refresh_notice_0".equals(tag)) {
            return new FeedWidgetSwipeRefreshNoticeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for feed_widget_swipe_refresh_notice is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as a tag that is missing from the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup, and only the first view's tag is
    // examined.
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
    // A known layout with a tagged first view also ends here with null; only the single-view
    // overload builds bindings.
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, giving "_all"; SparseArray.get returns null for every other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Table from tag string to layout id, read by getLayoutId; it is the reverse of layoutIds.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // Keys must match the tag strings checked in getDataBinder. For example,
      // "layout/feed_widget_notice_view_0" maps back to R.layout.feed_widget_notice_view.
      sKeys.put("layout/feed_deep_widget_notice_view_0", R.layout.feed_deep_widget_notice_view);
      sKeys.put("layout/feed_widget_notice_in_top_view_0", R.layout.feed_widget_notice_in_top_view);
      sKeys.put("layout/feed_widget_notice_view_0", R.layout.feed_widget_notice_view);
      sKeys.put("layout/feed_widget_swipe_refresh_notice_0", R.layout.feed_widget_swipe_refresh_notice);
    }
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
