// Stand-in for androidx.lifecycle.MutableLiveData (an AAR): a LiveData anyone may post to.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData() {
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
