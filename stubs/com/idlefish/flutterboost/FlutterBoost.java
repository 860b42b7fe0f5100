// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost (a Flutter plugin, not served). setup() creates
// the engine and runs the callback; pages are opened through the app's FlutterBoostDelegate: open() from Java, and
// the Dart side's pushNativeRoute / pushFlutterRoute / popRoute on the channel "flutter_boost" ({pageName, arguments,
// uniqueId, opaque}).
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterEngine engine;
    private FlutterBoostDelegate delegate;
    private Activity topActivity;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        // This stub only builds the engine: it does not run a Dart entrypoint or put the engine
        // into FlutterEngineCache, while FlutterBoost does both.
        engine = new FlutterEngine(application);
        new MethodChannel(engine.getDartExecutor(), "flutter_boost").setMethodCallHandler((call, result) -> {
            Map<String, Object> arguments = call.argument("arguments");
            Boolean opaque = call.argument("opaque");
            FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                    .pageName(call.argument("pageName"))
                    .arguments(arguments)
                    .uniqueId(call.argument("uniqueId"))
                    .opaque(opaque == null || opaque)
                    .build();
            switch (call.method) {
                case "pushNativeRoute":
                    delegate.pushNativeRoute(options);
                    result.success(null);
                    break;
                case "pushFlutterRoute":
                    delegate.pushFlutterRoute(options);
                    result.success(null);
                    break;
                case "popRoute":
                    result.success(delegate.popRoute(options));
                    break;
                default:
                    result.notImplemented();
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { topActivity = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { topActivity = activity; }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) {
                if (activity == topActivity) {
                    topActivity = null;
                }
            }
        });
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public Activity currentActivity() {
        return topActivity;
    }

    public void open(FlutterBoostRouteOptions options) {
        delegate.pushFlutterRoute(options);
    }
}
