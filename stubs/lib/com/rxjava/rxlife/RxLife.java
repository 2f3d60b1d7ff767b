/*
 * A small stand-in for the unserved RxLife library (com.rxjava.rxlife, RxJava 3 flavour),
 * written from this app's calls: observable.to(RxLife.toMain(owner)).subscribe(...) delivers on
 * the Android main thread and disposes when the owner is destroyed.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    /** For Observable.to: the result observes on the main thread and ends with owner's ON_DESTROY. */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
