/*
 * Exercises the listener registries of the splash, gold and payment event classes. Listeners are
 * added and removed through static methods, and events are fired through each class's
 * getInstance(). Every callback appends to the shared calls list, whose exact order is asserted at
 * the end. Events fired after a listener is removed must not appear. The payment test also checks
 * that a listener removing itself from inside a callback neither skips nor breaks the other
 * listener. Both tests end with no listener registered, so the static registries hold nothing from
 * one test to the next.
 */
package com.ixsanix.game.sdk.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IxsanixEventTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * The listeners read "__RESULT" as a literal key, so the expected "r1" entries also pin
     * IxsanixEventBase.KEY_RESULT to that string.
     */
    private final Map<String, Object> result = Collections.<String, Object>singletonMap(IxsanixEventBase.KEY_RESULT, "r1");

    @Test
    public void listenersGetEachEventUntilRemoved() {
        IxsanixEventSplash.SplashEventListener splash = new IxsanixEventSplash.SplashEventListener() {
            public void onCreateSplash() { calls.add("splash create"); }
            public void onDestroySplash() { calls.add("splash destroy"); }
            public void onCompleteSplash(Map<String, Object> data) { calls.add("splash complete " + data.get("__RESULT")); }
            public void onCancelSplash(Map<String, Object> data) { calls.add("splash cancel"); }
            public void onErrorSplash(Exception e) { calls.add("splash error " + e.getMessage()); }
        };
        IxsanixEventGold.GoldEventListener gold = new IxsanixEventGold.GoldEventListener() {
            public void onCreateGold() { calls.add("gold create"); }
            public void onDestroyGold() { calls.add("gold destroy"); }
            public void onCompleteGold() { calls.add("gold complete"); }
            public void onCancelGold() { calls.add("gold cancel"); }
            public void onErrorGold(Exception e) { calls.add("gold error " + e.getMessage()); }
        };
        // Gold events never reach the splash listener and splash events never reach the gold one;
        // the expected list shows only matching prefixes.
        IxsanixEventSplash.addEventListener(splash);
        IxsanixEventGold.addEventListener(gold);
        IxsanixEventSplash.getInstance().onCreate();
        IxsanixEventSplash.getInstance().onComplete(result);
        IxsanixEventSplash.getInstance().onError(new Exception("e1"));
        IxsanixEventGold.getInstance().onCreate();
        IxsanixEventGold.getInstance().onComplete(result);
        IxsanixEventGold.getInstance().onCancel(result);
        IxsanixEventGold.getInstance().onError(new Exception("e2"));
        IxsanixEventGold.getInstance().onDestroy();
        IxsanixEventSplash.removeEventListener(splash);
        IxsanixEventGold.removeEventListener(gold);
        // Both of these are fired after removal, so neither "splash destroy" nor a second "gold
        // create" appears in the expected list.
        IxsanixEventSplash.getInstance().onDestroy();
        IxsanixEventGold.getInstance().onCreate();

        // Splash gets no cancel event here, so "splash cancel" is absent by design, not because of
        // removal.
        assertEquals(List.of("splash create", "splash complete r1", "splash error e1", "gold create",
                "gold complete", "gold cancel", "gold error e2", "gold destroy"), calls);
    }

    @Test
    public void paymentErrorMapBecomesTheExceptionAndListenersMayRemoveThemselves() {
        List<IxsanixEventPayment.PaymentEventListener> listeners = new ArrayList<>();
        // Each anonymous listener captures its own name, so the recorded prefix shows which
        // listener handled each event.
        for (String name : new String[]{"a", "b"}) {
            listeners.add(new IxsanixEventPayment.PaymentEventListener() {
                public void onCreatePayment() { calls.add(name + " create"); }
                public void onDestroyPayment() { calls.add(name + " destroy"); }
                public void onCompletePayment(Map<String, Object> data) { calls.add(name + " complete " + data.get("__RESULT")); }
                public void onCancelPayment(Map<String, Object> data) { calls.add(name + " cancel"); }
                public void onErrorPayment(Exception e) {
                    calls.add(name + " error " + e.getMessage());
                    IxsanixEventPayment.removeEventListener(this);
                }
            });
            // Registers a, then b, and the expected list relies on dispatch following that order.
            IxsanixEventPayment.addEventListener(listeners.get(listeners.size() - 1));
        }
        IxsanixEventPayment.getInstance().onCreate();
        IxsanixEventPayment.getInstance().onComplete(result);
        // onError is given the result map, not an exception; the expected "a error r1" shows the
        // map's result value becomes the exception message.
        IxsanixEventPayment.getInstance().onError(result);
        // Both listeners removed themselves during the error dispatch, so the cancel event reaches
        // no one and adds nothing.
        IxsanixEventPayment.getInstance().onCancel(result);

        // b still receives the error after a removed itself during the same dispatch, so removing
        // a listener inside a callback must not skip the next one.
        assertEquals(List.of("a create", "b create", "a complete r1", "b complete r1", "a error r1", "b error r1"), calls);
    }
}
