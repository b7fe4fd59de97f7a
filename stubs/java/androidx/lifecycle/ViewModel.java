// Stand-in for androidx.lifecycle: base of the view models; onCleared runs when the owner is destroyed.
package androidx.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
