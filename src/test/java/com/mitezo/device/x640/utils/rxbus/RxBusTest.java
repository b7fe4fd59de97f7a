/*
 * A plain JUnit test of the RxBus singleton: an Observable registered for BusMessage receives
 * posted BusMessages, not posts of other types, and nothing after unregister. The list is read
 * right after posting with no waiting, so delivery is expected on the posting thread.
 */
package com.mitezo.device.x640.utils.rxbus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/** The temperature-range screen's message reaches the live screen until it unregisters. */
public class RxBusTest {
    @Test
    public void postedMessagesReachRegisteredObserversUntilUnregistered() {
        List<Integer> heard = new ArrayList<>();
        Observable<BusMessage> observable = RxBus.getInstance().register(BusMessage.class);
        observable.subscribe(m -> heard.add(m.getCode()));

        RxBus.getInstance().post(new BusMessage(1));
        // A String post must not reach the BusMessage observer.
        RxBus.getInstance().post("not a bus message");
        RxBus.getInstance().unregister(BusMessage.class, observable);
        // Posted after unregister, so code 2 must not be heard.
        RxBus.getInstance().post(new BusMessage(2));

        assertEquals(List.of(1), heard);
    }
}
