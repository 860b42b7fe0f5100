// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine. No Dart VM runs: the engine holds the
// DartExecutor (the channels), the plugin registry and the platform views, and, like Flutter, registers the app's
// plugins through io.flutter.plugins.GeneratedPluginRegistrant when it is created.
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterEngineConnectionRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final FlutterEngineConnectionRegistry plugins;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext();
        platformViewsController = new PlatformViewsController(appContext, dartExecutor);
        plugins = new FlutterEngineConnectionRegistry(appContext, this);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, this);
        } catch (ClassNotFoundException e) {
            Log.w("FlutterEngine", "No GeneratedPluginRegistrant: no plugin is registered");
        } catch (ReflectiveOperationException e) {
            // Flutter's engine only logs a warning when the registrant cannot be invoked, for
            // example when a plugin's registration throws; this stub throws instead, so engine
            // creation fails.
            throw new IllegalStateException(e);
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterEngineConnectionRegistry getPlugins() {
        return plugins;
    }

    public FlutterEngineConnectionRegistry getActivityControlSurface() {
        return plugins;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
