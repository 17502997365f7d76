/*
 * Binds a schedule task row: a check box, a due-date line and a title line, plus click and check
 * listeners that call back into the bound item. setItem and setPosition store their values and set
 * dirty bits. The item's completion ObservableField is watched through local field 0.
 * executeBindings reads and clears the bits and updates only the views each bit touches. Row
 * clicks and check changes reach the two _internalCallback methods, which read the current item
 * and position when the event happens.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.hihonor.contentcard.myschedule.R;
import com.hihonor.contentcard.myschedule.R;

public class TaskItemBinding extends ItemCheckBoxBinding implements TaskClickListenerImpl.OnTaskClickListener, TaskCheckedListenerImpl.OnTaskCheckedListener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the divider line is found by id, in slot 5. Slots 0 to 4 are the views the constructor
    // casts below.
    sViewsWithIds.put(R.id.task_item_line, 5);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;
  @NonNull
  public final android.widget.LinearLayout mboundView1;
  @Nullable
  public final android.view.View.OnClickListener mCallback36;
  @Nullable
  public final android.widget.CompoundButton.OnCheckedChangeListener mCallback37;

  public TaskItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public TaskItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox) bindings[1]
        , (android.view.View) bindings[5]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[4]
        , (com.hihonor.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[2];
    this.mboundView1.setTag(null);
    this.checkBox.setTag(null);
    // titleText carries the due-date tag and subtitleText the title tag, which matches what
    // executeBindings writes into each view.
    this.titleText.setTag("TAG_TASK_DUE_DATA");
    this.subtitleText.setTag("TAG_TASK_TITLE");
    setRootTag(root);
    // listeners
    mCallback36 = new TaskClickListenerImpl(this, 2);
    // The second constructor argument is an id; the callback methods below never read their
    // sourceId.
    mCallback37 = new TaskCheckedListenerImpl(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 marks a full bind. The other bits are 0x1 for the completion field, 0x2 for
        // position and 0x4 for item.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.position == variableId) {
      // The value is unboxed into setPosition's int parameter, so a null position throws
      // NullPointerException.
      setPosition((java.lang.Integer) variable);
    }
    else if (BR.item == variableId) {
      setItem((ScheduleItemData) variable);
    }
    else {
      variableSet = false;
         }
    return variableSet;
  }

  @Override
  public void setPosition(int Position) {
    this.mPosition = Position;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.position);
    super.requestRebind();
  }
  @Override
  public void setItem(@Nullable ScheduleItemData Item) {
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<java.lang.Boolean> itemCompleteObservableObject = null;
    int titleTextColor = 0;
    int subtitleTextColor = 0;
    ScheduleItemData item = mItem;
    int itemHasDueDateGone = 0;
    boolean itemHasDueDate = false;
    boolean doneState = false;
    java.lang.String itemDueDateText2 = null;
    java.lang.String itemTitle2 = null;

    // Mask 0xd (bits 0x1, 0x4 and 0x8) gates the completion state, and the inner mask 0xc (bits
    // 0x4 and 0x8) gates text and visibility. So a completion-only change (0x1) skips the text,
    // and a position-only change (0x2) updates no view.
    if ((dirtyFlags & 0xdL) != 0) {

        if ((dirtyFlags & 0xcL) != 0) {

            // A null item leaves both texts null and hasDueDate false, so the due-date view is
            // hidden.
            if (item != null) {
                // read item.dueDateText
                itemDueDateText2 = item.getDueDateText(getRoot().getContext());
                // read item.getTitle()
                itemTitle2 = item.getTitle();
                // read item.hasDueDate
                itemHasDueDate = item.hasDueDate();
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(itemHasDueDate) {
                        dirtyFlags |= 0x80L;
                    }
                else {
                        dirtyFlags |= 0x40L;
                    }
            }


            // read item.hasDueDate ? VISIBLE : GONE
            itemHasDueDateGone = (itemHasDueDate) ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if (item != null) {
            // read item.doneState
            itemCompleteObservableObject = item.getCompleteObservable();
        }
        // Registering local field 0 makes later changes to this ObservableField call
        // onFieldChange. Registering a new item's field replaces the old one.
        updateRegistration(0, itemCompleteObservableObject);
        // With no item or no field, safeUnbox turns the missing value into false, which gives an
        // unchecked box and the not-done colors.
        doneState = ViewDataBinding.safeUnbox(itemCompleteObservableObject != null ? itemCompleteObservableObject.get() : null);
        if ((dirtyFlags & 0xdL) != 0) {
            if(doneState) {
                    dirtyFlags |= 0x20L | 0x200L;
                }
            else {
                    dirtyFlags |= 0x10L | 0x100L;
                }
        }

        // read doneState ? magic_color_text_tertiary : magic_color_text_secondary
        titleTextColor = androidx.databinding.ViewDataBinding.getColorFromResource(titleText, doneState ? R.color.magic_color_text_tertiary : R.color.magic_color_text_secondary);
        // read doneState ? magic_color_text_secondary : magic_color_text_primary
        subtitleTextColor = doneState ? androidx.databinding.ViewDataBinding.getColorFromResource(subtitleText, R.color.magic_color_text_secondary) : androidx.databinding.ViewDataBinding.getColorFromResource(subtitleText, R.color.magic_color_text_primary);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // Listeners are attached only on a full bind (0x8), because both listener fields are final
        // and set once in the constructor.
        this.mboundView1.setOnClickListener(mCallback36);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, mCallback37, (androidx.databinding.InverseBindingListener)null);
    }
    if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, doneState);
        // Done rows use a tertiary title color and a secondary subtitle color; open rows use
        // secondary and primary.
        this.titleText.setTextColor(titleTextColor);
        this.subtitleText.setTextColor(subtitleTextColor);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemDueDateText2);
        this.titleText.setVisibility(itemHasDueDateGone);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemTitle2);
    }
  }

  public final boolean onChangeItemDoneState(ObservableField<Boolean> itemDoneState, int fieldId) {
    // Only a whole-object change (BR._all) sets bit 0x1 and asks for a rebind; other field ids are
    // ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId != 0) {
      return false;
    }
    return onChangeItemDoneState((ObservableField) object, fieldId);
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // position
    int position = mPosition;
    // item
    ScheduleItemData item = mItem;
    // item != null
    boolean itemJavaLangObjectNull = false;

    // With no item bound, the click is dropped.
    itemJavaLangObjectNull = (item) != (null);
    if (itemJavaLangObjectNull) {

        item.onTodoClick(callbackArg_0, position);
    }
  }
  @Override
  public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
    // localize variables for thread safety
    // item
    ScheduleItemData item = mItem;
    // item != null
    boolean itemJavaLangObjectNull = false;

    itemJavaLangObjectNull = (item) != (null);
    // A check change passes the box and its new state to item.clickCheckout; with no item bound it
    // is dropped.
    if (itemJavaLangObjectNull) {

        item.clickCheckout(callbackArg_0, callbackArg_1);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
