// Stand-in for the AndroidProject template's com.hjq.base.action.BundleAction (not served here): typed reads of the owner's extras.
package com.hjq.base.action;

import android.os.Bundle;

import java.io.Serializable;

public interface BundleAction {

    Bundle getBundle();

    default int getInt(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? 0 : bundle.getInt(name, 0);
    }

    default boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    default boolean getBoolean(String name, boolean defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(name, defaultValue);
    }

    default String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @SuppressWarnings("unchecked")
    default <S extends Serializable> S getSerializable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : (S) bundle.getSerializable(name);
    }
}
