// Stand-in for the data binding runtime, which no registry serves: only the members the bindings call.
package android.databinding;

public interface DataBindingComponent {
}
