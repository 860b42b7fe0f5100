// Stand-in for the Flutter engine's plugin registry and activity control surface: attaches plugins to the engine,
// and the ActivityAware ones and the platform views to the activity that currently shows a Flutter container.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngineConnectionRegistry {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final FlutterEngine engine;
    private Activity activity;

    public FlutterEngineConnectionRegistry(Context appContext, FlutterEngine engine) {
        this.engine = engine;
        binding = new FlutterPlugin.FlutterPluginBinding(appContext, engine, new FlutterPlugin.FlutterAssets() {
            @Override
            public String getAssetFilePathByName(String assetFileName) {
                return "flutter_assets" + File.separator + assetFileName;
            }

            @Override
            public String getAssetFilePathByName(String assetFileName, String packageName) {
                return getAssetFilePathByName("packages" + File.separator + packageName + File.separator + assetFileName);
            }
        });
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
        }
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    /**
     * This takes the Activity itself. The binding passed to plugins only returns that activity,
     * while Flutter's ActivityPluginBinding also gives the lifecycle and ways to register result
     * and permission listeners.
     */
    public void attachToActivity(Activity newActivity) {
        if (newActivity == activity) {
            return;
        }
        detachFromActivity();
        activity = newActivity;
        engine.getPlatformViewsController().attach(newActivity);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(() -> newActivity);
            }
        }
    }

    public void detachFromActivity() {
        if (activity == null) {
            return;
        }
        activity = null;
        engine.getPlatformViewsController().detach();
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }
}
