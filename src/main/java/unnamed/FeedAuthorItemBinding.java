/*
 * Binds a feed author item layout. The constructor maps eight views into a bindings array, each
 * setter records its variable in a bit of dirtyFlags and requests a rebind, and executeBindings
 * writes the item's title and author name into two text views. Two click callbacks, installed on a
 * full refresh, send the current index and count to the handler. Bits are 0x1 index, 0x2 handler,
 * 0x4 item, 0x8 count and 0x10 full refresh.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.net.model.AuthorJson;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView;

public class FeedAuthorItemBinding extends FeedAuthorItemBindingBase
    implements ClickCallback.Listener {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  public static final SparseIntArray viewIdMap;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    // viewIdMap assigns the views with these ids to bindings slots 4 to 7; the 8 given to
    // mapBindings is the slot count.
    viewIdMap.put(R.id.fl_cover, 4);
    viewIdMap.put(R.id.iv_cover, 5);
    viewIdMap.put(R.id.riv_mask, 6);
    viewIdMap.put(R.id.iv_play_ic, 7);
  }

  public FeedAuthorItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
  }

  /**
   * All bits start set; the constructor's invalidateAll then replaces them with 0x10.
   */
  public long dirtyFlags = -1L;

  public FeedAuthorItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
        (ExposureConstraintLayout) bindings[0],
        (FrameLayout) bindings[4],
        (RelativeLayout) bindings[3],
        (RoundedImageView) bindings[5],
        (HwImageView) bindings[7],
        (RoundedImageView) bindings[6],
        (HwTextView) bindings[2],
        (HwTextView) bindings[1]
        );
    // These tags are reset to null once mapBindings has located the views, and the root is then
    // tied to this binding.
    this.exposureLayout.setTag(null);
    this.actionLayout.setTag(null);
    this.authorNameView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickCallback(this, 1);
    mCallback2 = new ClickCallback(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR: pending bits are dropped, but 0x10 covers every branch executeBindings
      // checks.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown ids return false so the caller knows the variable is not part of this layout; a
    // value of the wrong type throws ClassCastException.
    if (BR.index == variableId) {
      setIndex((Integer) variable);
    }
    else if (BR.handler == variableId) {
      setHandler((DebouncedClickListener) variable);
    }
    else if (BR.item == variableId) {
      setItem((InfoStream) variable);
    }
    else if (BR.count == variableId) {
      setCount((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setIndex(@Nullable Integer Index) {
    this.mIndex = Index;
    // Each setter stores its field, marks its bit under the lock, notifies observers and asks for
    // a rebind.
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.index);
    super.requestRebind();
  }
  public void setHandler(@Nullable DebouncedClickListener Handler) {
    this.mHandler = Handler;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }
  public void setItem(@Nullable InfoStream Item) {
    this.mItem = Item;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }
  public void setCount(@Nullable Integer Count) {
    this.mCount = Count;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.count);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (local field count 0), so no field change triggers a
    // rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so a setter running meanwhile marks its bit
      // for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    InfoStream item = mItem;
    // Text refreshes when the item or full-refresh bit is set: after setItem alone, 0x4 & 0x14 =
    // 0x4, so both texts update while the listeners are left alone.
    long itemDirtyFlags = dirtyFlags & 0x14L;
    String authorName = null;
    String title;
    if (itemDirtyFlags != 0) {
      AuthorJson author;
      // A null item or author leaves the matching string null, and null is written to the view.
      if (item != null) {
        title = item.title();
        author = item.getAuthor();
      } else {
        author = null;
        title = null;
      }
      if (author != null) {
        authorName = author.getName();
      }
    } else {
      title = null;
    }
    // Listeners depend on no variable, so they are set only on a full refresh.
    if ((dirtyFlags & 0x10L) != 0) {
      this.exposureLayout.setOnClickListener(mCallback1);
      this.actionLayout.setOnClickListener(mCallback2);
    }
    if (itemDirtyFlags != 0) {
      TextViewBindingAdapter.setText(this.authorNameView, authorName);
      TextViewBindingAdapter.setText(this.titleView, title);
    }
  }

  // callback impls
  @Nullable
  public final View.OnClickListener mCallback1;

  @Nullable
  public final View.OnClickListener mCallback2;

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Ids 1 and 2 belong to the callbacks on exposureLayout and actionLayout; both call
    // onSubItemClick with fields read at click time, and a null handler ignores the click.
    switch(sourceId) {
      case 1: {
        java.lang.Integer index = mIndex;
        boolean handlerJavaLangObjectNull = false;
        DebouncedClickListener handler = mHandler;
        java.lang.Integer count = mCount;

        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
          handler.onSubItemClick(callbackArg_0, index, count);
        }
        break;
      }
      case 2: {
        java.lang.Integer index = mIndex;
        boolean handlerJavaLangObjectNull = false;
        DebouncedClickListener handler = mHandler;
        java.lang.Integer count = mCount;

        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
          handler.onSubItemClick(callbackArg_0, index, count);
        }
        break;
      }
    }
  }
}
