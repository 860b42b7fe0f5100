// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterBoostFragment: a container for one Flutter
// route inside a native page. No Flutter UI is drawn here: it shows the route's url, and while it is resumed the
// engine's plugins are attached to its activity.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.idlefish.flutterboost.FlutterBoost;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The library's FlutterBoostFragment extends FlutterFragment, while this stub is a plain androidx
 * Fragment, so no FlutterFragment method or engine handling exists on it.
 */
public class FlutterBoostFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView route = new TextView(inflater.getContext());
        route.setText(getUrl());
        return route;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FlutterBoost.instance().getEngine() != null) {
            FlutterBoost.instance().getEngine().getActivityControlSurface().attachToActivity(requireActivity());
        }
    }

    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(FlutterBoostActivity.EXTRA_URL);
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url;
        private HashMap<String, Object> urlParams;

        public CachedEngineFragmentBuilder() {
            this(FlutterBoostFragment.class);
        }

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            urlParams = params == null ? null : new HashMap<>(params);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterBoostFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(FlutterBoostActivity.EXTRA_URL, url);
                args.putSerializable(FlutterBoostActivity.EXTRA_URL_PARAM, (Serializable) urlParams);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterBoostFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
