/*
 * Shows a fixed layout: onCreateView inflates fragmenttest1 without attaching it to the container,
 * keeps it in myView and returns it as the fragment's view.
 */
package com.example.yyt_community_plugin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.yyt_community_plugin.R;

public class FragmentTest1 extends Fragment {

    View myView;//声明全局的View变量

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragmenttest1, container, false);

        return myView;
    }

}
