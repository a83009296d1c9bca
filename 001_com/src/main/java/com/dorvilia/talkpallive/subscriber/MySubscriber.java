/*
 * Feeds single string messages into one long-lived RxJava subscriber that logs them. subscribeTo
 * builds an Observable that emits the message and completes, runs it on the io scheduler, and
 * relays each signal to the shared subscriber only while that subscriber is still subscribed.
 * release unsubscribes it, so later messages are dropped, and clears the stored context.
 */
package com.dorvilia.talkpallive.subscriber;

import android.content.Context;

import com.dorvilia.talkpallive.utils.L;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MySubscriber {
    Subscriber<String> subscriber;
    Context context;

    public MySubscriber(Context context) {

        // Created once per instance and reused by every subscribeTo call, so its callbacks run on
        // io scheduler threads, not the main thread.
        subscriber = new Subscriber<String>() {
            @Override
            public void onNext(String s) {
                L.info("onNext: " + s);

                if(s.equals("firstLogin")) {
                    L.info("第一次登录");
                }

                if (s.equals("getSubscriptiondate")) {

                }
            }

            @Override
            public void onCompleted() {
                L.info("Completed!");
            }

            @Override
            public void onError(Throwable e) {
                L.info("Error!");
            }
        };
        this.context = context;
    }

    public void subscribeTo(String message) {
        // Nothing is emitted until the chain is subscribed below; then each call produces one
        // onNext followed by onCompleted.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(message);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // This check is what makes release effective: after unsubscribe the relay
                        // still runs but forwards nothing.
                        if (!MySubscriber.this.subscriber.isUnsubscribed()) {
                            MySubscriber.this.subscriber.onNext(s);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!MySubscriber.this.subscriber.isUnsubscribed()) {
                            MySubscriber.this.subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!MySubscriber.this.subscriber.isUnsubscribed()) {
                            MySubscriber.this.subscriber.onError(e);
                        }
                    }
                });
    }

    public void release() {
        context = null;
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

}
