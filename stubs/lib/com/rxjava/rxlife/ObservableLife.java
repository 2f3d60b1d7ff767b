/*
 * A small stand-in for the unserved RxLife library (com.rxjava.rxlife, RxJava 3 flavour),
 * written from this app's calls: an Observable bound to a LifecycleOwner, which only subscribes.
 */
package com.rxjava.rxlife;

import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /** Errors without a handler go to RxJavaPlugins.onError, as with Observable.subscribe(onNext). */
    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, e -> RxJavaPlugins.onError(new OnErrorNotImplementedException(e)));
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return Disposable.disposed();
        Binding binding = new Binding(lifecycle);
        binding.disposable = upstream
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(binding::unbind)
                .subscribe(onNext, onError);
        onMain(() -> {
            if (!binding.disposable.isDisposed()) lifecycle.addObserver(binding);
        });
        return binding.disposable;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else AndroidSchedulers.mainThread().scheduleDirect(r);
    }

    /** Disposes the subscription on ON_DESTROY; removed from the lifecycle when the stream ends. */
    private static final class Binding implements LifecycleEventObserver {
        private final Lifecycle lifecycle;
        volatile Disposable disposable;

        Binding(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose();
        }

        void unbind() {
            onMain(() -> lifecycle.removeObserver(this));
        }
    }
}
