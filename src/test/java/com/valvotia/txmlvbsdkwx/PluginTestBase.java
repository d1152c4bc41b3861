/*
 * Before each test, startHost clears the static state of the plug-in's managers and the room
 * client, then builds a new activity, root layout and WXSDKInstance for the other helpers to use.
 * module and component build plug-ins the way UniAppHost does. Answers and recorder capture what
 * callbacks and listeners receive, settle runs an action and waits for its background work, and
 * wav writes a small audio file for tests that need one.
 */
package com.valvotia.txmlvbsdkwx;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Creates modules and components as the host does, on a fresh app each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * Rebuilt for every test, so views and state from one test don't reach the next.
     */
    protected Activity activity;
    protected WXSDKInstance instance;
    private FrameLayout root;

    /** Records what JS would receive: answers in once, events in kept. */
    public static class Answers implements JSCallback {
        public final List<Object> once = new ArrayList<>(), kept = new ArrayList<>();

        @Override
        public void invoke(Object data) { once.add(data); }

        @Override
        public void invokeAndKeepAlive(Object data) { kept.add(data); }

        /**
         * The newest one-time answer; throws if there is none yet.
         */
        public Object last() { return once.get(once.size() - 1); }

        public JSONObject lastJson() { return (JSONObject) last(); }

        /**
         * The i-th keep-alive event, counting from 0 in arrival order.
         */
        public JSONObject event(int i) { return (JSONObject) kept.get(i); }
    }

    @Before
    public void startHost() throws Exception {
        // These classes keep state in static fields, which would otherwise carry over from one
        // test to the next.
        for (String name : new String[]{"com.valvotia.txmlvbsdkwx.player.TXSmartPlayerManager",
                "com.valvotia.txmlvbsdkwx.pusher.TXSmartPusherManager", "com.valvotia.txmlvbsdkwx.mlvb.TXMLVBLiveRoomManager",
                "com.tencent.liteav.mlvb.liveroom.MLVBLiveRoom"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                // A static field of the class's own type, its singleton, is set to null so the
                // next getInstance makes a new one. A static Map is emptied, and other static
                // fields are left alone.
                if (field.getType().getName().equals(name))
                    field.set(null, null);
                else if (field.get(null) instanceof Map)
                    ((Map<?, ?>) field.get(null)).clear();
            }
        }
        // Set before the activity and any plug-in are created, since the managers create their SDK
        // objects from this application.
        WXEnvironment.sApplication = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        instance = new WXSDKInstance(activity);
    }

    protected <T extends WXSDKEngine.DestroyableModule> T module(Class<T> type) throws Exception {
        T module = type.getConstructor().newInstance();
        // The module shares this test's instance, as the host wires it.
        module.mWXSDKInstance = instance;
        return module;
    }

    protected <T extends WXComponent<?>> T component(Class<T> type) throws Exception {
        // Every component gets ref "1" and parent ref "root", with no parent container.
        T component = type.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, new BasicComponentData("1", type.getSimpleName(), "root"));
        component.createView();
        // Adding the host view to root attaches it to the activity's window.
        root.addView(component.getHostView());
        // Runs what creating the view posted to the main looper, so the component has settled
        // before the test uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return component;
    }

    /** A listener or callback of the given interface that logs "method arg arg ..." for each call. */
    @SuppressWarnings("unchecked")
    protected static <T> T recorder(Class<T> type, List<String> log) {
        // Every method of the interface logs one line and returns null. This suits interfaces
        // whose methods return void or objects; a primitive return type would fail on the null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            StringBuilder line = new StringBuilder(method.getName());
            // Strings, numbers and null are written as they are, anything else as JSON: onError(3,
            // "bad") logs "onError 3 bad".
            for (Object arg : args == null ? new Object[0] : args)
                line.append(' ').append(arg instanceof String || arg instanceof Number || arg == null ? arg : JSONObject.toJSONString(arg));
            log.add(line.toString());
            return null;
        });
    }

    /** Waits for the threads that the action starts, then runs what they posted to the main looper. */
    protected static void settle(Runnable action) throws InterruptedException {
        // Threads alive before the action, so only the ones it starts are waited for.
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        action.run();
        // Each new non-daemon thread gets up to 5 s to finish; one that takes longer is left
        // running.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!before.contains(thread) && !thread.isDaemon())
                thread.join(5000);
        // Then the posts those threads made to the main looper are run, such as CheckManager's
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PCM WAV file of the given length: 8 kHz, mono, 8 bit. */
    protected File wav(int millis) throws Exception {
        File file = new File(activity.getCacheDir(), "music.wav");
        // 8000 one-byte mono samples a second make 8 bytes per millisecond, so 1500 ms gives 12000
        // data bytes.
        int size = millis * 8;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // The RIFF size counts the rest of the file: 4 bytes of "WAVE", the 24-byte fmt chunk
            // and the 8-byte data header make 36, plus the samples. reverseBytes turns
            // DataOutputStream's big-endian writes into the little-endian order WAV uses.
            out.writeInt(Integer.reverseBytes(36 + size));
            out.writeBytes("WAVEfmt ");
            // The fmt chunk holds: length 16; format 1 (PCM) and 1 channel packed in one int, low
            // half first; 8000 samples a second; 8000 bytes a second; and block size 1 with 8 bits
            // per sample, packed the same way.
            for (int value : new int[]{16, 0x00010001, 8000, 8000, 0x00080001})
                out.writeInt(Integer.reverseBytes(value));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(size));
            // The samples are all zero bytes.
            out.write(new byte[size]);
        }
        return file;
    }
}
