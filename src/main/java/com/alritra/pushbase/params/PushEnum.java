package com.alritra.pushbase.params;

/**
 * The push channel: DEFAULT is none, FIREBASE is Firebase Cloud Messaging.
 */
public enum PushEnum {
    DEFAULT,
    FIREBASE
}
