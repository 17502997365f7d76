/*
 * Holds shared typed Markwon Prop keys for image values, each built once from a fixed string name
 * and typed by the value it carries.
 */
package unnamed

import io.noties.markwon.Prop

object ArticleImageKeys {

    val imageDestinationKey: Prop<String> = Prop.of("image-destination")
    val startLocKey: Prop<Int> = Prop.of("start-loc")
    val titleKey: Prop<String> = Prop.of("title")
    val isInListKey: Prop<Boolean> = Prop.of("is_in_list")
    val isFirstLineKey: Prop<Boolean> = Prop.of("is_first_line")

    val imgMarginLeftKey: Prop<Int> = Prop.of("img_margin_left")
}
