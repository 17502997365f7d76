/*
 * Callback that receives a view together with its left, top, right and bottom edge coordinates.
 */
package unnamed;

import android.view.View;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ViewBoundsCallback
{
	void setBounds(View view, int left, int top, int right, int bottom);
}
