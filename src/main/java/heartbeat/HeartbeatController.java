/*
 * Stores timestamped heartbeat records, each with the current user-agent string, and later drains
 * them into one compressed header value. Instances come from the component registration, which
 * pulls the context, the app's persistence key, the consumer set, a user-agent provider and a
 * background executor from the container. registerHeartBeat writes one record on the executor.
 * getHeartBeatsHeader reads every stored record, clears the store and encodes the result as
 * gzipped, URL-safe Base64 JSON. Both store operations lock on the controller instance, so a write
 * cannot land between that read and clear, and both calls return an already completed task while
 * the device user is locked.
 */
package heartbeat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatResult;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores and delivers heartbeat information.
 */
public class HeartbeatController implements HeartBeatController, HeartbeatRegistrar {
    /**
     * Only the size is read: an empty set makes registerHeartBeat complete with null without
     * storing anything.
     */
    private final Set<HeartBeatConsumer> observers;
    /**
     * Runs both store operations through Tasks.call, keeping the store work off the calling
     * thread.
     */
    private final Executor executor;
    // 心跳状态存储容器
    private final Provider<HeartbeatStore> heartbeatStore;
    /**
     * Read at each record, so the stored agent string is whatever the publisher reports at that
     * moment.
     */
    private final Provider<UserAgentPublisher> userAgentProvider;
    /**
     * Used only to ask whether the device user is unlocked.
     */
    private final Context appContext;

    /**
     * Takes the store as a provider, and its get is invoked once per recorded heartbeat and once
     * per payload build.
     */
    HeartbeatController(Provider<HeartbeatStore> heartbeatStore, Set<HeartBeatConsumer> observers, Executor executor, Provider<UserAgentPublisher> userAgentProvider, Context appContext) {
        this.heartbeatStore = heartbeatStore;
        this.observers = observers;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.appContext = appContext;
    }

    /**
     * The store supplier built here constructs a new HeartbeatStore on each get call, keyed by the
     * app's persistence key.
     */
    private HeartbeatController(Context context, String persistenceKey, Set<HeartBeatConsumer> observers, Provider<UserAgentPublisher> agent, Executor executor) {
        this(() -> createStore(context, persistenceKey), observers, executor, agent, context);
    }

    /**
     * Registers one instance under the class, the HeartBeatController interface and
     * HeartbeatRegistrar, so a lookup by any of the three reaches this controller.
     */
    public static Component<HeartbeatController> component() {
        // 线程器
        Qualified<Executor> executorThread = Qualified.qualified(Background.class, Executor.class);
        return Component.builder(HeartbeatController.class, HeartBeatController.class, HeartbeatRegistrar.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(FirebaseApp.class))
                .add(Dependency.setOf(HeartBeatConsumer.class))
                .add(Dependency.requiredProvider(UserAgentPublisher.class))
                .add(Dependency.required(executorThread))
                .factory(c -> HeartbeatController.create(executorThread, c))
                .build();
    }

    /**
     * Resolves each declared dependency from the container, taking the executor through the same
     * Background qualifier that component declares as required.
     */
    private static HeartbeatController create(Qualified<Executor> executorThread, ComponentContainer container) {
        return new HeartbeatController(
                container.get(Context.class),
                container.get(FirebaseApp.class).getPersistenceKey(),
                container.setOf(HeartBeatConsumer.class),
                container.getProvider(UserAgentPublisher.class),
                container.get(executorThread)
        );
    }

    private static HeartbeatStore createStore(Context context, String persistenceKey) {
        return new HeartbeatStore(context, persistenceKey);
    }

    /**
     * Returns Void so it fits Tasks.call. Each call stores one heartbeat stamped with the current
     * wall-clock milliseconds.
     */
    private Void recordHeartbeat() throws Exception {
        synchronized (this) {
            heartbeatStore.get().storeHeartbeat(System.currentTimeMillis(), userAgentProvider.get().getUserAgent());
        }
        return null;
    }

    /**
     * Example: one record with agent "a" and dates ["d1"] becomes
     * {"heartbeats":[{"agent":"a","dates":["d1"]}],"version":"2"} before compression.
     */
    private String buildHeartbeatPayload() throws Exception {
        synchronized (this) {
            HeartbeatStore store = heartbeatStore.get();
            List<HeartBeatResult> heartbeats = store.getHeartbeats();
            // Clearing inside the same lock as the read means each record goes into at most one
            // payload.
            store.clearHeartbeats();
            JSONArray heartbeatArray = new JSONArray();
            for (int i = 0; i < heartbeats.size(); i++) {
                HeartBeatResult heartbeat = heartbeats.get(i);
                JSONObject out = new JSONObject();
                out.put("agent", heartbeat.getUserAgent());
                out.put("dates", new JSONArray(heartbeat.getUsedDates()));
                heartbeatArray.put(out);
            }
            JSONObject payload = new JSONObject();
            payload.put("heartbeats", heartbeatArray);
            payload.put("version", "2");
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // 模式状态是将结果编码为URL安全文本
            Base64OutputStream base64Stream = new Base64OutputStream(byteStream, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            try {
                // 数据结构内容经过Gzip压缩
                GZIPOutputStream gzipStream = new GZIPOutputStream(base64Stream);
                try {
                    // 写出最终数据结构内容，上报心跳格式字符串
                    gzipStream.write(payload.toString().getBytes("UTF-8"));
                } catch (Throwable gzipError) {
                    // If the write fails, the gzip stream is still closed, and any close failure
                    // is attached as suppressed so the write error stays the one thrown.
                    try {
                        gzipStream.close();
                    } catch (Throwable closeError) {
                        gzipError.addSuppressed(closeError);
                    }
                    throw gzipError;
                }
                // Closing gzip writes its trailer into base64Stream, so this must come before
                // base64Stream.close().
                gzipStream.close();
            } catch (Throwable streamError) {
                // The Base64 layer is closed on any failure from the inner block, and the original
                // error is rethrown with any close error suppressed.
                try {
                    base64Stream.close();
                } catch (Throwable closeError) {
                    streamError.addSuppressed(closeError);
                }
                throw streamError;
            }
            // Closing base64Stream flushes the last Base64 characters; byteStream is complete only after
            // this.
            base64Stream.close();
            // Base64 output is plain ASCII, so decoding it as UTF-8 gives exactly those
            // characters.
            return byteStream.toString("UTF-8");
        }
    }

    /**
     * Returns the stored heartbeats as a gzipped, URL-safe Base64 JSON string, or an empty string
     * while the user is not unlocked.
     */
    @Override
    public Task<String> getHeartBeatsHeader() {
        // 用户是否已解锁
        return !UserManagerCompat.isUserUnlocked(appContext) ? Tasks.forResult("") :
                // 获取心跳首部信息
                Tasks.call(executor, this::buildHeartbeatPayload);
    }

    /**
     * Records a heartbeat in the background if there are observers and the user is unlocked.
     */
    public Task<Void> registerHeartBeat() {
        // No observers or a locked user each complete at once with null; only otherwise is a
        // record scheduled on the executor.
        return observers.size() <= 0 ? Tasks.forResult(null) :
        // 用户是否已解锁
                !UserManagerCompat.isUserUnlocked(appContext) ? Tasks.forResult(null) :
                        Tasks.call(executor, this::recordHeartbeat);
    }
}
