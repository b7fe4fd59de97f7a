// Stand-in for androidx.lifecycle.Observer (an AAR): receives LiveData values on the main thread.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
