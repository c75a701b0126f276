// Stand-in for EasyHttp's ActivityLifecycle (not served here): an activity's lifecycle as a LifecycleOwner.
package com.hjq.http.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class ActivityLifecycle implements LifecycleOwner {
    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

    public ActivityLifecycle(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            // follow the activity's own lifecycle
            ((LifecycleOwner) activity).getLifecycle().addObserver((androidx.lifecycle.LifecycleEventObserver)
                    (source, event) -> mRegistry.handleLifecycleEvent(event));
        } else {
            // The state is set once here and never updated, whereas EasyHttp follows such
            // activities through activity lifecycle callbacks.
            mRegistry.setCurrentState(activity.isFinishing() ? Lifecycle.State.DESTROYED : Lifecycle.State.RESUMED);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mRegistry;
    }
}
