package com.alritra.pushbase.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alritra.pushbase.third.SDK;

import java.util.ArrayList;
import java.util.List;

public class ReflectUtil {

    /**
     * The SDK classes the app lists in its application meta-data, each as an entry named after
     * the class whose value is "com.alritra.pushbase.third.SDK".
     */
    public static List<String> getClassName(Application application) throws PackageManager.NameNotFoundException {
        List<String> classNames = new ArrayList<>();
        ApplicationInfo info = application.getPackageManager()
                .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                if (SDK.class.getName().equals(metaData.get(key))) {
                    classNames.add(key);
                }
            }
        }
        return classNames;
    }
}
