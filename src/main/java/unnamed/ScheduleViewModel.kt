/*
 * Declares an empty ViewModel with no state or methods.
 */
package unnamed

import androidx.lifecycle.ViewModel

class ScheduleViewModel() : ViewModel(){

}
