/*
 * Stand-in for the class that the data-binding compiler writes into an app. The app's binding
 * adapters are static (or Kotlin objects that the bindings call directly), so the component holds
 * no getters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
