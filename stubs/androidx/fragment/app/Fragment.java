/*
 * Stand-in for androidx.fragment.app.Fragment (AndroidX is not served here). It runs on the
 * framework's android.app.Fragment and carries the short names the game code calls: each real
 * callback calls super and then its short hook, which is empty here.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        V0(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        W0(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Z0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return d1(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        y1(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        T0(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        u1();
    }

    @Override
    public void onPause() {
        super.onPause();
        p1();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        v1(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        h1();
    }

    /** onAttach(Activity) */
    public void V0(Activity activity) {
    }

    /** onAttach(Context) */
    public void W0(Context context) {
    }

    /** onCreate */
    public void Z0(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated */
    public void y1(View view, Bundle savedInstanceState) {
    }

    /** onActivityCreated */
    public void T0(Bundle savedInstanceState) {
    }

    /** onResume */
    public void u1() {
    }

    /** onPause */
    public void p1() {
    }

    /** onSaveInstanceState */
    public void v1(Bundle outState) {
    }

    /** onDetach */
    public void h1() {
    }

    /** getView */
    public View H0() {
        return getView();
    }

    /** getActivity */
    public d_2 I() {
        return (d_2) getActivity();
    }

    /** getContext */
    public Context h0() {
        return getContext();
    }

    /** getArguments */
    public Bundle f0() {
        return getArguments();
    }

    /** setArguments */
    public void h2(Bundle args) {
        setArguments(args);
    }

    /** startActivity */
    public void q2(Intent intent) {
        startActivity(intent);
    }

    /** setRetainInstance */
    public void o2(boolean retain) {
        setRetainInstance(retain);
    }
}
