package com.alritra.pushbase.third;

import android.app.Application;

/**
 * An SDK the app lists in its manifest meta-data (see ReflectUtil); it is created and told when
 * the application is created.
 */
public interface SDK {
    void onApplicationCreate(Application application);
}
