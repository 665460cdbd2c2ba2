package com.valmeza.android.utils.observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Create an observable class to notify the changes happened to a value
 */
public final class Observable<Value> {

    private Function1<? super Value, Unit> observer;

    private Value value;

    /**
     * Replaces any earlier observer, since only one is held at a time. The new observer is not
     * called until the next setValue.
     */
    public final void bind(Function1<? super Value, Unit> observer) {
        this.observer = observer;
    }

    /**
     * Calls the new observer at once with the current value, which is null until setValue has run.
     */
    public final void bindAndFire(Function1<? super Value, Unit> observer) {
        this.observer = observer;

        if (this.observer != null) {
            this.observer.invoke(value);
        }
    }

    /**
     * @return The current observer
     */
    public final Function1<Value, Unit> getObserver() {
        return (Function1) observer;
    }

    /**
     * Retrieve the value that is change needs to re-notified
     * @return The value that is observed
     */
    public final Value getValue() {
        return value;
    }

    public final void setObserver(Function1<? super Value, Unit> observer) {
        this.observer = observer;
    }

    /**
     * Set or pass the value that can emit the new values
     * @param value The value that can emit new values
     */
    public final void setValue(Value value) {
        // The observer fires on every call, even when the new value equals the old one.
        this.value = value;
        if (observer != null) {
            observer.invoke(value);
        }
    }
}
