// Stand-in for androidx.lifecycle.LiveData (an AAR).
package androidx.lifecycle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value and hands each new one to its observers on the main thread; observers whose owner
 * (an Activity) is destroyed are dropped.
 */
public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Object mLock = new Object();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Binding> mObservers = new ArrayList<>();
    private Object mData = NOT_SET;
    private int mVersion = -1;
    // Value handed in by postValue and not yet set on the main thread; NOT_SET when none waits.
    private Object mPendingData = NOT_SET;

    private final Runnable mPostValueRunnable = new Runnable() {
        @Override
        public void run() {
            Object newValue;
            synchronized (mLock) {
                newValue = mPendingData;
                mPendingData = NOT_SET;
            }
            setValueOnMain(newValue);
        }
    };

    private class Binding {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int lastVersion = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean ownerDestroyed() {
            return owner instanceof Activity && ((Activity) owner).isDestroyed();
        }

        @SuppressWarnings("unchecked")
        void deliver() {
            if (ownerDestroyed()) {
                mObservers.remove(this);
                return;
            }
            if (mData == NOT_SET || lastVersion >= mVersion) {
                return;
            }
            lastVersion = mVersion;
            observer.onChanged((T) mData);
        }
    }

    /**
     * Adds the observer for the owner's lifetime. A value already held reaches it from the main
     * thread's queue, as it would when the owner starts.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke observe on a background thread");
        }
        for (Binding b : mObservers) {
            if (b.observer == observer) {
                if (b.owner != owner) {
                    throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
                }
                return;
            }
        }
        if (owner instanceof Activity && ((Activity) owner).isDestroyed()) {
            return;
        }
        final Binding binding = new Binding(owner, observer);
        mObservers.add(binding);
        if (mData != NOT_SET) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mObservers.contains(binding)) {
                        binding.deliver();
                    }
                }
            });
        }
    }

    /**
     * From any thread: the value is set on the main thread. Values posted before that runs replace
     * each other, so only the last reaches the observers.
     */
    protected void postValue(T value) {
        boolean postTask;
        synchronized (mLock) {
            postTask = mPendingData == NOT_SET;
            mPendingData = value;
        }
        if (postTask) {
            mMainHandler.post(mPostValueRunnable);
        }
    }

    private void setValueOnMain(Object value) {
        mVersion++;
        mData = value;
        for (Binding b : new ArrayList<>(mObservers)) {
            b.deliver();
        }
    }
}
