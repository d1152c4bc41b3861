// The example host: does uni-app's part under Robolectric. It registers the plug-ins that package.json
// lists, creates those the calls name, and makes each call of the calls file (-Dcalls=FILE, default
// example/calls.json), printing each call and what each callback receives.
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import licenceserver.LicenceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric supplies an Android application, a main looper and an activity without a device, so
 * the plug-ins' view and SDK calls can run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

    /**
     * Passed for every JSCallback parameter. Whatever a plug-in sends back is printed as JSON
     * after "<- " and the plugin.method label, and keep-alive answers are marked so they can be
     * told apart from one-time answers.
     */
    static class PrintingCallback implements JSCallback {
        private final String mName;

        PrintingCallback(String name) {
            mName = name;
        }

        @Override
        public void invoke(Object data) {
            System.out.println("<- " + mName + ": " + JSON.toJSONString(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println("<- " + mName + " (keep-alive): " + JSON.toJSONString(data));
        }
    }

    @Test
    public void run() throws Exception {
        // Set before any plug-in is made, because the player and pusher managers build their SDK
        // objects from WXEnvironment.getApplication().
        WXEnvironment.sApplication = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // The address that LicenceServer.start() returns goes under TXMLVB_CHECK_URL, the
        // meta-data key CheckManager reads for its check.
        meta.putString("TXMLVB_CHECK_URL", LicenceServer.start());
        WXEnvironment.sApplication.getApplicationInfo().metaData = meta;

        Map<String, String> classes = new HashMap<>();
        // Reads package.json from the working directory. Each entry of
        // _dp_nativeplugin.android.plugins maps a plug-in name to its class, and a repeated name
        // keeps the later class.
        JSONArray plugins = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), "UTF-8"))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins");
        for (int i = 0; i < plugins.size(); i++)
            classes.put(plugins.getJSONObject(i).getString("name"), plugins.getJSONObject(i).getString("class"));

        // setup() takes the activity from creation to resumed, so the root layout added next is
        // attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // One instance serves every plug-in of the run.
        WXSDKInstance instance = new WXSDKInstance(activity);

        // Plug-ins by name, made on first use: later calls with the same name reach the same
        // object and its state.
        Map<String, Object> created = new HashMap<>();
        JSONArray calls = JSON.parseArray(new String(Files.readAllBytes(Paths.get(System.getProperty("calls", "example/calls.json"))), "UTF-8"));
        for (int i = 0; i < calls.size(); i++) {
            JSONObject call = calls.getJSONObject(i);
            String name = call.getString("plugin"), methodName = call.getString("method");
            // With no args the call has no arguments, so only a method without parameters matches.
            JSONArray args = call.getJSONArray("args") == null ? new JSONArray() : call.getJSONArray("args");
            Object plugin = created.get(name);
            if (plugin == null) {
                // A name not listed in package.json gives Class.forName a null, and the run stops
                // with an exception.
                Class<?> type = Class.forName(classes.get(name));
                // Components get their host view added to root. Any other class is taken as a
                // DestroyableModule built with its no-argument constructor.
                if (WXComponent.class.isAssignableFrom(type)) {
                    // The ref joins the name and the call index, so a Player first used by call 3
                    // gets ref "Player3". Its parent ref is "root", and no parent container is
                    // given.
                    WXComponent<?> component = (WXComponent<?>) type
                            .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                            .newInstance(instance, null, new BasicComponentData(name + i, name, "root"));
                    component.createView();
                    root.addView(component.getHostView());
                    plugin = component;
                } else {
                    WXSDKEngine.DestroyableModule module = (WXSDKEngine.DestroyableModule) type.getConstructor().newInstance();
                    // Modules get the same shared instance the components receive.
                    module.mWXSDKInstance = instance;
                    plugin = module;
                }
                created.put(name, plugin);
            }
            // Prints the call with the array's brackets stripped: args [1,"a"] on method m of
            // plug-in P print -> P.m(1,"a").
            System.out.println("-> " + name + "." + methodName + "(" + args.toJSONString().replaceAll("^\\[|\\]$", "") + ")");
            Method method = null;
            // Like uni-app's bridge, one method per name: an overload of the same name can't be reached.
            for (Method m : plugin.getClass().getMethods())
                if (m.getName().equals(methodName) && m.isAnnotationPresent(UniJSMethod.class) && method == null)
                    method = m;
            // A missing method or a different argument count prints a note and moves on to the
            // next call instead of stopping the run.
            if (method == null || method.getParameterCount() != args.size()) {
                System.out.println("   no @UniJSMethod " + methodName + " with " + args.size() + " arguments");
                continue;
            }
            Object[] values = new Object[args.size()];
            for (int a = 0; a < values.length; a++) {
                Class<?> parameter = method.getParameterTypes()[a];
                // A callback parameter takes a PrintingCallback whatever the JSON holds at that
                // place. Every other value is written back to JSON and read as the parameter's
                // generic type, so {"a":1} can fill a JSONObject or a bean, and 5 can fill an int.
                values[a] = parameter == JSCallback.class ? new PrintingCallback(name + "." + methodName)
                        : JSON.parseObject(JSON.toJSONString(args.get(a)), method.getGenericParameterTypes()[a]);
            }
            // Threads alive before the call, so idle can tell which ones the call starts.
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            // An exception thrown by the method comes out wrapped in InvocationTargetException and
            // ends the run.
            method.invoke(plugin, values);
            idle(before);
        }
        // Only modules are destroyed at the end; components and their views are left as they are.
        for (Object plugin : created.values())
            if (plugin instanceof WXSDKEngine.DestroyableModule)
                ((WXSDKEngine.DestroyableModule) plugin).destroy();
    }

    /** Runs what the main looper holds, waiting up to 2 s for threads the call started to post their answers. */
    private static void idle(Set<Thread> before) throws InterruptedException {
        // The 2 s limit bounds how long one call can hold up the run.
        long end = System.currentTimeMillis() + 2000;
        while (true) {
            boolean working = false;
            // A thread counts as working if it is new since the call, still alive and not a
            // daemon.
            for (Thread thread : Thread.getAllStackTraces().keySet())
                working |= !before.contains(thread) && thread.isAlive() && !thread.isDaemon();
            // The looper runs on every pass, after the check. Once the new threads have ended, one
            // more run delivers what they posted before returning.
            shadowOf(Looper.getMainLooper()).idle();
            // After the deadline, threads still running may post later; that work runs at the next
            // call's idle or not at all.
            if (!working || System.currentTimeMillis() > end)
                return;
            // Polls every 20 ms rather than joining, so main-looper work posted in the meantime
            // keeps moving.
            Thread.sleep(20);
        }
    }
}
