package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import unnamed.AndroidUtil3
import unnamed.AppConfigListener
import unnamed.AppGlobals
import unnamed.BlurHelper
import unnamed.FolderViewModel
import unnamed.ServiceLocator4

/**
 * The size attribute drives the measured height.
 */
class FolderPreviewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), AppConfigListener {

    /**
     * Stays "M" when no attrs are given or the attribute is absent.
     */
    private var sizeType = "M"

    private val folderViewModel: FolderViewModel by lazy {
        AppGlobals.applicationProvider

            .get(FolderViewModel::class.java)
    }

    private var lastHeight : Int = 0

    /**
     * Resolved lazily on the first outline query; 0 if resources are null.
     */
    val cardRadius: Int by lazy {
        AppGlobals.get().resources?.getDimensionPixelSize(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large) ?: 0
    }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {

                // Reads the current width and height on each query, so the rounded outline follows
                // size changes.
                outline?.setRoundRect(
                    0, 0, this@FolderPreviewContainer.width, this@FolderPreviewContainer.height,
                    cardRadius.toFloat()
                )
            }
        }

        // Clipping to the outline rounds the corners of both the background and the children.
        clipToOutline = true

        Logger.d("FolderPreviewContainer FolderPreviewContainer hash=" + this.hashCode() + " init")

        // Registers this view so that onConfigChanged is called on configuration changes.
        ServiceLocator4.instance.store
            .addObserver(this)

        // Runs after the outline setup; it reads sizeType and sets the initial background.
        initAttributes(context, attrs)

    }


    override fun onConfigChanged(newConfig: Configuration) {

            BlurHelper.apply {
                // Uses real-time blur where the helper supports it; otherwise falls back to a
                // static color drawable.
                if (isRealTimeBlurSupported()) {
                    applyDefaultBlur(this@FolderPreviewContainer)
                } else {
                    background = ContextCompat.getDrawable(
                        AppGlobals.get(),
                        R.color.magic_library_card_folder_background_without_blur
                    )

                }
            }
    }


    fun getViewHeight(height : Int): Int {
        // The equipment type is only logged; the result depends solely on sizeType.
        val equipmentType = AndroidUtil3.getEquipmentInfo().equipmentType

        Logger.d("MODULE_HOME_TAG", "FolderPreviewContainer getViewHeight equipmentType: " + equipmentType)

        return when (sizeType) {
            "M" -> {
                folderViewModel.getFolderHeight()
            }

            "L" -> {
                folderViewModel.getSuggestFolderHeight()
            }

            else -> {
                // Any other size type returns the argument; onMeasure passes the width, so type
                // "S" at width 300 gives height 300.
                height
            }
        }
    }

    @SuppressLint("CustomViewStyleable")
    fun initAttributes(context: Context, attrs: AttributeSet?) {
        var typedArray: TypedArray? = null
        try {
            if (attrs != null) {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.FolderContainerLayout)

                // A null string from the typed array falls back to "M".
                sizeType = typedArray.getString(R.styleable.FolderContainerLayout_sizeType) ?: "M"
            }
        } catch (e: Exception) {
            // On failure sizeType keeps its current value, and the background is still applied
            // below.
            Logger.e("MODULE_HOME_TAG", "FolderPreviewContainer init error: $e")
        } finally {
            // Recycled in finally, so the typed array is released even when reading throws.
            typedArray?.recycle()
        }


        BlurHelper.apply {
            if (isRealTimeBlurSupported()) {
                applyDefaultBlur(this@FolderPreviewContainer)
            } else {
                background = ContextCompat.getDrawable(
                    AppGlobals.get(),
                    R.color.magic_library_card_folder_background_without_blur
                )

            }
        }

    }



    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = getViewHeight(width)
        Logger.i("MODULE_HOME_TAG", "FolderPreviewContainer onMeasure width=$width, height=$height")
        var heightSpec: Int = heightMeasureSpec
        // A height of 0 or less leaves the parent's own height spec in force instead of forcing an
        // exact height.
        if(height > 0){
            lastHeight = height
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

}
