/*
 * Robolectric tests that drive the library's runnables, measurement wrappers and client helpers by
 * calling run() or call() directly, or by advancing the main looper. RecordingService is the fake
 * measurement service: each method logs a description of its arguments and returns it, so a result
 * shows which service method a wrapper picked and what it passed on. Setting its fail flag, or
 * clearing the service on AppMeasurementImpl, checks the fallback paths. Tests that post work must
 * idle the main looper before asserting, because handlers here only run queued messages when the
 * shadow looper is advanced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The runner, measurement and client parts of the library classes. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRunnerTest {

    /** A measurement service that records each call and answers with its own name. */
    static class RecordingService implements ConditionalPropertiesService {
        /**
         * Holds only successful calls: answer throws before adding when fail is set, so a failed
         * call leaves no trace here.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * When true, every service method throws RemoteException, which exercises the callers'
         * failure handling.
         */
        boolean fail;

        /**
         * Every service method goes through this helper, so each one can be made to fail and each
         * one is recorded the same way.
         */
        List answer(String call) throws RemoteException {
            if (fail) {
                throw new RemoteException("gone");
            }
            calls.add(call);
            return Collections.singletonList(call);
        }

        /**
         * The filter's key is part of the answer, so a test can check that the filter reached the
         * filtered query unchanged.
         */
        @Override public List getConditionalProperties(String origin, String name, PropertyFilter filter)
                throws RemoteException { return answer("filtered " + origin + " " + name + " " + filter.key); }
        @Override public List getConditionalPropertiesForApp(String appId, String origin, String name)
                throws RemoteException { return answer("app " + appId + " " + origin + " " + name); }
        /**
         * The void upload methods still call answer, so they are logged and can fail like the
         * queries.
         */
        @Override public void uploadEncodedData(EncodeInput input, PropertyFilter filter)
                throws RemoteException { answer("data " + filter.key); }
        @Override public void uploadNamedEvent(EncodeInput input, String eventName, String config)
                throws RemoteException { answer("event " + eventName + " " + config); }
    }

    @Test
    public void callableRunnableCompletesTheTaskWithResultOrException() {
        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        // DirectExecutor runs the runnable on the calling thread, so the task is already complete
        // when getResult is called; Task.getResult throws if the task is still pending.
        DirectExecutor.getInstance().execute(CallableRunnable.create(done, () -> "result"));
        assertEquals("result", done.getTask().getResult());

        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        IllegalStateException thrown = new IllegalStateException();
        // The callable throws, and the runnable must record that on the task rather than let it
        // escape run(), or the test would end with the exception.
        CallableRunnable.create(failed, () -> {
            throw thrown;
        }).run();
        // assertSame requires the very instance that was thrown, not a wrapper around it.
        assertSame(thrown, failed.getTask().getException());
    }

    @Test
    public void runnablesDispatchToTheirTargetsOnlyWhenRun() {
        List<Object> calls = new ArrayList<>();
        Callback callback = new Callback() { };
        Request request = new Request() { };
        // Each wrapper gets a target that appends to calls, so the list shows both whether a
        // target ran and what argument it received.
        List<Runnable> runnables = Arrays.asList(
                DelayedRunnable.create(calls::add, callback),
                DispatchRunnable.create(calls::add, request),
                OwnerRunnable.create(() -> calls.add("owner")),
                ReleaseRunnable.create(() -> calls.add("released")),
                TargetRunnable.create(() -> calls.add("target")),
                new StopAction(null, null, message -> calls.add(message.what)));
        // Building the wrappers must not invoke their targets.
        assertTrue(calls.isEmpty());
        for (Runnable runnable : runnables) {
            runnable.run();
        }
        // Expected order follows the list order. The callback and request objects are passed
        // through unchanged, and StopAction hands its listener a message whose what field is 16.
        assertEquals(Arrays.asList(callback, request, "owner", "released", "target", 16), calls);
    }

    @Test
    public void weakResultCallbackForwardsOnTheOwnersHandler() {
        final List<ResultPayload> delivered = new ArrayList<>();
        // Under Robolectric the main looper only runs posted messages when the test idles it,
        // which lets the test observe the gap between posting and delivery.
        final Handler handler = new Handler(Looper.getMainLooper());
        DeferredLinkHost host = new DeferredLinkHost() {
            @Override public Handler getHandler() { return handler; }
            @Override public void deliverResult(ResultPayload result) { delivered.add(result); }
        };
        ResultPayload payload = new ResultPayload() { };
        // handleResult is expected to post delivery to the host's handler, not deliver on the
        // calling thread.
        new WeakResultCallback(host).handleResult(payload);
        assertTrue(delivered.isEmpty());
        // Running the queued message is what finally calls deliverResult.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(payload), delivered);
    }

    @Test
    public void deferredDeepLinkIsFetchedAtMostFiveTimes() {
        // A one-element array, because the lambda below cannot assign to a local variable.
        final int[] fetches = {0};
        DeepLinkOwner owner = new DeepLinkOwner(() -> fetches[0]++, () -> "key");
        DeferredLinkRetryRunnable retry = new DeferredLinkRetryRunnable(owner);
        // Eight runs produce exactly five fetches. The preferences then mark the link as retrieved
        // and hold a retry count of 6, one more than the number of fetches.
        for (int i = 0; i < 8; i++) {
            retry.run();
        }
        assertEquals(5, fetches[0]);
        assertTrue(owner.getPreferences().deepLinkRetrieved.get());
        assertEquals(6, owner.getPreferences().deepLinkRetryCount.get());
    }

    @Test
    public void setValueThenResultRunnableWakesTheWaiter() throws Exception {
        // The key supplier returns the same name SetValueRunnable stores under, so ResultRunnable
        // can find the value "abc".
        DeepLinkOwner owner = new DeepLinkOwner(null, () -> "app_instance_id");
        new SetValueRunnable(owner, "app_instance_id", "app", "abc", 1L).run();
        AtomicReference<Object> result = new AtomicReference<>();
        // The waiter re-checks the reference inside the loop, so a spurious wakeup with nothing
        // set sends it back to wait. If it is interrupted, it returns instead of spinning.
        Thread waiter = new Thread(() -> {
            synchronized (result) {
                while (result.get() == null) {
                    try {
                        result.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        waiter.start();
        // Spinning until the waiter is WAITING means ResultRunnable's notify really wakes a
        // blocked thread. If the result were set first, the waiter would find it non-null and
        // never wait at all.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        // ResultRunnable is expected to set the reference and notify while holding its monitor,
        // which is the same object the waiter locks.
        new ResultRunnable(owner, result).run();
        // The bounded join makes a lost notification fail the test after 30 seconds instead of
        // hanging it.
        waiter.join(30000);
        assertFalse(waiter.isAlive());
        assertEquals("abc", result.get());
    }

    @Test
    public void conditionalPropertiesFetcherAlwaysFillsTheResult() {
        RecordingService service = new RecordingService();
        AppMeasurementImpl measurement = new AppMeasurementImpl(null, service);
        PropertyFilter filter = new PropertyFilter("f");
        AtomicReference<Object> result = new AtomicReference<>();

        // An empty app id selects the filtered query. The next run, with app id "app", selects the
        // per-app query, as the two logged descriptions show.
        new ConditionalPropertiesFetcher(measurement, result, "", "origin", "name", filter).run();
        assertEquals(Collections.singletonList("filtered origin name f"), result.get());
        new ConditionalPropertiesFetcher(measurement, result, "app", "origin", "name", filter).run();
        assertEquals(Collections.singletonList("app app origin name"), result.get());

        // If the service throws RemoteException, the fetcher still sets an empty list rather than
        // leaving the previous result or propagating the error.
        service.fail = true;
        new ConditionalPropertiesFetcher(measurement, result, "app", "origin", "name", filter).run();
        assertEquals(Collections.emptyList(), result.get());
        // The reference is reset to null first, so the empty list asserted next must have been
        // written by this run and not left from the previous one.
        measurement.service = null;
        result.set(null);
        new ConditionalPropertiesFetcher(measurement, result, "", "origin", "name", filter).run();
        assertEquals(Collections.emptyList(), result.get());
    }

    @Test
    public void eventUploadTaskSendsByKindAndTheIdleServiceIsDropped() {
        RecordingService service = new RecordingService();
        AppMeasurementImpl measurement = new AppMeasurementImpl(null, service);
        EncodeInput input = new EncodeInput();
        PropertyFilter filter = new PropertyFilter("f");
        // With the first flag true, the encoded-data upload is used whatever the second flag is.
        // With it false, an empty event name sends nothing, and "purchase" sends a named event
        // with config "Measurement".
        new EventUploadTask(measurement, true, false, input, filter, null).run();
        new EventUploadTask(measurement, true, true, input, filter, null).run();
        new EventUploadTask(measurement, false, false, input, filter, "").run();
        new EventUploadTask(measurement, false, false, input, filter, "purchase").run();
        assertEquals(Arrays.asList("data f", "data f", "event purchase Measurement"), service.calls);

        // The service stays attached for one millisecond less than IDLE_MILLIS after the last
        // upload and is dropped when that last millisecond passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppMeasurementImpl.IDLE_MILLIS - 1));
        assertSame(service, AppMeasurementImpl.getService(measurement));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(AppMeasurementImpl.getService(measurement));
        // Once the service is dropped, this upload no longer reaches the recorded service, so the
        // call count stays at 3.
        new EventUploadTask(measurement, false, false, input, filter, "purchase").run();
        assertEquals(3, service.calls.size());
    }

    @Test
    public void remoteCallableQueriesAnInitializedStore() {
        final List<String> calls = new ArrayList<>();
        // ServiceHost is used as a lambda that returns a store. The store logs initialization, and
        // its database joins key, token and extra with slashes.
        ServiceHost host = () -> new ServiceHost.Store() {
            @Override public void ensureInitialized() { calls.add("init"); }
            @Override public ServiceHost.Database getDatabase() { return (key, token, extra) -> key + "/" + token + "/" + extra; }
        };
        // The filter's key becomes the query key, so "k", "t" and "e" come back as "k/t/e".
        assertEquals("k/t/e", new RemoteCallable(host, new PropertyFilter("k"), "t", "e").call());
        // The store is initialized exactly once for a single call.
        assertEquals(Collections.singletonList("init"), calls);
    }

    @Test
    public void disabledEncoderNeverEncodes() {
        final int[] checks = {0};
        // The check action only counts how often it is invoked.
        DisabledEncoder encoder = new DisabledEncoder(() -> checks[0]++);
        try {
            // The test expects the check to run once and then a NullPointerException instead of
            // any encoded bytes.
            encoder.encodeBytes(new EncodeInput(), "app");
            fail();
        } catch (NullPointerException expected) {
            assertEquals(1, checks[0]);
        }
    }

    @Test
    public void resultReceiverUnparceledCopySendsToTheOriginal() throws Exception {
        final List<Object> received = new ArrayList<>();
        // The original receiver is built from an empty parcel; its copy is made from a second
        // parcel below.
        Parcel empty = Parcel.obtain();
        ResultReceiverCompat original = new ResultReceiverCompat(empty) {
            @Override
            public void onReceiveResult(int code, Bundle data) {
                received.add(code);
                received.add(data.getString("k"));
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // The read position is rewound to 0 so createFromParcel reads from the start of what
        // writeToParcel just wrote.
        parcel.setDataPosition(0);
        ResultReceiverCompat copy = ResultReceiverCompat.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("k", "v");
        // Sending through the copy's remote binder is expected to reach the original's
        // onReceiveResult before send returns, since the assertion follows right after.
        copy.remote.send(3, data);
        assertEquals(Arrays.asList(3, "v"), received);
        empty.recycle();
        parcel.recycle();
    }

    @Test
    public void clientFactoryBuildsOnlyWithoutOptions() {
        ClientFactory factory = new ClientFactory();
        // NoOptions is the only options value that builds a client, and the result is an
        // ApiClientImpl.
        assertTrue(factory.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new ClientConfig(),
                new ApiDefinition.Options.NoOptions(), null, null) instanceof ApiClientImpl);
        try {
            // Any other options object, such as a plain string, is expected to end in a
            // ClassCastException.
            factory.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new ClientConfig(),
                    "options", null, null);
            fail();
        } catch (ClassCastException expected) {
            // options other than NoOptions
        }
    }
}
